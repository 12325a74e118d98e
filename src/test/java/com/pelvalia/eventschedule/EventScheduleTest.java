/*
 * Tests the event schedule screens and their view models against the stub server's schedule for
 * event ev1. Screens open by building MainActivity from a route intent after the default zone is
 * forced to UTC, and a fragment is read once it has a view; rows, texts, tap and swipe read the
 * list and bars and send real touch sequences. The tests cover day and start-time filtering,
 * stepping through activity details with buttons and swipes, the My events toggle and its
 * preference set, view models paused before data arrives, and unreadable cached data. The
 * machine's zone is restored after each test.
 */
package com.pelvalia.eventschedule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.databinding.DataBindingUtil;
import android.databinding.Observable;
import android.databinding.ObservableArrayList;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.pelvalia.EAPlay.StartedAppTestCase;
import com.pelvalia.EAPlay.MainActivity;
import com.pelvalia.eventschedule.databinding.FragmentEventActivityDetailBinding;
import com.pelvalia.eventschedule.models.EventSchedule;
import com.pelvalia.eventschedule.repositories.EventActivityRepository;
import com.pelvalia.eventschedule.repositories.EventScheduleRepository;
import com.pelvalia.eventschedule.viewmodels.EventActivityDetailViewModel;
import com.pelvalia.eventschedule.viewmodels.EventActivityViewModel;
import com.pelvalia.eventschedule.viewmodels.EventScheduleViewModel;
import com.pelvalia.mobilecore.CurrentUser;
import com.pelvalia.mobilecore.ExternalContent;
import com.pelvalia.mobilecore.MobileConfigApi;
import com.pelvalia.mobilecore.models.PlatformEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.FileWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TimeZone;
import java.util.concurrent.CopyOnWriteArrayList;

public class EventScheduleTest extends StartedAppTestCase {

    /**
     * Captured once when the class loads, before any test changes the default zone, so restoreZone
     * can put it back.
     */
    private static final TimeZone MACHINE_ZONE = TimeZone.getDefault();

    @After
    public void restoreZone() {
        // Without this, later tests in the same JVM would run in UTC.
        TimeZone.setDefault(MACHINE_ZONE);
    }

    private MainActivity open(String routeKey) throws Exception {
        // The machine's zone differs from the event's (+02:00), as the time-zone slip needs.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        // Each call builds a new MainActivity; an earlier one stays alive, which the toggle test
        // relies on.
        return Robolectric.buildActivity(MainActivity.class, routeIntent(MainActivity.class, routeKey)).setup().get();
    }

    private static View fragmentView(MainActivity main, String tag) throws Exception {
        // Polls until the tagged fragment exists and has inflated its view, then looks it up again
        // to return that view.
        waitFor(tag, () -> {
            Fragment f = main.getSupportFragmentManager().findFragmentByTag(tag);
            return f != null && f.getView() != null;
        });
        return main.getSupportFragmentManager().findFragmentByTag(tag).getView();
    }

