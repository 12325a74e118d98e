package com.pelvalia.fancam.ui_capture;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Shows the captured photo under the overlay on the merge screen. It takes the width it is given
 * and the height that keeps the photo's aspect ratio, so the overlay view stacked on it in the same
 * frame covers exactly the photo, as the merged JPEG will.
 */
public class CustomImageView extends ImageView {

    public CustomImageView(Context context) {
        super(context);
    }

    public CustomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        Drawable photo = getDrawable();
        if (photo == null || photo.getIntrinsicWidth() <= 0) {
            return;
        }
        int width = getMeasuredWidth();
        int height = width * photo.getIntrinsicHeight() / photo.getIntrinsicWidth();
        // Too tall for the space: keep the height and narrow the width instead.
        int maxHeight = MeasureSpec.getSize(heightMeasureSpec);
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.UNSPECIFIED && height > maxHeight) {
            height = maxHeight;
            width = height * photo.getIntrinsicWidth() / photo.getIntrinsicHeight();
        }
        setMeasuredDimension(width, height);
    }
}
