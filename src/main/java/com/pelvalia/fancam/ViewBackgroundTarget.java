/*
 * Lets Picasso load an image as a view's background. The placeholder, then the loaded bitmap or
 * the error drawable, is set in turn on the wrapped view.
 */
package com.pelvalia.fancam;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

public class ViewBackgroundTarget implements Target {
    private View _targetView;

    public ViewBackgroundTarget(View targetView) {
        _targetView = targetView;
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
        // Wrapping the bitmap with the view's Resources gives the drawable the screen density.
        _targetView.setBackground(new BitmapDrawable(_targetView.getContext().getResources(), bitmap));
    }

    @Override
    public void onBitmapFailed(Drawable errorDrawable) {
        _targetView.setBackground(errorDrawable);
    }

    @Override
    public void onPrepareLoad(Drawable placeHolderDrawable) {
        _targetView.setBackground(placeHolderDrawable);
    }
}
