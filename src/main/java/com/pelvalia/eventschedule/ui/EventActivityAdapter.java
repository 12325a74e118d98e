/*
 * Builds the rows of the activity ListView. Each row is either inflated from event_item_layout
 * with data binding or reused from convertView together with its existing binding. Before binding,
 * the row's title and subtitle TextViews are styled from the view model's layout, which
 * bindEventActivities sets on every item.
 */
package com.pelvalia.eventschedule.ui;

import android.app.Activity;
import android.content.Context;
import android.databinding.DataBindingUtil;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.pelvalia.eventschedule.R;
import com.pelvalia.eventschedule.databinding.EventItemLayoutBinding;
import com.pelvalia.eventschedule.viewmodels.EventActivityViewModel;

import java.util.List;

@SuppressWarnings("ConstantConditions")
class EventActivityAdapter extends ArrayAdapter<EventActivityViewModel> {
    private Activity _context;

    EventActivityAdapter(Activity context, List<EventActivityViewModel> eventActivities) {
        // The resource id -1 is never used, because getView is overridden and never calls the
        // superclass version.
        super(context, -1, eventActivities);
        this._context = context;
    }

    @Override
    @NonNull
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        // Check if an existing view is being reused, otherwise inflate the view
        EventItemLayoutBinding eventItemLayoutBinding;

        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            eventItemLayoutBinding = DataBindingUtil.inflate(inflater, R.layout.event_item_layout, parent, false);

            convertView = eventItemLayoutBinding.getRoot();
        } else {
            // A recycled view came from this adapter's own inflate call, so it already carries the
            // binding created in the branch above.
            eventItemLayoutBinding = DataBindingUtil.getBinding(convertView);
        }

        TextView title = convertView.findViewById(R.id.eventItemTitle);
        TextView subTitle = convertView.findViewById(R.id.eventItemSubtitle);

        EventActivityViewModel eventActivity = getItem(position);

        // Each styling step has its own try, so a missing layout or a null Title or SubTitle
        // element only prints a stack trace and the row still binds.
        try {
            eventActivity.getLayout().Title.applyLayout(_context, title);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        try {
            eventActivity.getLayout().SubTitle.applyLayout(_context, subTitle);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        eventItemLayoutBinding.setEventActivity(getItem(position));
        eventItemLayoutBinding.executePendingBindings();

        return convertView;
    }
}
