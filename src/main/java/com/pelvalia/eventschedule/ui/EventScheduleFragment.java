/*
 * Hosts the schedule screen: a grid of dates, a horizontal bar of times and the activity list, all
 * driven by EventScheduleViewModel through data binding. The static @BindingAdapter methods
 * receive values for the layout's custom attributes and install fresh adapters, switching to the
 * UI thread first. Taps on the date and time bars are passed back to the view model by position.
 * onCreate requires the host Context to implement OnEventActivitySelectedListener. Pause, resume,
 * state saving and destroy are all forwarded to the view model.
 */
package com.pelvalia.eventschedule.ui;

import android.content.Context;
import android.databinding.BindingAdapter;
import android.databinding.DataBindingUtil;
import android.databinding.ObservableArrayList;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.pelvalia.eventschedule.R;
import com.pelvalia.eventschedule.databinding.FragmentEventScheduleBinding;
import com.pelvalia.eventschedule.models.EventActivityListItem;
import com.pelvalia.eventschedule.models.TimeObject;
import com.pelvalia.eventschedule.viewmodels.EventActivityViewModel;
import com.pelvalia.eventschedule.viewmodels.EventDateViewModel;
import com.pelvalia.eventschedule.viewmodels.EventScheduleViewModel;
import com.pelvalia.mobilecore.RecyclerItemClickListener;
import com.pelvalia.mobilecore.UIHelper;
import com.pelvalia.mobilecore.models.elements.LabelElement;

import java.util.ArrayList;

public class EventScheduleFragment extends Fragment {
    private static final String ARG_EVENT_SCHEDULE_ID = "event-schedule-id";
    private static final String ARG_DEFAULT_TO_MY_EVENTS = "default-to-my-events";
    public EventScheduleViewModel _viewModel;
    /**
     * Static, so a single field is shared by every instance of this fragment; each bindEventTimes
     * call replaces it.
     */
    private static TimeRecyclerAdapter _mAdapter;


