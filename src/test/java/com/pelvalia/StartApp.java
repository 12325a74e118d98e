/*
 * Walks the app like a user and records what it shows. Starting from StartupActivity, it follows
 * up to six started activities, pressing each one's next button until it finishes, and stops once
 * one shows the HomeMenu fragment's list. It then clicks each home menu entry once and opens and
 * closes any activity that click starts. After each move it waits a fixed time and prints the
 * activity, its visible fragments and shown texts. It also writes a PNG of the window when the
 * window has a size.
 */
package com.pelvalia;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelvalia.EAPlay.R;
import com.pelvalia.EAPlay.StartupActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The start command (see README): plays the host's part. It starts the stand-in server and the app
 * from its launcher activity, opens each activity the app starts as a user would see it, steps
 * through the home menu, and prints every screen reached while saving a PNG of it under
 * target/screens. It is an example run, not a test.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTestCase {

    /**
     * Number of screens printed so far; it numbers the printed lines and the PNG file names.
     */
    private int _screens;

    @Test
    public void run() throws Exception {
        Activity current = Robolectric.buildActivity(StartupActivity.class).setup().get();
        // Follow the activities the app starts: startup, splash, walkthrough, main screen.
        for (int step = 0; step < 6 && !(current instanceof FragmentActivity && hasHomeMenu(current)); step++) {
            Intent next = nextStartedActivity();
            // Robolectric records started intents without launching them, so each one is built
            // into an activity of the named class here.
            current = Robolectric.buildActivity(classOf(next), next).setup().get();
            settle();
            show(current);
            View nextButton = current.findViewById(R.id.nextbutton);
            // Screens with a next button are advanced by pressing it until the activity finishes.
            while (nextButton != null && !current.isFinishing()) {
                nextButton.performClick();
                settle();
                show(current);
            }
        }
        // Tap each home menu option once, as a user would, and come back.
        RecyclerView home = homeMenu(current);
        // home is null when the walk ended without a home menu, which skips this loop; only
        // children already bound in the list are clicked.
        for (int i = 0; home != null && i < home.getChildCount(); i++) {
            home.getChildAt(i).performClick();
            settle();
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            // A click may start nothing, or an intent without a component, which cannot be built
            // as an activity here.
            if (next != null && next.getComponent() != null) {
                Activity opened = Robolectric.buildActivity(classOf(next), next).setup().get();
                settle();
                show(opened);
                // Finishing the opened activity returns to the home menu before the next entry is
                // clicked.
                opened.finish();
            }
        }
        System.out.println(_screens + " screens shown; PNGs in target/screens");
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> classOf(Intent intent) throws ClassNotFoundException {
        // The class name comes from the intent's component; the unchecked cast assumes it names an
        // Activity.
        return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
    }

    private static void settle() throws Exception {
        // Waits 1.5 seconds of wall-clock time by giving waitFor a condition that becomes true
        // only after that moment.
        long until = System.currentTimeMillis() + 1500;
        waitFor("the screen to settle", () -> System.currentTimeMillis() > until);
    }

    private static boolean hasHomeMenu(Activity activity) throws Exception {
        settle();
        return homeMenu(activity) != null;
    }

    private static RecyclerView homeMenu(Activity activity) {
        if (!(activity instanceof FragmentActivity)) return null;
        Fragment home = ((FragmentActivity) activity).getSupportFragmentManager().findFragmentByTag("HomeMenu");
        return home == null || home.getView() == null ? null : (RecyclerView) home.getView().findViewById(R.id.navViewOptionList);
    }

    /**
     * Prints first, then draws; the PNG is skipped when the decor view has not been laid out to a
     * non-zero size.
     */
    private void show(Activity activity) throws Exception {
        List<String> fragments = new ArrayList<>();
        if (activity instanceof FragmentActivity) {
            for (Fragment fragment : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
                if (fragment != null && fragment.isVisible()) fragments.add(fragment.getClass().getSimpleName());
            }
        }
        List<String> texts = new ArrayList<>();
        View root = activity.getWindow().getDecorView();
        collectTexts(root, texts);
        // Pre-increment makes the first screen number 1.
        System.out.println("Screen " + (++_screens) + ": " + activity.getClass().getSimpleName()
                + " " + fragments + " " + texts);

        if (root.getWidth() > 0 && root.getHeight() > 0) {
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File dir = new File("target/screens");
            dir.mkdirs();
            // %02d pads the counter, so screen 3 of MainActivity is saved as 03-MainActivity.png
            // and files sort in visit order up to 99.
            try (FileOutputStream out = new FileOutputStream(new File(dir, String.format("%02d-%s.png", _screens, activity.getClass().getSimpleName())))) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
    }

    private static void collectTexts(View view, List<String> texts) {
        // isShown is false if this view or any ancestor is hidden, so a hidden view's whole
        // subtree is skipped.
        if (!view.isShown()) return;
        // Only non-empty texts are kept; containers are still searched below.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