    private static List<String> rows(ListView list) {
        List<String> titles = new ArrayList<>();
        // The adapter is checked inside the loop condition so a list not yet bound gives an empty
        // result instead of failing.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            // Items are EventActivityViewModel instances; only their titles are compared.
            titles.add(((EventActivityViewModel) list.getAdapter().getItem(i)).getTitle());
        }
        return titles;
    }

    private static List<String> texts(RecyclerView bar, int textId) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < bar.getChildCount(); i++) {
            // Reads the given text view inside each laid-out child, so only items currently laid
            // out are counted.
            texts.add(((TextView) bar.getChildAt(i).findViewById(textId)).getText().toString());
        }
        return texts;
    }

    /** Taps the bar's item as a finger would, through the bar's item touch listener. */
    private static void tap(RecyclerView bar, int position) {
        // findViewByPosition returns only laid-out items, so the position must be on screen; the
        // touch goes to the bar itself so its item touch listener sees it.
        View item = bar.getLayoutManager().findViewByPosition(position);
        float x = item.getX() + item.getWidth() / 2f, y = item.getY() + item.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void scheduleGroupsActivitiesByEventDayAndFiltersByStartTime() throws Exception {
        MainActivity main = open("Schedule");
        View view = fragmentView(main, "EventScheduleFragment");
        ListView list = view.findViewById(R.id.eventListView);
        RecyclerView dates = view.findViewById(R.id.eventScheduleDateBar);
        RecyclerView times = view.findViewById(R.id.eventScheduleTimeBar);
        // Three rows, two day buttons and three time buttons mark the first day as fully loaded.
        waitFor("the first day's activities", () -> rows(list).size() == 3 && dates.getChildCount() == 2 && times.getChildCount() == 3);

        assertEquals("Main Event", ((TextView) view.findViewById(R.id.eventScheduleTitle)).getText().toString());
        // Days and times are the event's (+02:00): 23:30Z on the 18th is 01:30 on the 19th.
        assertEquals(List.of("Fri\n12/18", "Sat\n12/19"), texts(dates, R.id.dateSelectorText));
        // ALL leads the time bar, followed by each distinct start time of the day's activities in
        // the event's zone.
        assertEquals(List.of("ALL", "9:00AM", "12:30PM"), texts(times, R.id.timeTextView));
        assertEquals(List.of("Morning Workshop", "Opening Keynote", "Lunch Panel"), rows(list));
        // The subtitle joins the location and the start and end times with a bar.
        assertEquals("Main Hall | 9:00AM - 10:00AM", ((EventActivityViewModel) list.getAdapter().getItem(1)).getSubTitle());

        // Tapping 9:00AM leaves its two activities; tapping the same time again clears the filter
        // back to all three.
        tap(times, 1);
        waitFor("the 9:00AM activities", () -> rows(list).size() == 2);
        tap(times, 1);
        waitFor("the time filter to clear", () -> rows(list).size() == 3);

        // Choosing the second day replaces both the rows and the time bar with that day's entries.
        tap(dates, 1);
        waitFor("the second day", () -> rows(list).equals(List.of("Late Night Set", "Closing Party")));
        assertEquals(List.of("ALL", "1:30AM", "6:00PM"), texts(times, R.id.timeTextView));
    }

    @Test
    public void detailStepsThroughTheListAndItsToggleFillsMyEvents() throws Exception {
        MainActivity main = open("Schedule");
        View view = fragmentView(main, "EventScheduleFragment");
        ListView list = view.findViewById(R.id.eventListView);
        waitFor("the activities", () -> rows(list).size() == 3);
        // Position 1 is Opening Keynote, whose click opens the detail fragment.
        list.performItemClick(null, 1, 1);

        View detail = fragmentView(main, "EventActivityDetailFragment");
        // The title is the first child of the scroll view's content; the nav bar holds previous at
        // index 0 and next at index 1, and the button bar's first child is the add/drop toggle.
        ViewGroup body = (ViewGroup) ((ViewGroup) detail.findViewById(R.id.eventDetailScrollView)).getChildAt(0);
        TextView title = (TextView) body.getChildAt(0);
        ViewGroup nav = detail.findViewById(R.id.activity_detail_nav_bar);
        TextView addDrop = (TextView) ((ViewGroup) detail.findViewById(R.id.activity_detail_button_bar)).getChildAt(0);
        waitFor("the detail", () -> title.getText().toString().equals("Opening Keynote")
                && addDrop.getText().toString().equals("Add to my schedule"));

        nav.getChildAt(1).performClick();
        waitFor("the next activity", () -> title.getText().toString().equals("Lunch Panel"));
        // Moving right, from x 50 to 300, goes to the previous activity; moving left goes to the
        // next, as the titles that follow show.
        swipe(detail.findViewById(R.id.eventDetailScrollView), 50, 300);
        waitFor("a swipe right back", () -> title.getText().toString().equals("Opening Keynote"));
        nav.getChildAt(0).performClick();
        waitFor("the previous activity", () -> title.getText().toString().equals("Morning Workshop"));
        swipe(detail.findViewById(R.id.eventDetailScrollView), 300, 50);
        waitFor("a swipe left on", () -> title.getText().toString().equals("Opening Keynote"));

        // A view bound to the toggled activity hears of its new membership.
        List<Integer> changed = new ArrayList<>();
        ((FragmentEventActivityDetailBinding) DataBindingUtil.getBinding(detail)).getEventActivityDetail().getCurrentEventActivity()
                .addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
                    @Override
                    public void onPropertyChanged(Observable sender, int propertyId) {
                        // Records each property id this observable reports; only BR.isInMyEvents
                        // is checked.
                        changed.add(propertyId);
                    }
                });
        // Adding stores the activity's id, keynote, in the string set myEventsev1 and switches the
        // button to the drop label.
        addDrop.performClick();
        waitFor("the drop button", () -> addDrop.getText().toString().equals("Drop from my schedule"));
        assertEquals(Set.of("keynote"), myEvents());
        assertTrue(changed.contains(BR.isInMyEvents));

        // The route's filter=myevents opens the My filter: exactly the added activity.
        MainActivity mine = open("MySchedule");
        // The second activity reads the same preference set, so its My list shows only what the
        // first screen added.
        ListView myList = fragmentView(mine, "EventScheduleFragment").findViewById(R.id.eventListView);
        waitFor("my activities", () -> rows(myList).equals(List.of("Opening Keynote")));

        // The first screen's button still acts after another MainActivity was opened; dropping
        // leaves an empty set rather than no set.
        addDrop.performClick();
        waitFor("the add button", () -> addDrop.getText().toString().equals("Add to my schedule"));
        assertTrue(myEvents().isEmpty());
    }

    /** What the schedule loads post. */
    public static class Posted {
        /**
         * Copy-on-write lists because the bus may deliver from a background thread while the test
         * thread polls their sizes.
         */
        final List<Object> schedules = new CopyOnWriteArrayList<>();
        final List<Object> lists = new CopyOnWriteArrayList<>();

        @Subscribe
        public void onSchedule(EventSchedule schedule) { schedules.add(schedule); }

        /**
         * Any List posted on the bus lands here, since EventBus by default also matches
         * subscribers declared for an event's supertypes.
         */
        @Subscribe
        public void onList(List<?> list) { lists.add(list); }
    }

    @Test
    public void screensPausedBeforeTheScheduleComesLoadItAtResumeAndNeedNoListTemplate() throws Exception {
        Posted posted = new Posted();
        // Registered before the view models exist so no post is missed.
        EventBus.getDefault().register(posted);
        EventScheduleViewModel list = new EventScheduleViewModel(null, "schedule", false);
        EventActivityDetailViewModel detail = new EventActivityDetailViewModel("schedule", new ObservableArrayList<>(), 0);
        // Both view models are built without a screen and paused at once, so the schedule arrives
        // while neither is active.
        list.onPause();
        detail.onPause();
        // Two schedule posts and one list post must have gone by while both were paused.
        waitFor("the schedules to go by", () -> posted.schedules.size() == 2 && posted.lists.size() == 1);

        // One at a time, as the schedule one asks for reaches both.
        detail.onResume();
        // A background set after resume shows the detail loaded the schedule it missed while
        // paused.
        waitFor("the detail's schedule at resume", () -> detail.getBackground() != null);
        list.onResume();
        waitFor("the list's schedule at resume", () -> list.getBackground() != null && !list.getEventDates().isEmpty());

        int days = list.getEventDates().size();
        // Delivering an empty EventSchedule afterwards must leave the loaded days unchanged.
        list.onEventScheduleAvailable(new EventSchedule());
        assertEquals(days, list.getEventDates().size());
    }

    @Test
    public void unreadableScheduleDataEndsNoThreadAndGivesAnEmptyActivityList() throws Exception {
        // The server holds no activities for this event, so the cached copy is read.
        CurrentUser.setCurrentPlatformEvent(new PlatformEvent("unserved", true, "", "", null, null, "", "", "", false, null));
        // Writes a lone brace into both cached files, at the paths contextualizePath gives for the
        // current event, so parsing them fails.
        for (String name : new String[] {"eventschedule_schedule.json", "eventactivity.json"}) {
            try (FileWriter cached = new FileWriter(ExternalContent.getAbsolutePath(MobileConfigApi.contextualizePath(name)))) {
                cached.write("{");
            }
        }
        List<Throwable> escaped = new CopyOnWriteArrayList<>();
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        // Collects exceptions escaping any thread that has no handler of its own; the previous
        // handler is restored in finally.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> escaped.add(e));
        try {
            Posted posted = new Posted();
            EventBus.getDefault().register(posted);
            // Both loads start together; only the activity list post is awaited, and it must be an
            // empty list.
            EventScheduleRepository.getEventScheduleAsync("schedule");
            EventActivityRepository.getEventActivitiesAsync();
            waitFor("the activity list", () -> posted.lists.size() == 1);
            assertEquals(List.of(), posted.lists.get(0));
            assertEquals(List.of(), escaped);
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
    }

    private static Set<String> myEvents() {
        // Null when the key was never written; the key joins myEvents with the event id ev1.
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).getStringSet("myEventsev1", null);
    }

    private static void swipe(View view, float fromX, float toX) {
        long t = SystemClock.uptimeMillis();
        // DOWN, MOVE at the midpoint and UP, 20 ms apart at y 100; swipe(v, 50, 300) sends x 50,
        // 175 and 300.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 100, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 100, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, toX, 100, 0));
    }
}
