package com.pelvalia;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.birbit.android.jobqueue.JobManager;
import com.google.gson.Gson;
import com.pelvalia.mobilecore.AppRouter;
import com.pelvalia.mobilecore.CurrentUser;
import com.pelvalia.mobilecore.models.Route;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;
import java.util.concurrent.Callable;

import stubserver.StubServer;

/**
 * Base of the tests that run the app as it joins itself: the stand-in server is up before the
 * application starts, and the app's static state is dropped after each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    protected static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StubServer.start();
    }

    @After
    public void dropStaticState() throws Exception {
        // getJobManager would make one only to stop it; the field says whether the test made one.
        Field jobManagerField = AppRouter.class.getDeclaredField("_jobManager");
        jobManagerField.setAccessible(true);
        JobManager jobManager = (JobManager) jobManagerField.get(null);
        if (jobManager != null) {
            // Its logging jobs start threads of the app, so it stops before the wait for them. A
            // query, made off the main thread as it must be, is answered after the stop is handled:
            // from then on no consumer takes a job.
            jobManager.stop();
            Thread query = new Thread(jobManager::count);
            query.start();
            query.join();
        }
        // The app's loads run on threads of their own, and so do the jobs that consumers still
        // run: they end before the next test's app starts.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end && appThreadsRunning()) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        setStatic(AppRouter.class, "_jobManager", null);
        setStatic(AppRouter.class, "_switchEventRoute", null);
        setStatic(AppRouter.class, "_afterRegRoute", null);
        setStatic(AppRouter.class, "_afterEventSelectionRoute", null);
        setStatic(CurrentUser.class, "_currentPlatformEvent", null);
        setStatic(CurrentUser.class, "_currentUser", null);
        setStatic(EventBus.class, "defaultInstance", null);
    }

    /**
     * Runs the main looper, its clock following real time, until the condition holds; the app's
     * loads run on their own threads.
     */
    protected static void waitFor(String what, Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (Boolean.TRUE.equals(condition.call())) {
                return;
            }
            Thread.sleep(20);
        }
        fail("Timed out waiting for " + what);
    }

    /** The activity intent the app started last, waiting for it to come. */
    protected static Intent nextStartedActivity() throws Exception {
        final Intent[] started = new Intent[1];
        waitFor("an activity to start", () -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return started[0];
    }

    /** The route that an intent started by AppRouter carries. */
    protected static Route routeOf(Intent intent) {
        return new Gson().fromJson(intent.getStringExtra(AppRouter.INTENT_EXTRA_ROUTE), Route.class);
    }

    /** An intent that opens the route as AppRouter would. */
    protected static Intent routeIntent(Class<?> target, String routeKey) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), target);
        intent.putExtra(AppRouter.INTENT_EXTRA_CLASS, target.getName());
        intent.putExtra(AppRouter.INTENT_EXTRA_ROUTE, new Gson().toJson(AppRouter.getRoute(routeKey)));
        return intent;
    }

    /** A private field of an app object, read as the tests need it. */
    protected static Object field(Object owner, String name) throws Exception {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    private static boolean appThreadsRunning() {
        for (Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet()) {
            if (thread.getKey() == Thread.currentThread()) continue;
            for (StackTraceElement frame : thread.getValue()) {
                if (frame.getClassName().startsWith("com.pelvalia.")
                        || frame.getClassName().startsWith("com.birbit.android.jobqueue.ConsumerManager$Consumer")) return true;
            }
        }
        return false;
    }

    private static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }
}
