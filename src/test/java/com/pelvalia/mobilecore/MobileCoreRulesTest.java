/*
 * Exercises rules of the mobile core layer under Robolectric: cache names and URLs scoped by the
 * current event, a refreshed app config replacing a cached one, the router's event-selection and
 * registration gates with per-route overrides, locale-independent matching of type and command
 * keys, chaining of the uncaught exception handler, tolerant parsing of the cached event list,
 * checkbox title styling, and repeat counts of view and frame animations. Several tests change
 * process-wide state such as the current event, the default locale, the default exception handler
 * and router setup, so those that change the locale or handler restore it in finally blocks.
 */
package com.pelvalia.mobilecore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.pelvalia.AppTestCase;
import com.pelvalia.EAPlay.MainActivity;
import com.pelvalia.mobilecore.models.CommandHandler;
import com.pelvalia.mobilecore.models.MobileApp;
import com.pelvalia.mobilecore.models.PlatformEvent;
import com.pelvalia.mobilecore.models.Route;
import com.pelvalia.mobilecore.models.elements.AnimationGroup;
import com.pelvalia.mobilecore.models.elements.Asset;
import com.pelvalia.mobilecore.models.elements.CheckboxElement;
import com.pelvalia.mobilecore.models.elements.ElementBase;
import com.pelvalia.mobilecore.models.elements.GraphicAnimationElement;
import com.pelvalia.mobilecore.models.elements.GraphicElement;
import com.pelvalia.mobilecore.models.elements.MobileAppText;
import com.pelvalia.mobilecore.repositories.MobileAppRepository;
import com.pelvalia.mobilecore.repositories.PlatformEventRepository;
import com.pelvalia.splash.SplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowValueAnimator;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.ObjectOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class MobileCoreRulesTest extends AppTestCase {

    /**
     * Sets only the key and module type key; every other Route field keeps whatever default Route
     * gives it, so the gating flags stay as constructed unless a test sets them.
     */
    private static Route route(String key, String type) {
        Route route = new Route();
        route.RouteKey = key;
        route.MobileModuleTypeKey = type;
        return route;
    }

    @Test
    public void cacheNamesAndUrlsAreScopedByAppAndCurrentEvent() {
        // With no current event the expected path is the app prefix joined to the name, and the
        // URL comes back unchanged.
        CurrentUser.setCurrentPlatformEvent(null);
        assertEquals("eaplay_menu", MobileConfigApi.contextualizePath("menu"));
        assertEquals("NavBar/main", MobileConfigApi.contextualizeUrl("NavBar/main"));

        // Event "7" is expected to add its id between prefix and name, and to append it to the URL
        // as an eventId query parameter.
        CurrentUser.setCurrentPlatformEvent(new PlatformEvent("7", true, "", "", null, null, "", "", "", false, null));
        assertEquals("eaplay_7_menu", MobileConfigApi.contextualizePath("menu"));
        // A name that already starts with an underscore must not double the separator: "_menu" and
        // "menu" give the same path.
        assertEquals("eaplay_7_menu", MobileConfigApi.contextualizePath("_menu"));
        assertEquals("NavBar/main?eventId=7", MobileConfigApi.contextualizeUrl("NavBar/main"));
    }

    @Test
    public void refreshedConfigReplacesTheCachedOne() throws Exception {
        // The path is contextualized the same way as the app's own cache file, so the stale JSON
        // written here is what initializeMobileApp loads.
        String cached = ExternalContent.getAbsolutePath(MobileConfigApi.contextualizePath("mobileapp.json"));
        try (FileWriter stale = new FileWriter(cached)) {
            stale.write("{\"Name\":\"Stale\",\"Routes\":[]}");
        }
        MobileAppRepository.initializeMobileApp(null);
        assertEquals("Stale", MobileAppRepository.getMobileApp().Name);

        // A one-element array lets the anonymous notifier set a flag that the waitFor lambda
        // reads; a plain local could not be assigned from the inner class.
        final boolean[] done = new boolean[1];
        MobileAppRepository.reinitializeMobileAppAsync(new TzCompletionStatusNotifier() {
            @Override
            public void onSuccess() {
                done[0] = true;
            }

            @Override
            public void onFailure(String errorMessage) {
            }
        });
        // onFailure is empty, so a failed refresh shows up only as the flag never being set.
        waitFor("the refreshed config", () -> done[0]);
        assertEquals("EAPlay Sample", MobileAppRepository.getMobileApp().Name);
    }

    @Test
    public void routerGatesEventSelectionThenRegistrationAndHonoursOverrides() throws Exception {
        MobileApp app = new MobileApp();
        app.Routes = new ArrayList<Route>();
        app.Routes.add(route("Home", "navview"));
        app.Routes.add(route("Events", "navview"));
        app.Routes.add(route("Reg", "splash"));
        Route secret = route("Secret", "webview");
        secret.IsEventSelectionRequired = true;
        secret.IsRegistrationRequired = true;
        app.Routes.add(secret);
        app.DefaultRouteKey = "Home";
        app.EventSelectionRouteKey = "Events";
        app.StandardRegRouteKey = "Reg";
        Map<String, Class> types = new HashMap<String, Class>();
        types.put("navview", MainActivity.class);
        types.put("webview", MainActivity.class);
        types.put("splash", SplashActivity.class);
        Map<String, Class> overrides = new HashMap<String, Class>();
        // The overrides map is still empty here; the test fills it in further down and expects
        // that later entry to choose the activity.
        AppRouter.initialize(app, types, overrides, Activity.class);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        CurrentUser.setCurrentPlatformEvent(null);
        // No event is chosen, so the Secret route's event-selection gate is expected to open the
        // EventSelectionRouteKey route instead.
        AppRouter.routeTo(activity, "Secret");
        assertEquals("Events", routeOf(nextStartedActivity()).RouteKey);

        // With an event chosen the next gate is registration, so the StandardRegRouteKey route
        // opens, in the activity its "splash" type maps to.
        CurrentUser.setCurrentPlatformEvent(new PlatformEvent("7", true, "", "", null, null, "", "", "", false, null));
        AppRouter.routeTo(activity, "Secret");
        Intent registration = nextStartedActivity();
        assertEquals("Reg", routeOf(registration).RouteKey);
        assertEquals(SplashActivity.class.getName(), registration.getComponent().getClassName());

        // Registration done: the parked route opens, and an override picks its activity.
        CurrentUser.setCurrentQRCode("QR7");
        overrides.put("Secret", SplashActivity.class);
        // onRegComplete is expected to resume the route parked at the registration gate, Secret,
        // not the default route.
        AppRouter.onRegComplete(activity);
        Intent opened = nextStartedActivity();
        assertEquals("Secret", routeOf(opened).RouteKey);
        assertEquals(SplashActivity.class.getName(), opened.getComponent().getClassName());

        // An unknown or missing key opens nothing.
        AppRouter.routeTo(activity, "Nowhere");
        AppRouter.routeTo(activity, (String) null);
        // Neither call may start anything, so the activity shadow's queue of started intents must
        // be empty.
        assertEquals(null, org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void typeKeysWithACapitalIMatchUnderATurkishLocale() throws Exception {
        Locale before = Locale.getDefault();
        // Under a Turkish default locale, lower-casing "I" gives a dotless i, so "LiveWaveListen"
        // matches the "livewavelisten" key only if the lookup lowercases without the default
        // locale.
        Locale.setDefault(new Locale("tr", "TR"));
        try {
            MobileApp app = new MobileApp();
            app.Routes = new ArrayList<Route>();
            app.Routes.add(route("Listen", "LiveWaveListen"));
            Route pick = route("Pick", "commandroute");
            pick.NavTarget = "PickItem";
            pick.NavArgs = new HashMap<String, String>();
            app.Routes.add(pick);
            app.DefaultRouteKey = "Listen";
            Map<String, Class> types = new HashMap<String, Class>();
            types.put("livewavelisten", MainActivity.class);
            AppRouter.initialize(app, types, null, Activity.class);
            Map<String, Class<? extends CommandHandler>> commands = new HashMap<String, Class<? extends CommandHandler>>();
            commands.put("pickitem", SelectEventCommandHandler.class);
            AppCommander.initialize(commands);
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

            AppRouter.routeTo(activity, "Listen");
            assertEquals("Listen", routeOf(nextStartedActivity()).RouteKey);
            // The command, given no event, goes on to the default route.
            AppRouter.routeTo(activity, "Pick");
            assertEquals("Listen", routeOf(nextStartedActivity()).RouteKey);
        } finally {
            // Restored so later tests in the same JVM do not run under the Turkish locale.
            Locale.setDefault(before);
        }
    }

    @Test
    public void anUncaughtExceptionGoesOnToTheHandlerTheAppReplaced() {
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        final Throwable[] passed = new Throwable[1];
        // This recording handler is the one attach() finds and replaces; the app's new handler
        // must then pass the very same Throwable on to it.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> passed[0] = e);
        try {
            PelvaliaApplication.getCurrentApplication().attach();
            RuntimeException crash = new RuntimeException("crash");
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), crash);
            assertSame(crash, passed[0]);
        } finally {
            // Restores the JVM-wide handler so the recording one does not outlive the test.
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
    }

    @Test
    public void anEventAfterOneThatFailsToParseIsFoundAndSerializesWithItsTemplate() throws Exception {
        File cached = new File(ExternalContent.getAbsolutePath(MobileConfigApi.getMobileAppId() + "_platformevent.json"));
        // The test waits until the cached event list exists before overwriting it.
        waitFor("the event list", cached::exists);
        String served = new String(Files.readAllBytes(Paths.get("stubs/server/data/config/PlatformEvent.json")), "UTF-8");
        try (FileWriter events = new FileWriter(cached)) {
            // replaceFirst puts an entry holding only an Id ahead of the first served event, and
            // the second replace gives event ev2 a nested ListItemTemplate title; the lookup must
            // skip the entry that fails to parse and still find ev2.
            events.write(served.replaceFirst("\\[", "[{\"Id\":\"broken\"},")
                    .replace("\"Id\": \"ev2\",", "\"Id\": \"ev2\", \"ListItemTemplate\": {\"Title\": {\"Title\": {\"Text\": \"Second\"}}},"));
        }
        // The sibling file with the .cache_refresh suffix is removed before the lookup; the test
        // relies on the edited file being what getPlatformEventSync reads.
        new File(cached.getPath() + ".cache_refresh").delete();

        PlatformEvent event = PlatformEventRepository.getPlatformEventSync("ev2");
        assertEquals("Second", event.ListItemTemplate.Title.Title.Text);
        // ObjectOutputStream throws NotSerializableException if the event or anything it holds,
        // such as its template, is not Serializable, so finishing without an exception is the
        // check.
        new ObjectOutputStream(new ByteArrayOutputStream()).writeObject(event);
    }

    @Test
    public void aCheckboxTitleFontMissingFromTheAssetsLeavesTheRestStyled() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CheckBox box = new CheckBox(activity);
        // The font names a file absent from the assets; applyTitle must still apply the colour,
        // "#FF0000" being Color.RED.
        MobileAppText title = new Gson().fromJson("{\"Text\":\"Opt in\",\"Font\":{\"TypeFace\":\"Missing.ttf\",\"Color\":\"#FF0000\"}}", MobileAppText.class);
        CheckboxElement.applyTitle(activity, title, box);
        assertEquals(Color.RED, box.getCurrentTextColor());
    }

    /**
     * Builds, through Gson, a group with one animation command of type "70" with Duration 100 and
     * the given RepeatLimit.
     */
    private static AnimationGroup turning(int repeatLimit) {
        return new Gson().fromJson("{\"RepeatLimit\":" + repeatLimit + ",\"AnimationCommands\":[{\"AnimationCommandType\":\"70\",\"Duration\":100}]}", AnimationGroup.class);
    }

    /** The repeat count asked of the running animator that turns the view. */
    private static int repeatsAskedFor(View target) throws Exception {
        // Reaches the framework's AnimationHandler singleton by reflection and walks
        // mAnimationCallbacks, the animations now running; each is cast to AnimatorSet and its
        // children to ObjectAnimator, so another kind of running animation would throw
        // ClassCastException.
        Object handler = ReflectionHelpers.callStaticMethod(Class.forName("android.animation.AnimationHandler"), "getInstance");
        for (Object running : (List<?>) ReflectionHelpers.getField(handler, "mAnimationCallbacks")) {
            for (Animator turn : ((AnimatorSet) running).getChildAnimations()) {
                if (((ObjectAnimator) turn).getTarget() == target) {
                    return ((ShadowValueAnimator) Shadow.extract(turn)).getActualRepeatCount();
                }
            }
        }
        // Reached when no running animator has this view as its target.
        throw new AssertionError("No animator turns the view.");
    }

    @Test
    public void parallelGroupsPlayOnceAtRepeatLimitZeroAndLoopBelowIt() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Both element kinds must follow the same repeat rule, so the loop runs the identical
        // checks on each.
        for (ElementBase element : new ElementBase[] {new GraphicElement(), new GraphicAnimationElement()}) {
            View once = new View(activity);
            View looping = new View(activity);
            // RepeatLimit 0 must give a repeat count of 0, one play, while -1 must give
            // ValueAnimator.INFINITE.
            element.playAnimationGroup(once, turning(0));
            element.playAnimationGroup(looping, turning(-1));
            assertEquals(0, repeatsAskedFor(once));
            assertEquals(ValueAnimator.INFINITE, repeatsAskedFor(looping));
        }
    }

    @Test
    public void frameAnimationsPlayRepeatLimitTimesAndSkipAMissingAssetList() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // No AssetsToAnimate is given, so applyLayout must paint BackColor and not fail on the
        // missing list.
        GraphicAnimationElement none = new Gson().fromJson("{\"FrameStopIndex\":-1,\"BackColor\":\"#FF0000\"}", GraphicAnimationElement.class);
        ImageView empty = new ImageView(activity);
        none.applyLayout(activity, empty);
        assertEquals(Color.RED, ((ColorDrawable) empty.getBackground()).getColor());

        // Two empty assets receive in-memory drawables, so no asset file is loaded; frames last
        // 100 each and the set should run three times.
        GraphicAnimationElement frames = new Gson().fromJson("{\"FrameDuration\":100,\"RepeatLimit\":3,\"FrameStopIndex\":-1,\"AssetsToAnimate\":[{},{}]}", GraphicAnimationElement.class);
        for (Asset asset : frames.AssetsToAnimate) {
            asset.setDrawableContent(new ColorDrawable(Color.BLUE));
        }
        final ImageView view = new ImageView(activity);
        activity.setContentView(view);
        frames.playAnimations(activity, view);
        // The AnimationDrawable appears on the view only after a wait.
        waitFor("the frames", () -> view.getBackground() instanceof AnimationDrawable);
        AnimationDrawable drawn = (AnimationDrawable) view.getBackground();
        // Counts entries onto frame 1, the last frame, which each pass reaches once; idling 10 ms
        // per step for 2000 ms total, three passes of two 100 ms frames take about 600 ms, so the
        // rest of the time checks that playback stops at three.
        int passes = 0;
        boolean onLast = false;
        for (int ms = 0; ms < 2000; ms += 10) {
            if (!onLast && drawn.getCurrent() == drawn.getFrame(1)) passes++;
            onLast = drawn.getCurrent() == drawn.getFrame(1);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
        assertEquals(3, passes);
    }
}
