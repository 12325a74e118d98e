/*
 * Turns a completed single tap inside a RecyclerView into a callback with the tapped child, its
 * adapter position and the touch point. Every event the RecyclerView offers for interception goes
 * through the GestureDetector. The event is consumed only when the detector reports a tap, a child
 * lies under the touch and a listener is set.
 */
package com.pelvalia.mobilecore;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Reports a single tap on a RecyclerView item with its adapter position and where it was touched.
 */
public class RecyclerItemClickListener implements RecyclerView.OnItemTouchListener {

    public interface OnItemClickListener {
        void onItemClick(View view, int position, float x, float y);
    }

    private final OnItemClickListener _listener;
    private final GestureDetector _gestureDetector;

    public RecyclerItemClickListener(Context context, OnItemClickListener listener) {
        _listener = listener;
        _gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Only the up event of a single tap returns true here. Down, move and other
                // gestures return false, so scrolling still reaches the RecyclerView.
                return true;
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent e) {
        View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
        if (child != null && _listener != null && _gestureDetector.onTouchEvent(e)) {
            _listener.onItemClick(child, recyclerView.getChildAdapterPosition(child), e.getX(), e.getY());
            return true;
        }
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView recyclerView, MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
