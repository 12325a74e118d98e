package com.pelvalia.eventschedule.ui;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelvalia.eventschedule.R;
import com.pelvalia.eventschedule.models.TimeObject;

import java.util.List;

/**
 * Keeps the list by reference; bindEventTimes calls notifyDataSetChanged after setting a new list.
 */
public class TimeRecyclerAdapter extends RecyclerView.Adapter<TimeRecyclerAdapter.TimeViewHolder> {

    private List<TimeObject> timeList;

    public TimeRecyclerAdapter(List<TimeObject> timeList) {
        this.timeList = timeList;
    }

    @Override
    public TimeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.time_layout, parent, false);
        return new TimeViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(TimeViewHolder holder, int position) {
        // get time string
        String timeString = timeList.get(position).timeString;
        holder.time.setText(timeString);
        // selected is a Boolean and is unboxed here, so it must not be null; TimeObject defaults
        // it to false.
        if (timeList.get(position).selected) {
            // Each item's colours must be parseable by Color.parseColor; they default to
            // TimeObject's static colours.
            holder.time.setTextColor(Color.parseColor(timeList.get(position).selectedColor));
        } else {
            holder.time.setTextColor(Color.parseColor(timeList.get(position).deselectedColor));
        }
    }

    @Override
    public int getItemCount() {
        return timeList.size();
    }

    // Provide a reference to the views for each data item
    // Complex data items may need more than one view per item, and
    // you provide access to all the views for a data item in a view holder
    public class TimeViewHolder extends RecyclerView.ViewHolder {
        // each data item is just a string in this case
        public TextView time;

        public TimeViewHolder(View view) {
            super(view);
            time = view.findViewById(R.id.timeTextView);
        }
    }
}
