/*
 * Adds an "onItemClick" binding attribute for ListView that forwards only the clicked row's
 * position to an OnItemSelectListener.
 */
package com.pelvalia.eventschedule.viewmodels;

import android.databinding.BindingAdapter;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

public class PelvaliaBindingAdapters
{
    public interface OnItemSelectListener
    {
        void onItemSelect(int position);
    }

    /**
     * Replaces any earlier item-click listener on the view; the clicked view and row id are not
     * passed on.
     */
    @BindingAdapter("onItemClick")
    public static void setOnItemClickListener(ListView listView, final OnItemSelectListener listener)
    {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                listener.onItemSelect(position);
            }
        });
    }
}
