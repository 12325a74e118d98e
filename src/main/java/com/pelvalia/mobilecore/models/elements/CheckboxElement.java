/*
 * Applies a CheckboxElement's background color, alpha and title to an Android CheckBox, running
 * all view changes in one runnable posted with runOnUiThread.
 */
package com.pelvalia.mobilecore.models.elements;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.widget.CheckBox;

public class CheckboxElement extends ElementBase {
    public Asset SelectedAsset;
    public Asset DeselectedAsset;
    public MobileAppText Title;

    public void applyLayout(final Activity context, final CheckBox target) {

        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!TextUtils.isEmpty(BackColor)) {
                    target.setBackgroundColor(Color.parseColor(BackColor));
                }
                if (Alpha > 0) {
                    // Alpha 0.5 becomes 127 after scaling and truncation; 0 or below keeps the
                    // current alpha.
                    target.getBackground().setAlpha((int) (Alpha * 255.0));
                }
                applyTitle(context, Title, target);
            }
        });

    }

    /**
     * Unlike ButtonElement.applyTitle, the text is set first and a null Font returns right after
     * it, leaving the current font untouched.
     */
    public static void applyTitle(Context context, MobileAppText title, CheckBox target) {
        if (title == null) {
            return;
        }

        target.setText(title.Text);

        MobileAppTextFont font = title.Font;

        if (font == null) {
            return;
        }

        Typeface typeface = null;
        if (!TextUtils.isEmpty(font.TypeFace)) {
            try {
                // A missing or unreadable font file leaves typeface null, so the style below falls
                // back to the default family.
                typeface = Typeface.createFromAsset(context.getAssets(), "fonts/" + font.TypeFace);
            }
            catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        // setTextSize(float) uses sp; 0 or below keeps the size.
        if (font.PointSize > 0) {
            target.setTextSize(font.PointSize);
        }

        if (font.IsBold) {
            if (font.IsItalic) {
                target.setTypeface(typeface, Typeface.BOLD_ITALIC);
            } else {
                target.setTypeface(typeface, Typeface.BOLD);
            }
        } else if (font.IsItalic) {
            target.setTypeface(typeface, Typeface.ITALIC);
        } else {
            target.setTypeface(typeface);
        }

        if (!TextUtils.isEmpty(font.Color)) {
            target.setTextColor(Color.parseColor(font.Color));
        }
    }

}
