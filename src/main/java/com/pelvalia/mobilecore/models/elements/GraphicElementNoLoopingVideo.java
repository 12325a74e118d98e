/*
 * Shows one asset in a view like GraphicElement.applyLayout, with different behavior in two cases.
 * A video plays a single time and then hides its view. An ImageView gets its image but no load
 * animations. The back color and the choice of image, video or background follow the base class.
 */
package com.pelvalia.mobilecore.models.elements;

import android.app.Activity;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.VideoView;

import com.pelvalia.mobilecore.PelvaliaApplication;
import com.pelvalia.mobilecore.TzCompletionStatusNotifier;
import com.pelvalia.mobilecore.repositories.AssetRepository;

//Used for Graphic elements that need to play Video content, does not loop
public class GraphicElementNoLoopingVideo extends GraphicElement {
    //sets layout of a graphic view to this specific element
    @Override
    public void applyLayout(final Activity context, final View target){
        //check background color
        if(!TextUtils.isEmpty(BackColor)) {
            context.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    target.setBackgroundColor(Color.parseColor(BackColor));
                }
            });
        }

        final Asset asset = Asset;
        if(asset == null) return;

        AssetRepository.getAssetContentAsync(context, asset, new TzCompletionStatusNotifier() {
            @Override
            public void onSuccess() {
                context.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Unlike the base class, no load animation group is run for images.
                        if (target instanceof ImageView) {
                            ((ImageView) target).setImageDrawable(asset.getDrawableContent());
                        }  else {
                            if (target instanceof VideoView) {
                                ((VideoView) target).setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                                    @Override
                                    public void onPrepared(MediaPlayer mp) {
                                        target.setVisibility(View.VISIBLE);

                                        // Looping is off, so the completion listener below fires
                                        // after one playback.
                                        mp.setLooping(false);
                                        ((VideoView) target).start();
                                    }
                                });

                                ((VideoView) target).setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                    // INVISIBLE keeps the view's space in the layout, whereas GONE
                                    // would let the surrounding views shift.
                                    @Override
                                    public void onCompletion(MediaPlayer mp) {
                                        //video complete, hide the video view
                                        target.setVisibility(View.INVISIBLE);
                                    }
                                });

                                ((VideoView) target).setVideoPath(asset.getVideoPath());
                            } else {
                                //Set as background
                                target.setBackground(asset.getDrawableContent());
                            }
                        }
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
