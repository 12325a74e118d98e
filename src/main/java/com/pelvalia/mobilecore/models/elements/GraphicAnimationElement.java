/*
 * Plays a frame-by-frame image animation and property-animator effects on a view. applyLayout sets
 * the back color, waits for loadAssets to fetch every frame asset, then, for ImageView targets
 * only, runs the load group and calls playAnimations. playAnimations builds an AnimationDrawable
 * as the view's background and, for a positive RepeatLimit, polls through checkIfAnimationDone to
 * restart it. The counters ctr, limit and animationCtr are instance state shared between these
 * steps. playAnimationGroup turns each AnimationCommand into ObjectAnimators and runs them
 * sequentially or together.
 */
package com.pelvalia.mobilecore.models.elements;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.pelvalia.mobilecore.PelvaliaApplication;
import com.pelvalia.mobilecore.TzCompletionStatusNotifier;
import com.pelvalia.mobilecore.repositories.AssetRepository;

import java.util.ArrayList;
import java.util.List;

public class GraphicAnimationElement extends GraphicElement {
    /**
     * Frame assets in playback order; null means there are no frames to load or play.
     */
    public ArrayList<Asset> AssetsToAnimate;
    /**
     * Duration given to AnimationDrawable.addFrame for every frame, in milliseconds.
     */
    public int FrameDuration;
    //if >= 0 specifies how many times to repeat, if < 0 repeats for as long as screen is active
    public int RepeatLimit;
    /**
     * A negative value plays every asset; otherwise only the first FrameStopIndex assets become
     * frames, so 3 with five assets plays frames 0, 1 and 2.
     */
    public int FrameStopIndex;

    /**
     * Count of assets fetched so far. It is reset on each loadAssets call and only changed on the
     * UI thread.
     */
    public int ctr;
    /**
     * Number of frames playAnimations adds, derived from FrameStopIndex.
     */
    public int limit;
    /**
     * Passes finished by the one-shot drawable, counted by checkIfAnimationDone.
     */
    public int animationCtr;
    /**
     * Set once every asset has loaded, so later loadAssets calls report success at once without
     * fetching again.
     */
    boolean assetsLoaded = false;

