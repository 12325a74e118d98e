/*
 * Shows one asset in a view, with the display chosen by the view's type. The static helpers find
 * or take the view, hide it with GONE when there is no element, or make it visible, and then call
 * the instance applyLayout. Because subclasses override that instance method, the helpers reach
 * their layouts too. The instance methods set the back color, fetch the asset asynchronously, and
 * on the UI thread show it as an image, as looping video once prepared, or as the background.
 * applyLayoutScaled differs only in fetching through the scaled loader, which is given the target
 * view.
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

//Displays a single asset (image, video or background) in a view
public class GraphicElement extends ElementBase {
    /**
     * When the id matches no view, nothing happens.
     */
    public static void applyLayout(final Activity context, View activityView, int viewId, GraphicElement ele){
        final View target = activityView.findViewById(viewId);
        if(target == null) return;

        applyLayout(context, viewId, target, ele);
    }

    /**
     * Both visibility changes are posted to the UI thread before the element's own layout work is
     * posted.
     */
    public static void applyLayout(final Activity context, int viewId, final View target, GraphicElement ele){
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
     * Unlike applyLayout, a null element leaves the view as it is instead of hiding it.
     */
    public static void applyLayoutKeepEmpty(final Activity context, View activityView, int viewId, GraphicElement ele){
        if(ele == null) return;

        View target = activityView.findViewById(viewId);
        if(target == null) return;

        ele.applyLayout(context, target);
    }

    //sets layout of a graphic view to this specific element
    public void applyLayout(final Activity context, final View target){
        //check background color
        if(!TextUtils.isEmpty(BackColor)) {
            // Color.parseColor throws IllegalArgumentException for strings it cannot parse.
            context.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    target.setBackgroundColor(Color.parseColor(BackColor));
                }
            });
        }

        // Copied into a final local so the callbacks capture the asset as it was when loading
        // began.
        final Asset asset = Asset;
        // Without an asset, only the back color is applied.
        if(asset == null) return;

        AssetRepository.getAssetContentAsync(context, asset, new TzCompletionStatusNotifier() {
            @Override
            public void onSuccess() {
                context.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (target instanceof ImageView) {
                            ((ImageView) target).setImageDrawable(asset.getDrawableContent());

                            playOnLoadAnimations(target);
                        }  else {
                            if (target instanceof VideoView) {
                                ((VideoView) target).setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                                    @Override
                                    public void onPrepared(MediaPlayer mp) {
                                        // The video view is made visible only once playback is
                                        // ready.
                                        target.setVisibility(View.VISIBLE);

                                        mp.setLooping(true);
                                        ((VideoView) target).start();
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
                // A failed load is only logged, and the view keeps any back color already set.
                PelvaliaApplication.logNegativeEvent("Failed to load asset content for " + asset.URL);
            }
        });
    }

    //sets layout of a graphic view to this specific element, loading the asset scaled to the view
    public void applyLayoutScaled(final Activity context, final View target){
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

        // The target is passed so the repository can load content sized for it.
        AssetRepository.getAssetContentScaledAsync(context, asset, target, new TzCompletionStatusNotifier() {
            @Override
            public void onSuccess() {
                context.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (target instanceof ImageView) {
                            ((ImageView) target).setImageDrawable(asset.getDrawableContent());

                            playOnLoadAnimations(target);
                        }  else {
                            if (target instanceof VideoView) {
                                ((VideoView) target).setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                                    @Override
                                    public void onPrepared(MediaPlayer mp) {
                                        target.setVisibility(View.VISIBLE);

                                        mp.setLooping(true);
                                        ((VideoView) target).start();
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
