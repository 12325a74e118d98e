/*
 * Fills the date bar with one cell per EventDateViewModel, each inflated from date_selector_layout
 * and bound through data binding. EventScheduleFragment.bindEventDates builds a new adapter for
 * every list it receives, so no change notifications are sent from here.
 */
package com.pelvalia.eventschedule.ui;

import android.databinding.DataBindingUtil;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelvalia.eventschedule.R;
import com.pelvalia.eventschedule.databinding.DateSelectorLayoutBinding;
import com.pelvalia.eventschedule.viewmodels.EventDateViewModel;

import java.util.List;

class DateSelectorRecyclerAdapter extends RecyclerView.Adapter<DateSelectorRecyclerAdapter.BindingHolder> {

    private final List<EventDateViewModel> _eventDates;

    DateSelectorRecyclerAdapter(List<EventDateViewModel> eventDates) {
        // Keeps the caller's list object itself, so that list's size and order define the cells.
        this._eventDates = eventDates;
    }

    @Override
    public BindingHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.date_selector_layout, parent, false);
        return new BindingHolder(view);
    }

    @Override
    public void onBindViewHolder(BindingHolder holder, int position) {
        // Sets the data to the layout

        holder.getBinding().setEventDate(_eventDates.get(position));
        // Applies the new date immediately instead of on the next frame, so a recycled cell does
        // not briefly show its old date.
        holder.getBinding().executePendingBindings();
    }

    @Override
    public int getItemCount() {
        return _eventDates.size();
    }


    // custom VH which just points to an object which contains the views
    class BindingHolder extends RecyclerView.ViewHolder {
        private final DateSelectorLayoutBinding binding;

        BindingHolder(View itemView) {
            super(itemView);
            // The binding is attached once per inflated cell and reused each time the holder is
            // rebound.
            binding = DataBindingUtil.bind(itemView);
        }

        public DateSelectorLayoutBinding getBinding() {
            return binding;
        }
    }
}
