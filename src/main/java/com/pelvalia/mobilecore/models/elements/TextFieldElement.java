/*
 * Styles an EditText from a text-field definition and loads the definition's background asset into
 * an ImageView. The static applyLayout shows or hides the field and then hands off to the instance
 * applyLayout, which applies background colour, alpha, font, text colour and hint. Every view
 * change goes through runOnUiThread, so callers may invoke these methods from any thread.
 * applyBackground fetches the asset on a worker thread through AssetRepository and sets the image
 * back on the UI thread once loading reports success.
 */
package com.pelvalia.mobilecore.models.elements;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.pelvalia.mobilecore.PelvaliaApplication;
import com.pelvalia.mobilecore.TzCompletionStatusNotifier;
import com.pelvalia.mobilecore.repositories.AssetRepository;

public class TextFieldElement extends ElementBase
{
    /**
     * Shown as the field's hint, wrapped in small italic HTML; a null or empty value leaves any
     * existing hint in place.
     */
    public String PromptText;
    public MobileAppTextFont PromptFont;
    /**
     * Drives text size, typeface style and the colour of both the text and the hint; when null,
     * none of these are touched.
     */
    public MobileAppTextFont Font;
    public boolean IsRequired;

    // Hides the field when there is no element, otherwise shows it and applies the element's layout
    static void applyLayout(final Activity activity, final EditText targetField, TextFieldElement e)
    {
        if(e == null)
        {
            activity.runOnUiThread(new Runnable()
            {
                @Override
                public void run()
                {
                    targetField.setVisibility(View.GONE);
                }
            });
            return;
        }

        // Visibility is queued before the instance call below queues its styling, so the UI thread
        // applies them in that order.
        activity.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                targetField.setVisibility(View.VISIBLE);
            }
        });

        e.applyLayout(activity, targetField);
    }

    public void applyLayout(final Activity context, final EditText target)
    {
        context.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                // Colour strings must be in a form Color.parseColor accepts, such as #RRGGBB.
                if(!TextUtils.isEmpty(BackColor))
                    target.setBackgroundColor(Color.parseColor(BackColor));

                // An alpha of zero or below is treated as unset and leaves the view's current
                // alpha.
                if(Alpha > 0.0f)
                    target.setAlpha(Alpha);

                MobileAppTextFont f = Font;

                if(f != null)
                {
                    Typeface typeFace = null;

                    // Font files are looked up under the assets "fonts/" folder. With no name, or
                    // a font that fails to load, the typeface stays null, and setTypeface then
                    // uses the default family with the chosen style.
                    if(!TextUtils.isEmpty(f.TypeFace))
                    {
                        try
                        {
                            typeFace = Typeface.createFromAsset(context.getAssets(), "fonts/" + f.TypeFace);
                        }
                        catch(Exception e)
                        {
                            e.printStackTrace();
                        }
                    }

                    // The one-argument setTextSize takes scaled pixels, so a PointSize of 14 gives
                    // 14sp.
                    if(f.PointSize > 0)
                        target.setTextSize(f.PointSize);

                    // Both flags give BOLD_ITALIC; with neither flag set, the one-argument
                    // setTypeface keeps the loaded face's own style.
                    if(f.IsBold)
                    {
                        if(f.IsItalic)
                            target.setTypeface(typeFace, Typeface.BOLD_ITALIC);
                        else
                            target.setTypeface(typeFace, Typeface.BOLD);
                    }
                    else if(f.IsItalic)
                        target.setTypeface(typeFace, Typeface.ITALIC);
                    else
                        target.setTypeface(typeFace);

                    if(!TextUtils.isEmpty(f.Color))
                    {
                        target.setTextColor(Color.parseColor(f.Color));
                        target.setHintTextColor(Color.parseColor(f.Color));
                    }
                }

                if(!TextUtils.isEmpty(PromptText))
                    target.setHint(Html.fromHtml("<small><i>" + PromptText + "<small><i>"));
            }
        });
    }

    public void applyBackground(final Activity context, final ImageView target)
    {
        // Without an asset the image view is left untouched.
        if(Asset == null)
            return;

        final Asset asset = this.Asset;

        AssetRepository.getAssetContentAsync(context, asset, new TzCompletionStatusNotifier()
        {
            @Override
            public void onSuccess()
            {
                context.runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        // Success is also reported for video assets and for assets that already
                        // hold a drawable, so this shows whatever drawable the asset carries at
                        // that moment.
                        target.setImageDrawable(asset.getDrawableContent());
                    }
                });
            }

            @Override
            public void onFailure(String message)
            {
                // A failure is only logged, and the image view keeps its previous content.
                PelvaliaApplication.logNegativeEvent("Failed to load asset content for " + asset
                        .URL);
            }
        });
    }
}
