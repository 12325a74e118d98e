/*
 * Drives MainActivity through its navigation menus. Each test builds it with a route intent, then
 * finds the option list inside the fragment tagged with a route key. It clicks options by their
 * shown title and checks the route of the activity started next. optionList waits until a
 * fragment's RecyclerView has laid-out children, and option searches only those children. The
 * tests also cover back navigation, choosing an event (which reloads config from the server) and a
 * schedule kept across recreation and a new intent.
 */
package com.pelvalia.EAPlay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.pelvalia.AppTestCase;
import com.pelvalia.mobilecore.CurrentUser;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.Callable;

public class MainScreenTest extends AppTestCase {

    /**
     * Polls until the fragment with this tag exists, has a view, and its list holds at least one
     * child. Only then does the unguarded chain on the return line run without null checks.
     */
    private static RecyclerView optionList(final MainActivity main, final String tag) throws Exception {
        waitFor("the " + tag + " options", () -> {
            Fragment fragment = main.getSupportFragmentManager().findFragmentByTag(tag);
            View view = fragment == null ? null : fragment.getView();
            RecyclerView list = view == null ? null : (RecyclerView) view.findViewById(R.id.navViewOptionList);
            return list != null && list.getChildCount() > 0;
        });
        return main.getSupportFragmentManager().findFragmentByTag(tag).getView().findViewById(R.id.navViewOptionList);
    }

    /**
     * Matches on the centre text of each child currently bound in the list, so an option outside
     * the laid-out children is not found. A missing title throws AssertionError rather than
     * returning null, so the test fails at that point.
     */
    private static View option(RecyclerView list, String title) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(R.id.navViewCenterText);
            if (title.contentEquals(text.getText())) return list.getChildAt(i);
        }
        throw new AssertionError("No option " + title);
    }

    @Test
    public void homeMenuSideMenuButtonsAndBack() throws Exception {
        final MainActivity main = Robolectric.buildActivity(MainActivity.class, routeIntent(MainActivity.class, "HomeMenu")).setup().get();
        RecyclerView home = optionList(main, "HomeMenu");
        // The side menu comes from the NavBar's left button.
        RecyclerView side = optionList(main, "SideNavMenu");
        // The side menu must offer a Home entry.
        assertNotNull(option(side, "Home"));

        option(home, "Events").performClick();
        Intent next = nextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("EventSelectionNavView", routeOf(next).RouteKey);

        // Back pops the home menu fragment, then finishes the activity.
        main.onBackPressed();
        // Lets pending work from the back press run before isFinishing is read.
        shadowIdle();
        assertTrue(main.isFinishing());
    }

    @Test
    public void selectingAnEventMakesItCurrentAndReloadsTheConfigForIt() throws Exception {
        final MainActivity main = Robolectric.buildActivity(MainActivity.class, routeIntent(MainActivity.class, "EventSelectionNavView")).setup().get();
        option(optionList(main, "EventSelectionNavView"), "Second Event").performClick();

        // Selection first makes ev2 current, then a config request carrying ev2's id must reach
        // the server.
        waitFor("the second event", () -> "ev2".equals(CurrentUser.getCurrentPlatformEvent().Id));
        waitFor("the config for the second event", () -> server.configRequests.contains("MobileApp?eventId=ev2"));
        // Event selection completes on the default route.
        waitFor("the default route", () -> {
            // Reads the next started activity from this activity's shadow, polling until one with
            // the HomeMenu route appears.
            Intent started = org.robolectric.Shadows.shadowOf(main).getNextStartedActivity();
            return started != null && "HomeMenu".equals(routeOf(started).RouteKey);
        });
        assertEquals("ev2", CurrentUser.getCurrentPlatformEvent().Id);
    }

    @Test
    public void anActivityChosenAfterARecreationAndAnIntentWithoutARouteOpensItsDetail() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, routeIntent(MainActivity.class, "Schedule")).setup();
        // A one-element array lets the lambda hand out the ListView it finds, since lambdas
        // capture only effectively final locals. The condition re-reads controller.get() on each
        // run, so after recreate the array holds the new activity's list.
        final ListView[] list = new ListView[1];
        Callable<Boolean> scheduleShown = () -> {
            Fragment schedule = controller.get().getSupportFragmentManager().findFragmentByTag("EventScheduleFragment");
            list[0] = schedule == null || schedule.getView() == null ? null : (ListView) schedule.getView().findViewById(R.id.eventListView);
            return list[0] != null && list[0].getAdapter() != null && list[0].getAdapter().getCount() > 0;
        };
        waitFor("the schedule", scheduleShown);
        // A rotation restores the schedule in a new activity.
        controller.recreate();
        waitFor("the restored schedule", scheduleShown);

        // A new intent without a route must leave the restored schedule in place, so the click on
        // its first row can open the activity's detail fragment.
        controller.newIntent(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        list[0].performItemClick(null, 0, 0);
        waitFor("the activity's detail", () -> controller.get().getSupportFragmentManager().findFragmentByTag("EventActivityDetailFragment") != null);
    }

    /**
     * The condition is true at once, so the only effect is whatever waitFor does before its first
     * check.
     */
    private static void shadowIdle() throws Exception {
        waitFor("the main looper", () -> true);
    }
}