    /**
     * Starts one asynchronous fetch per asset and calls callback.onSuccess only when the last one
     * completes. With an empty list no fetch starts and no callback is made. Each failing asset
     * calls callback.onFailure once, and onSuccess then never fires because ctr cannot reach the
     * list size.
     */
    public void loadAssets(final Activity context, final TzCompletionStatusNotifier callback){
        ctr = 0;

        if(assetsLoaded){
            callback.onSuccess();
            return;
        }

        if(AssetsToAnimate == null) {
            callback.onSuccess();
            return;
        }

        for(int i = 0; i < AssetsToAnimate.size(); i++) {
            final Asset asset = AssetsToAnimate.get(i);

            // Fetches may finish in any order, so completion is tracked by counting rather than by
            // index.
            AssetRepository.getAssetContentAsync(context, asset, new TzCompletionStatusNotifier() {
                @Override
                public void onSuccess() {
                    // Counting on the UI thread makes concurrent completions update ctr one at a
                    // time.
                    context.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ctr++;
                            // With three assets, ctr goes 1, 2, 3, and only the third success
                            // marks the assets loaded and notifies the caller.
                            if (ctr == AssetsToAnimate.size()) {
                                assetsLoaded = true;
                                callback.onSuccess();
                            }
                        }
                    });
                }

                @Override
                public void onFailure(String ex) {
                    PelvaliaApplication.logNegativeEvent("Failed to load asset content for " + asset.URL);
                    callback.onFailure(ex);
                }
            });
        }
    }

    public void playAnimations(final Activity context, final View target) {
        // Without an asset list there are no frames to play.
        if(AssetsToAnimate == null) {
            return;
        }

        final AnimationDrawable animation = new AnimationDrawable();

        // A negative limit lets the drawable loop by itself. Otherwise it plays one pass, and any
        // further passes are driven by checkIfAnimationDone.
        if(RepeatLimit < 0){
            animation.setOneShot(false);
        } else {
            animation.setOneShot(true);
        }

        if(FrameStopIndex < 0){
            limit = AssetsToAnimate.size();
        } else {
            limit = FrameStopIndex;
        }

        // When applyLayout has already loaded the assets, this returns immediately through the
        // assetsLoaded check.
        loadAssets(context, new TzCompletionStatusNotifier() {
            @Override
            public void onSuccess() {
                context.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // With FrameStopIndex 2, only assets 0 and 1 become frames.
                        for (int i = 0; i < limit; i++) {
                            Asset asset = AssetsToAnimate.get(i);
                            animation.addFrame(asset.getDrawableContent(), FrameDuration);
                        }
                        target.setBackgroundDrawable(animation);

                        // The pass counter is reset before polling so that a replay starts
                        // counting from zero.
                        animationCtr = 0;
                        animation.start();

                        // RepeatLimit 0 plays a single pass with no polling. RepeatLimit 3 plays
                        // the first pass and is then restarted twice by the polling loop.
                        if(RepeatLimit > 0){
                            checkIfAnimationDone(animation);
                        }

                        //play the interaction animation group if one is set
                        if(OnInteractionRunThisAnimationGroup != null && !OnInteractionRunThisAnimationGroup.equalsIgnoreCase("")) {
                            playAnimationGroup(target, OnInteractionRunThisAnimationGroup);
                        }
                    }
                });
            }

            // Failures are not handled here; loadAssets has already logged each failed asset.
            @Override
            public void onFailure(String ex) {

            }
        });
    }

    //animates along with a queue of specified images on user interaction
    @Override
    public void playOnInteractionAnimations(View view) {
        // Uses every asset regardless of FrameStopIndex and does not call loadAssets, so the
        // assets must already have been loaded. A new AnimationDrawable is not one-shot, so this
        // sequence loops.
        AnimationDrawable animation = new AnimationDrawable();
        for (Asset asset : AssetsToAnimate) {
            animation.addFrame(asset.getDrawableContent(), FrameDuration);
        }
        view.setBackgroundDrawable(animation);
        animation.start();

        if(OnInteractionRunThisAnimationGroup == null){
            return;
        }

        playAnimationGroup(view, OnInteractionRunThisAnimationGroup);
    }

    //Used to handle repeating animations
    private void checkIfAnimationDone(final AnimationDrawable animation){
        // Polls every 100 ms on a Handler for the calling thread, which is the UI thread when
        // reached from playAnimations.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Compares the current drawable with the last frame by identity. Until the last
                // frame is showing, the check is scheduled again.
                if (animation.getCurrent() != animation.getFrame(animation.getNumberOfFrames() - 1)) {
                    checkIfAnimationDone(animation);
                } else {
                    animationCtr++;
                    // Trace for RepeatLimit 3: after passes one and two animationCtr is 1 and then
                    // 2, and the drawable restarts each time; after pass three it is 3 and polling
                    // ends.
                    if (animationCtr < RepeatLimit || RepeatLimit < 0) {
                        // A one-shot drawable still counts as running on its last frame, and
                        // start() restarts it only once it is stopped.
                        animation.stop();
                        animation.start();
                        checkIfAnimationDone(animation);
                    }
                }
            }
        }, 100);
    }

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

        // Frames are loaded before any playback. The nested loadAssets call inside playAnimations
        // then finds assetsLoaded set.
        loadAssets(context, new TzCompletionStatusNotifier() {
            @Override
            public void onSuccess() {
                context.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Non-ImageView targets get only the back color: no load group and no
                        // frames.
                        if (target instanceof ImageView) {
                            // The load group starts before the frame animation is built.
                            playOnLoadAnimations(target);

                            playAnimations(context, target);
                        }
                    }
                });
            }

            @Override
            public void onFailure(String ex) {

            }
        });
    }

    @Override
    public void playOnLoadAnimations(View imgView) {
        // Without a load group id, no property animation runs.
        if(OnLoadRunThisAnimationGroup == null){
            return;
        }
        playAnimationGroup(imgView, OnLoadRunThisAnimationGroup);
    }

    @Override
    public void playAnimationGroup(View imgView, String groupId) {
        if(AnimationGroups == null) return;

        // Ids are matched case-sensitively with contentEquals, and every group with the id is
        // played, so duplicate ids run together.
        for(AnimationGroup aniGrp : AnimationGroups){
            if(aniGrp.AnimationGroupId.contentEquals(groupId))
                playAnimationGroup(imgView, aniGrp);
        }
    }

    @Override
    public void playAnimationGroup(View imgView, final AnimationGroup aniGrp) {
        // Builds one ObjectAnimator per command, and two for zoom commands (scaleX and scaleY),
        // all with the command's Duration.
        AnimatorSet set = new AnimatorSet();
        List<Animator> l = new ArrayList<>();
        for(AnimationCommand aniCmd : aniGrp.AnimationCommands){
            // Commands with no type, or a type without a case below, add no animator.
            if(aniCmd.AnimationCommandType == null){
                continue;
            }
            switch (aniCmd.AnimationCommandType){
                case RotateLeft:
                    ObjectAnimator animator = ObjectAnimator.ofFloat(imgView, "rotation", 0, -360);
                    animator.setDuration(aniCmd.Duration);
                    l.add(animator);
                    break;
                case RotateRight:
                    animator = ObjectAnimator.ofFloat(imgView, "rotation", 0, 360);
                    animator.setDuration(aniCmd.Duration);
                    l.add(animator);
                    break;
                case FlipLeft:
                    animator = ObjectAnimator.ofFloat(imgView, "rotationY", 0, 360);
                    animator.setDuration(aniCmd.Duration);
                    l.add(animator);
                    break;
                case FlipRight:
                    animator = ObjectAnimator.ofFloat(imgView, "rotationY", 0, -360);
                    animator.setDuration(aniCmd.Duration);
                    l.add(animator);
                    break;
                case FadeIn:
                    animator = ObjectAnimator.ofFloat(imgView, "alpha", 0, 1);
                    animator.setDuration(aniCmd.Duration);
                    l.add(animator);
                    break;
                case FadeOut:
                    animator = ObjectAnimator.ofFloat(imgView, "alpha", 1, 0);
                    animator.setDuration(aniCmd.Duration);
                    l.add(animator);
                    break;
                case FlipUp:
                    animator = ObjectAnimator.ofFloat(imgView, "rotationX", 0, 360);
                    animator.setDuration(aniCmd.Duration);
                    l.add(animator);
                    break;
                case FlipDown:
                    animator = ObjectAnimator.ofFloat(imgView, "rotationX", 0, -360);
                    animator.setDuration(aniCmd.Duration);
                    l.add(animator);
                    break;
                case ZoomOut:
                    animator = ObjectAnimator.ofFloat(imgView, "scaleX", 1, 0);
                    animator.setDuration(aniCmd.Duration);
                    l.add(animator);

                    animator = ObjectAnimator.ofFloat(imgView, "scaleY", 1, 0);
                    animator.setDuration(aniCmd.Duration);
                    l.add(animator);
                    break;
                case ZoomIn:
                    animator = ObjectAnimator.ofFloat(imgView, "scaleX", 0, 1);
                    animator.setDuration(aniCmd.Duration);
                    l.add(animator);

                    animator = ObjectAnimator.ofFloat(imgView, "scaleY", 0, 1);
                    animator.setDuration(aniCmd.Duration);
                    l.add(animator);
                    break;
                case SlideRight:
                    // Slides animate the absolute x or y position from 0 to 100 or -100, so the
                    // view first jumps to position 0 and does not move relative to where it was.
                    animator = ObjectAnimator.ofFloat(imgView, "x", 0, 100);
                    animator.setDuration(aniCmd.Duration);
                    l.add(animator);
                    break;
                case SlideLeft:
                    animator = ObjectAnimator.ofFloat(imgView, "x", 0, -100);
                    animator.setDuration(aniCmd.Duration);
                    l.add(animator);
                    break;
                case SlideUp:
                    animator = ObjectAnimator.ofFloat(imgView, "y", 0, 100);
                    animator.setDuration(aniCmd.Duration);
                    l.add(animator);
                    break;
                case SlideDown:
                    animator = ObjectAnimator.ofFloat(imgView, "y", 0, -100);
                    animator.setDuration(aniCmd.Duration);
                    l.add(animator);
                    break;
            }
        }

        // repCt counts passes of a sequential group, with the first start counting as pass 1.
        repCt = 1;

        if(aniGrp.RunSequentially) {
            //playSequentially
            set.playSequentially(l);

            set.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    // Trace for RepeatLimit 3: the first end compares 1 < 3 and restarts, the
                    // second compares 2 < 3 and restarts, and the third compares 3 < 3 and stops,
                    // giving three passes. A RepeatLimit of 0 or 1 gives one pass.
                    if(aniGrp.RepeatLimit < 0 || repCt++ < aniGrp.RepeatLimit) {
                        set.start();
                    }
                }
            });
        } else {
            //playTogether
            set.playTogether(l);

            // Each animator repeats on its own. A repeat count of RepeatLimit - 1 gives
            // RepeatLimit passes in total, so RepeatLimit 0 or 1 plays once. A RepeatLimit below
            // 0 gives ObjectAnimator.INFINITE, as in sequential groups. The cast holds because
            // only ObjectAnimators are added above.
            for(Animator animation : set.getChildAnimations()){
                ObjectAnimator oa = (ObjectAnimator)animation;
                oa.setRepeatCount(aniGrp.RepeatLimit < 0 ? ObjectAnimator.INFINITE : Math.max(aniGrp.RepeatLimit - 1, 0));

                // With REVERSE, alternate passes run backwards, so FadeIn fades in and then fades
                // out.
                if(aniGrp.ReverseOnRepeat){
                    oa.setRepeatMode(ObjectAnimator.REVERSE);
                }
            }
        }

        set.start();
    }
}
