/*
 * Applies a ButtonElement's settings to an Android Button or ImageButton: background color and
 * alpha, title text and font, a click route, and an asset loaded as background or image. The
 * static applyLayout overloads hide the view for a null layout; otherwise they show and enable it
 * and then call the instance applyLayout. View changes are posted with runOnUiThread, while the
 * click listener and the asset request start on the calling thread. The asset's drawable arrives
 * later through AssetRepository's callback and is posted back to the UI thread.
 */
package com.pelvalia.mobilecore.models.elements;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.pelvalia.mobilecore.AppRouter;
import com.pelvalia.mobilecore.PelvaliaApplication;
import com.pelvalia.mobilecore.TzCompletionStatusNotifier;
import com.pelvalia.mobilecore.UIHelper;
import com.pelvalia.mobilecore.repositories.AssetRepository;

public class ButtonElement extends ElementBase {
    /**
     * Null leaves the button's text and font untouched.
     */
    public MobileAppText Title;
    /**
     * Passed to AppRouter.routeTo when clicked; empty or null sets no click listener, so any
     * earlier one stays.
     */
    public String RouteKey;
    public String BorderColor;
    public float CornerRadius;

    public ButtonElementDecoration LeftSideDecoration;
    public ButtonElementDecoration RightSideDecoration;

    /**
     * A null layout only hides the button; nothing else about it changes.
     */
    public static void applyLayout(final Activity context, final Button target, final ButtonElement layout) {
        if (layout == null) {
            context.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    target.setVisibility(View.GONE);
                }
            });
            return;
        }

        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                target.setVisibility(View.VISIBLE);
                target.setEnabled(true);
            }
        });

        // The show-and-enable runnable is queued before this call queues its own work, so it runs
        // first.
        layout.applyLayout(context, target);
    }

    /**
     * Finds the button inside parentView by id and returns quietly when it is not there; the rest
     * matches the overload above.
     */
    public static void applyLayout(final Activity context, View parentView, final int viewResourceId, final ButtonElement layout) {
        final Button target = parentView.findViewById(viewResourceId);
        if (target == null) {
            return;
        }

        if (layout == null) {
            context.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    target.setVisibility(View.GONE);
                }
            });
            return;
        }

        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                target.setVisibility(View.VISIBLE);
                target.setEnabled(true);
            }
        });

        layout.applyLayout(context, target);

    }

    public void applyLayout(final Activity context, final Button target) {

        // The background color is set before alpha, so the alpha applies to that new color
        // background.
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Color.parseColor takes forms such as "#RRGGBB" or "#AARRGGBB" and throws
                // IllegalArgumentException for other text.
                if (!TextUtils.isEmpty(BackColor)) {
                    target.setBackgroundColor(Color.parseColor(BackColor));
                }
                if (Alpha > 0) {
                    // Alpha is scaled by 255 and truncated, e.g. 0.5 gives 127 and 1.0 gives 255;
                    // 0 or below keeps the current alpha.
                    target.getBackground().setAlpha((int) (Alpha * 255.0));
                }
                applyTitle(context, Title, target);
            }
        });

        if (!TextUtils.isEmpty(RouteKey)) {

            target.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppRouter.routeTo(UIHelper.getActivity(v), RouteKey);
                }
            });
        }

        // Read once into a final local so the callbacks use this asset even if the field changes
        // later.
        final Asset asset = this.Asset;
        if (asset == null) {
            return;
        }

        // The load is asynchronous; on success the drawable cached on the asset replaces the
        // background, covering any BackColor set above.
        AssetRepository.getAssetContentAsync(context, asset, new TzCompletionStatusNotifier() {

            @Override
            public void onSuccess() {
                context.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        target.setBackground(asset.getDrawableContent());
                    }
                });
            }

            @Override
            public void onFailure(String error) {
                // Failure is only logged, so the button keeps whatever background it had.
                PelvaliaApplication.logNegativeEvent("Failed to load asset content for " + asset.URL);
            }
        });



    }

    /**
     * Follows the Button overload step for step, except that it sets no title and puts the asset
     * into the image drawable, leaving the BackColor background in place.
     */
    public void applyLayout(final Activity context, final ImageButton target) {

        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!TextUtils.isEmpty(BackColor)) {
                    target.setBackgroundColor(Color.parseColor(BackColor));
                }
                if (Alpha > 0) {
                    target.getBackground().setAlpha((int) (Alpha * 255.0));
                }
            }
        });

        if (!TextUtils.isEmpty(RouteKey)) {
            target.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppRouter.routeTo(UIHelper.getActivity(v), RouteKey);
                }
            });
        }

        final Asset asset = this.Asset;
        if (asset == null) {
            return;
        }

        AssetRepository.getAssetContentAsync(context, asset, new TzCompletionStatusNotifier() {

            @Override
            public void onSuccess() {

                context.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        target.setImageDrawable(asset.getDrawableContent());
                    }
                });
            }

            @Override
            public void onFailure(String error) {
                PelvaliaApplication.logNegativeEvent("Failed to load asset content for " + asset.URL);
            }
        });

    }

    /**
     * Applies the font before the text; the text is set even when Font is null.
     */
    public static void applyTitle(Context context, MobileAppText title, Button target) {
        if (title == null) {
            return;
        }

        MobileAppTextFont font = title.Font;

        if (font != null) {
            Typeface typeface = null;
            if (!TextUtils.isEmpty(font.TypeFace)) {
                try {
                    // Fonts come from the app's assets/fonts folder, e.g. TypeFace "Title.ttf"
                    // opens "fonts/Title.ttf"; a failed load leaves typeface null.
                    typeface = Typeface.createFromAsset(context.getAssets(), "fonts/" + font.TypeFace);
                }
                catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            // setTextSize(float) uses sp units; 0 or below keeps the current size.
            if (font.PointSize > 0) {
                target.setTextSize(font.PointSize);
            }

            // A null typeface here means the default family in the chosen style; with neither flag
            // set, setTypeface uses the typeface's own style.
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

        target.setText(title.Text);
    }

    /**
     * Same steps as the Button overload for any TextView; a Button argument resolves to the more
     * specific Button overload.
     */
    public static void applyTitle(Context context, MobileAppText title, TextView target) {
        if (title == null) {
            return;
        }

        MobileAppTextFont font = title.Font;

        if (font != null) {
            Typeface typeface = null;
            if (!TextUtils.isEmpty(font.TypeFace)) {
                try {
                    typeface = Typeface.createFromAsset(context.getAssets(), "fonts/" + font.TypeFace);
                }
                catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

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

        target.setText(title.Text);
    }
}