    /**
     * Returns early until both the list and the row style are set. Each call then styles every
     * view model and builds a new adapter around the given list object itself.
     */
    @BindingAdapter({"event_activities", "event_activity_list_item_layout"})
    public static void bindEventActivities(final ListView view,
                                           final ObservableArrayList<EventActivityViewModel> displayedEventActivities,
                                           final EventActivityListItem eventActivityListItemLayout) {
        if (displayedEventActivities == null || eventActivityListItemLayout == null) {
            return;
        }

        // runOnUiThread runs the block at once when already on the UI thread and posts it
        // otherwise, so this works whichever thread triggers the binding.
        UIHelper.getActivity(view).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                for (EventActivityViewModel eventActivity : displayedEventActivities) {
                    eventActivity.setLayout(eventActivityListItemLayout);
                }

                EventActivityAdapter adapter = new EventActivityAdapter(UIHelper.getActivity(view), displayedEventActivities);
                view.setAdapter(adapter);
            }
        });
    }

    @BindingAdapter("event_date_layout")
    public static void bindEventDateLayout(final RecyclerView view, final LabelElement layout) {
        if (layout == null) {
            return;
        }

        UIHelper.getActivity(view).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // BackColor must be a "#RRGGBB" style string that Color.parseColor accepts;
                // anything else throws on the UI thread.
                view.setBackgroundColor(Color.parseColor(layout.BackColor));
            }
        });
    }

    /**
     * Mirrors bindEventDateLayout for the time bar.
     */
    @BindingAdapter("event_time_layout")
    public static void bindEventTimeLayout(final RecyclerView view, final LabelElement layout) {
        if (layout == null) {
            return;
        }

        UIHelper.getActivity(view).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                view.setBackgroundColor(Color.parseColor(layout.BackColor));
            }
        });
    }

    @BindingAdapter("event_dates")
    public static void bindEventDates(final RecyclerView view, final ArrayList<EventDateViewModel> eventDates) {
        // eventDates must not be null, because size() is called before any check. With 3 dates the
        // grid gets 3 columns and the dates share one row. An empty list keeps the span of 1 set
        // in onCreateView, since GridLayoutManager rejects a span below 1. The cast needs the
        // GridLayoutManager installed in onCreateView and runs on the caller's thread, outside
        // runOnUiThread.
        if (eventDates.size() > 0) {
            // set the layout manager to adjust the number of columns to the number of available dates
            ((GridLayoutManager) view.getLayoutManager()).setSpanCount(eventDates.size());
        }

        UIHelper.getActivity(view).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DateSelectorRecyclerAdapter dateSelectorRecyclerAdapter = new DateSelectorRecyclerAdapter(eventDates);
                view.setAdapter(dateSelectorRecyclerAdapter);
            }
        });
    }

    @BindingAdapter("event_times")
    public static void bindEventTimes(final RecyclerView view, final ArrayList<TimeObject> eventTimes) {
        if (eventTimes == null) {
            return;
        }

        UIHelper.getActivity(view).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The new adapter reads the given list directly, so later changes to those
                // TimeObjects show once the adapter rebinds its cells.
                _mAdapter = new TimeRecyclerAdapter(eventTimes);
                view.setAdapter(_mAdapter);
                _mAdapter.notifyDataSetChanged();
            }
        });
    }

    public EventScheduleFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param eventScheduleId A reference to the object representing the schedule.
     * @return A new instance of fragment EventScheduleFragment.
     */
    public static EventScheduleFragment newInstance(String eventScheduleId, boolean defaultToMyEvents) {
        // Arguments survive recreation, so the schedule id and the my-events default are read back
        // from them in onCreate.
        EventScheduleFragment fragment = new EventScheduleFragment();

        Bundle args = new Bundle();

        args.putString(ARG_EVENT_SCHEDULE_ID, eventScheduleId);
        args.putBoolean(ARG_DEFAULT_TO_MY_EVENTS, defaultToMyEvents);

        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // savedInstanceState is null on first creation; otherwise it holds what
        // onSaveInstanceState stored through the view model. A missing flag defaults to false.
        _viewModel = new EventScheduleViewModel(savedInstanceState,
                getArguments().getString(ARG_EVENT_SCHEDULE_ID),
                getArguments().getBoolean(ARG_DEFAULT_TO_MY_EVENTS, false));

        Context context = getContext();

        // For a support Fragment, getContext returns the host Activity, so the host itself must
        // implement the listener or creation fails with a RuntimeException.
        if (context instanceof EventScheduleViewModel.OnEventActivitySelectedListener) {
            _viewModel.setOnEventActivitySelectedListener((EventScheduleViewModel.OnEventActivitySelectedListener) context);
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement EventScheduleViewModel.OnEventActivitySelectedListener.");
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FragmentEventScheduleBinding binding = DataBindingUtil.inflate(inflater, R.layout.fragment_event_schedule, container, false);
        binding.setEventSchedule(_viewModel);

        // Look up the recycler view in layout
        final View view = binding.getRoot();

        RecyclerView dateBar = view.findViewById(R.id.eventScheduleDateBar);
        // Starts with one column; bindEventDates later sets the span to the number of dates.
        dateBar.setLayoutManager(new GridLayoutManager(getContext(), 1));

        RecyclerView timeRecyclerView = view.findViewById(R.id.eventScheduleTimeBar);
        timeRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));

        //set click listener on the date and time bar
        timeRecyclerView.addOnItemTouchListener(
                new RecyclerItemClickListener(getActivity(), new RecyclerItemClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position, float x, float y) {
                        // position is the tapped cell's index in the time bar's adapter.
                        _viewModel.filterEventsByTime(position);
                    }
                })
        );

        dateBar.addOnItemTouchListener(
                new RecyclerItemClickListener(getContext(), new RecyclerItemClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position, float x, float y) {
                        _viewModel.onEventDateSelected(position);
                    }
                })
        );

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
    public void onSaveInstanceState(Bundle outState) {
        // The view model writes into the Bundle first; the framework later hands the same Bundle
        // back to onCreate as savedInstanceState.
        _viewModel.onSaveIntanceState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroy() {
        // The null check covers a fragment whose onCreate never assigned the view model; clearing
        // the field drops this fragment's reference to it.
        if (_viewModel != null) {
            _viewModel.onDestroy();
            _viewModel = null;
        }

        super.onDestroy();
    }
}
