/*
 * Feeds each touch to a GestureDetector and uses only its fling callback to decide whether a
 * horizontal swipe happened. The callback calls onSwipeLeft or onSwipeRight, which do nothing here
 * and are meant to be overridden.
 */
package com.pelvalia.eventschedule.ui;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Turns a horizontal fling into onSwipeLeft / onSwipeRight. Other touches are not consumed, so the
 * view underneath still scrolls.
 */
public class OnSwipeTouchListener implements View.OnTouchListener {
    private static final int SWIPE_DISTANCE_THRESHOLD = 100;
    private static final int SWIPE_VELOCITY_THRESHOLD = 100;

    private final GestureDetector _gestureDetector;

    public OnSwipeTouchListener(Context context) {
        _gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // Without both end points no distance can be measured, so the fling is declined.
                if (e1 == null || e2 == null) {
                    return false;
                }
                float distanceX = e2.getX() - e1.getX();
                float distanceY = e2.getY() - e1.getY();
                // The move must be mostly horizontal, longer than 100 px and faster than 100 px/s.
                // For example, 150 px right and 40 px down at 300 px/s calls onSwipeRight, while a
                // 90 px move fails the distance test.
                if (Math.abs(distanceX) > Math.abs(distanceY)
                        && Math.abs(distanceX) > SWIPE_DISTANCE_THRESHOLD
                        && Math.abs(velocityX) > SWIPE_VELOCITY_THRESHOLD) {
                    if (distanceX > 0) {
                        onSwipeRight();
                    } else {
                        onSwipeLeft();
                    }
                    // Only a recognised swipe is reported as consumed, and onTouch passes that
                    // result back to the view.
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return _gestureDetector.onTouchEvent(event);
    }

    public void onSwipeLeft() {
    }

    public void onSwipeRight() {
    }
}
