/*
 * Styles a TextView from a LabelElement. The static helpers hide the view with GONE when there is
 * no element, or make it visible and call the instance applyLayout. That method posts a single
 * UI-thread task that applies the back color, alpha, font and HTML title text. It then fetches the
 * element's asset asynchronously and sets it as the background.
 */
package com.pelvalia.mobilecore.models.elements;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.pelvalia.mobilecore.PelvaliaApplication;
import com.pelvalia.mobilecore.TzCompletionStatusNotifier;
import com.pelvalia.mobilecore.repositories.AssetRepository;

public class LabelElement extends ElementBase {
    public MobileAppText Title;

    public static void applyLayout(final Activity context, View activityView, int viewId, LabelElement ele){
        // findViewById returns a TextView here, so the id must name a TextView.
        final TextView target = activityView.findViewById(viewId);
        if(target == null) return;

        if(ele == null){
            context.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    target.setVisibility(View.GONE);
                }
            });
        } else {
            context.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    target.setVisibility(View.VISIBLE);
                }
            });

            ele.applyLayout(context, target);
        }
    }

    /**
     * Same as the overload above, but takes the view directly instead of looking it up by id.
     */
    public static void applyLayout(final Activity context, final TextView target, LabelElement ele){
        if(ele == null){
            context.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    target.setVisibility(View.GONE);
                }
            });
        } else {
            context.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    target.setVisibility(View.VISIBLE);
                }
            });

            ele.applyLayout(context, target);
        }
    }

    //sets layout of a label view to this specific element
    public void applyLayout(final Activity context, final TextView target){
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(!TextUtils.isEmpty(BackColor)) {
                    target.setBackgroundColor(Color.parseColor(BackColor));
                }

                // An Alpha of 0 or less leaves the view's current alpha unchanged.
                if(Alpha > 0){
                    target.setAlpha(Alpha);
                }

                if(Title != null){
                    MobileAppTextFont font = Title.Font;

                    if(font != null){
                        Typeface typeFace = null;
                        // TypeFace names a file under the assets fonts folder. If loading it
                        // fails, Arial.ttf is tried; if that also fails, typeFace stays null and
                        // the style below applies to the default family.
                        if(!TextUtils.isEmpty(font.TypeFace)){
                            try {
                                typeFace = Typeface.createFromAsset(context.getAssets(), "fonts/" + font.TypeFace);
                            } catch (Exception e) {
                                e.printStackTrace();

                               //fall back to Arial
                                try {
                                    typeFace = Typeface.createFromAsset(context.getAssets(), "fonts/Arial.ttf");
                                } catch (Exception e1) {
                                    e1.printStackTrace();
                                }
                            }
                        }

                        if(font.PointSize > 0){
                            // The single-argument setTextSize treats PointSize as scaled pixels
                            // (sp).
                            target.setTextSize(font.PointSize);
                        }

                        // Bold and italic together select BOLD_ITALIC; with neither, the typeface
                        // is set with no style.
                        if(font.IsBold){
                            if(font.IsItalic){
                                target.setTypeface(typeFace, Typeface.BOLD_ITALIC);
                            } else {
                                target.setTypeface(typeFace, Typeface.BOLD);
                            }
                        }else  if(font.IsItalic) {
                            target.setTypeface(typeFace, Typeface.ITALIC);
                        } else {
                            target.setTypeface(typeFace);
                        }

                        if(!TextUtils.isEmpty(font.Color)) {
                            target.setTextColor(Color.parseColor(font.Color));
                        }
                    }

                    //Format HTML in the text itself
                    if(!TextUtils.isEmpty(Title.Text)) {
                        // From Android N onward the mode-taking fromHtml is used; older versions
                        // only have the one-argument form.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
                            target.setText(Html.fromHtml(Title.Text, Html.FROM_HTML_MODE_LEGACY));
                        } else {
                            target.setText(Html.fromHtml(Title.Text));
                        }
                    }
                }
            }
        });

        // Once loaded, the asset replaces the back color set above as the view's background.
        final Asset asset = Asset;
        if(asset == null) return;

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
            public void onFailure(String ex) {
                PelvaliaApplication.logNegativeEvent("Failed to load asset content for " + asset.URL);
            }
        });
    }
}
