/*
 * Shows one activity in full and lets the user swipe through the list it came from. newInstance
 * stores the schedule id, the activity list as JSON and the start index in the arguments Bundle.
 * onCreate turns those back into an EventActivityDetailViewModel, which tracks the shown activity.
 * onCreateView binds the view model, hides the action bar and maps swipes to next and previous.
 * Pause, resume and destroy are forwarded to the view model, and onDestroy shows the action bar
 * again.
 */
package com.pelvalia.eventschedule.ui;

import android.databinding.DataBindingUtil;
import android.databinding.ObservableArrayList;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pelvalia.eventschedule.R;
import com.pelvalia.eventschedule.databinding.FragmentEventActivityDetailBinding;
import com.pelvalia.eventschedule.viewmodels.EventActivityDetailViewModel;
import com.pelvalia.eventschedule.viewmodels.EventActivityViewModel;

import java.lang.reflect.Type;

/**
 * A simple {@link Fragment} subclass.
 */
public class EventActivityDetailFragment extends Fragment {
    private static final String ARG_EVENT_SCHEDULE_ID = "event-schedule-id";
    private static final String ARG_EVENT_ACTIVITIES = "arg-event-activities";
    private static final String ARG_DEFAULT_INDEX = "arg-default-index";

    /**
     * Kept so that onDestroy can show the bar that onCreateView hid.
     */
    private ActionBar _actionBar;
    private EventActivityDetailViewModel _viewModel;
    /**
     * Taken from the first activity of the list; when false, the button bar is made invisible.
     */
    private boolean _showMyEvents;

    /**
     * The public no-argument constructor lets the framework recreate the fragment; all inputs
     * travel in the arguments Bundle.
     */
    public EventActivityDetailFragment() {
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param eventScheduleId A reference to the object representing the schedule.
     * @return A new instance of fragment EventActivityDetailFragment.
     */
    public static EventActivityDetailFragment newInstance(String eventScheduleId,
                                                          ObservableArrayList<EventActivityViewModel> eventActivities,
                                                          int initialIndex) {
        EventActivityDetailFragment fragment = new EventActivityDetailFragment();

        Bundle args = new Bundle();

        args.putString(ARG_EVENT_SCHEDULE_ID, eventScheduleId);
        // Serialising to JSON lets the list live in the Bundle and survive recreation. The
        // fragment then works on its own copies, so changes made here never reach the caller's
        // objects.
        String eventActivitiesJson = new Gson().toJson(eventActivities);
        args.putString(ARG_EVENT_ACTIVITIES, eventActivitiesJson);
        args.putInt(ARG_DEFAULT_INDEX, initialIndex);

        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Gson gson = new Gson();
        // A TypeToken keeps the element type that erasure would lose; with a plain class, Gson
        // would build maps instead of EventActivityViewModel objects.
        Type type = new TypeToken<ObservableArrayList<EventActivityViewModel>>() {
        }.getType();
        // getArguments is null unless the fragment was created through newInstance, so that
        // factory is the required entry point.
        ObservableArrayList<EventActivityViewModel> eventActivityList = gson.fromJson(getArguments().getString(ARG_EVENT_ACTIVITIES), type);

        _viewModel = new EventActivityDetailViewModel(getArguments().getString(ARG_EVENT_SCHEDULE_ID),
                eventActivityList,
                getArguments().getInt(ARG_DEFAULT_INDEX));

        // get(0) throws on an empty list, so at least one activity is required, and the first
        // activity's flag is applied to the whole screen.
        _showMyEvents = eventActivityList.get(0).getIsMyEventsEnabled();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FragmentEventActivityDetailBinding binding = DataBindingUtil.inflate(inflater, R.layout.fragment_event_activity_detail, container, false);
        binding.setEventActivityDetail(_viewModel);

        final View view = binding.getRoot();

        final LinearLayout buttonBar = view.findViewById(R.id.activity_detail_button_bar);
        if (!_showMyEvents) {
            // Set it to be invisible, but still take margins into consideration
            buttonBar.setVisibility(View.INVISIBLE);
        }

        // The cast throws ClassCastException unless the host is an AppCompatActivity.
        AppCompatActivity ac = (AppCompatActivity) getActivity();
        _actionBar = ac.getSupportActionBar();

        if (_actionBar != null) {
            _actionBar.hide();
        }

        ScrollView sv = view.findViewById(R.id.eventDetailScrollView);
        // A right swipe steps back and a left swipe steps forward; how either end of the list is
        // handled is left to the view model's show methods.
        sv.setOnTouchListener(new OnSwipeTouchListener(getContext()) {
            public void onSwipeRight() {
                _viewModel.showPreviousEventActivity();
            }

            public void onSwipeLeft() {
                _viewModel.showNextEventActivity();
            }
        });

        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
        _viewModel.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        _viewModel.onResume();
    }

    @Override
    public void onDestroy() {
        if (_actionBar != null) {
            _actionBar.show();
        }

        if (_viewModel != null) {
            _viewModel.onDestroy();
        }

        super.onDestroy();
    }
}
