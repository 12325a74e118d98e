/*
 * Base model for elements such as ButtonElement and CheckboxElement, holding shared appearance
 * settings, an asset, a sort order and named animation groups. The play methods resolve a group id
 * to each matching AnimationGroup and turn its commands into animators on the target view's alpha,
 * position, rotation or scale. They run those animators in an AnimatorSet, either one after
 * another with a restart on each end up to RepeatLimit, or together with per-animator repeat
 * counts. The field repCt holds the sequential restart count and is reset each time a group
 * starts.
 */
package com.pelvalia.mobilecore.models.elements;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.support.annotation.NonNull;
import android.view.View;

import com.pelvalia.mobilecore.UIHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

public abstract class ElementBase implements Comparable<ElementBase>, Serializable {
    public boolean IsVisible = true;
    public boolean IsEnabled = true;
    /**
     * Color text for Color.parseColor in subclasses; empty or null leaves the background as it is.
     */
    public String BackColor;
    /**
     * Scaled by 255 in subclasses, so 1.0 is opaque; 0 or below leaves alpha unchanged.
     */
    public float Alpha;
    public String HighlightColor;
    public String OnLoadRunThisAnimationGroup;
    public String OnInteractionRunThisAnimationGroup;
    public String ContentElementKey;

    public int SortOrder;
    public List<AnimationGroup> AnimationGroups;

    public HashMap<String, String> AppSettings;

    public Asset Asset;

    /**
     * Ascending by SortOrder: 2 against 5 gives -3, so the element with 2 sorts first.
     */
    @Override
    public int compareTo(@NonNull ElementBase elementBase) {
        return this.SortOrder - elementBase.SortOrder;
    }

    public void playOnLoadAnimations(View target) {
        if (OnLoadRunThisAnimationGroup == null) {
            return;
        }

        playAnimationGroup(target, OnLoadRunThisAnimationGroup);
    }

    public void playOnInteractionAnimations(View target) {
        if (OnInteractionRunThisAnimationGroup == null) {
            return;
        }

        playAnimationGroup(target, OnInteractionRunThisAnimationGroup);
    }

    /**
     * Plays every group whose id matches exactly and case-sensitively, so duplicate ids start
     * several sets on the same view at once; null AnimationGroups does nothing.
     */
    public void playAnimationGroup(View target, String animationGroupId) {
        if (AnimationGroups == null) {
            return;
        }

        for (AnimationGroup aniGrp : AnimationGroups) {
            if (aniGrp.AnimationGroupId.contentEquals(animationGroupId)) {
                playAnimationGroup(target, aniGrp);
            }
        }

    }

    // Number of repeats already played by a sequential animation group
    public int repCt = 0;
    /**
     * Builds the animators from the commands in list order, which is also the play order for
     * sequential groups; commands with a null type are skipped.
     */
    public void playAnimationGroup(final View target, final AnimationGroup aniGrp) {
        final AnimatorSet animatorSet = new AnimatorSet();
        List<Animator> animators = new ArrayList<>();
        for (AnimationCommand aniCmd : aniGrp.AnimationCommands) {

            if (aniCmd.AnimationCommandType == null) {
                continue;
            }

            ObjectAnimator objectAnimator;
            switch (aniCmd.AnimationCommandType) {
                case FadeIn:
                    // Each case animates from a fixed start value, not the view's current one,
                    // e.g. FadeIn sets alpha to 0 and rises to 1 over Duration ms.
                    objectAnimator =
                    ObjectAnimator.ofFloat(target, "alpha",  0f, 1f);
                    objectAnimator.setDuration(aniCmd.Duration);
                    animators.add(objectAnimator);
                    break;
                // Flips turn a full 360 degrees about the Y axis for left and right or the X axis
                // for up and down, so the view ends as it began; the sign sets the direction.
                case FlipRight:
                    objectAnimator =
                    ObjectAnimator.ofFloat(target, "rotationY", 0, -360);
                    objectAnimator.setDuration(aniCmd.Duration);
                    animators.add(objectAnimator);
                    break;
                case FlipLeft:
                    objectAnimator =
                    ObjectAnimator.ofFloat(target, "rotationY", 0, 360);
                    objectAnimator.setDuration(aniCmd.Duration);
                    animators.add(objectAnimator);
                    break;
                case FlipUp:
                    objectAnimator =
                    ObjectAnimator.ofFloat(target, "rotationX", 0, 360);
                    objectAnimator.setDuration(aniCmd.Duration);
                    animators.add(objectAnimator);
                    break;
                case FlipDown:
                    objectAnimator =
                    ObjectAnimator.ofFloat(target, "rotationX", 0, -360);
                    objectAnimator.setDuration(aniCmd.Duration);
                    animators.add(objectAnimator);
                    break;
                case FadeOut:
                    objectAnimator =
                    ObjectAnimator.ofFloat(target, "alpha",  1f, 0f);
                    objectAnimator.setDuration(aniCmd.Duration);
                    animators.add(objectAnimator);
                    break;
                // Slides animate the absolute x or y from 0, so the view first jumps to the
                // parent's left or top edge and then moves 100 pixels: SlideLeft to x -100,
                // SlideRight to x 100, SlideUp to y 100, SlideDown to y -100.
                case SlideLeft:
                    objectAnimator =
                    ObjectAnimator.ofFloat(target, "x",  0f, -100f);
                    objectAnimator.setDuration(aniCmd.Duration);
                    animators.add(objectAnimator);
                    break;
                case SlideRight:
                    objectAnimator =
                    ObjectAnimator.ofFloat(target, "x",  0f, 100f);
                    objectAnimator.setDuration(aniCmd.Duration);
                    animators.add(objectAnimator);
                    break;
                case SlideUp:
                    objectAnimator =
                    ObjectAnimator.ofFloat(target, "y",  0f, 100f);
                    objectAnimator.setDuration(aniCmd.Duration);
                    animators.add(objectAnimator);
                    break;
                case SlideDown:
                    objectAnimator =
                    ObjectAnimator.ofFloat(target, "y",  0f, -100f);
                    objectAnimator.setDuration(aniCmd.Duration);
                    animators.add(objectAnimator);
                    break;
                // Zoom adds two animators, scaleX and scaleY, with the same duration; in a
                // sequential group they run one after the other, so width scales before height.
                case ZoomIn:
                    objectAnimator =
                    ObjectAnimator.ofFloat(target, "scaleX",  0f, 1f);
                    objectAnimator.setDuration(aniCmd.Duration);
                    animators.add(objectAnimator);

                    objectAnimator =
                    ObjectAnimator.ofFloat(target, "scaleY",  0f, 1f);
                    objectAnimator.setDuration(aniCmd.Duration);
                    animators.add(objectAnimator);
                    break;
                case ZoomOut:
                    objectAnimator =
                    ObjectAnimator.ofFloat(target, "scaleX",  1f, 0f);
                    objectAnimator.setDuration(aniCmd.Duration);
                    animators.add(objectAnimator);

                    objectAnimator =
                    ObjectAnimator.ofFloat(target, "scaleY",  1f, 0f);
                    objectAnimator.setDuration(aniCmd.Duration);
                    animators.add(objectAnimator);
                    break;
                case RotateLeft:
                    objectAnimator =
                    ObjectAnimator.ofFloat(target, "rotation", 0, -360);
                    objectAnimator.setDuration(aniCmd.Duration);
                    animators.add(objectAnimator);
                    break;
                case RotateRight:
                    objectAnimator =
                    ObjectAnimator.ofFloat(target, "rotation", 0, 360);
                    objectAnimator.setDuration(aniCmd.Duration);
                    animators.add(objectAnimator);
                    break;
                // Swaps the view's background for a three-frame AnimationDrawable of generated
                // bitmaps at 300 ms each and starts it at once; it adds no animator, so Duration,
                // RepeatLimit and ReverseOnRepeat do not apply.
                case PushIn:
                    AnimationDrawable an = new AnimationDrawable();
                    an.addFrame(getDrawableForFrameNumber(1, target), 300);
                    an.addFrame(getDrawableForFrameNumber(2, target), 300);
                    an.addFrame(getDrawableForFrameNumber(3, target), 300);
                    target.setBackgroundDrawable(an);
                    an.start();
                    break;
                // These types add nothing, so a Pause does not delay a sequential group.
                case Pause:
                case PushOut:
                case PushInOut:
                case Wobble:
                default:
                    //Unimplemented
                    break;
            }
        }

        // repCt is one field for the whole element, so starting any group resets the count of a
        // sequential group still running on it.
        repCt = 0;

        if (aniGrp.RunSequentially) {
            animatorSet.playSequentially(animators);
            animatorSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    // Each end restarts the whole set while repCt, read and then incremented, is
                    // below RepeatLimit: a limit of 2 restarts at counts 0 and 1, giving three
                    // plays; 0 gives one; below 0 loops forever. ReverseOnRepeat only affects
                    // parallel groups.
                    if (aniGrp.RepeatLimit < 0 || repCt++ < aniGrp.RepeatLimit) {
                        animatorSet.start();
                    }
                }
            });
        }
        else{
            animatorSet.playTogether(animators);
            Collection<Animator> anis = animatorSet.getChildAnimations();
            for (Animator ani : anis) {
                // The cast holds because only ObjectAnimators are added; each child repeats on its
                // own, so children of different durations repeat out of step.
                ObjectAnimator anio = (ObjectAnimator)ani;
                // A RepeatLimit of 3 gives repeat count 2, so three plays, and 0 or 1 plays once.
                // A RepeatLimit below 0 loops forever, as in sequential groups.
                anio.setRepeatCount(aniGrp.RepeatLimit < 0 ? ValueAnimator.INFINITE : Math.max(aniGrp.RepeatLimit - 1, 0));
                // REVERSE plays every second run backwards, e.g. FadeIn goes 0 to 1 and then 1 to
                // 0.
                if (aniGrp.ReverseOnRepeat) {
                    anio.setRepeatMode(ValueAnimator.REVERSE);
                }
            }
        }

        // Starts the first play in both modes; later sequential plays come from the end listener.
        animatorSet.start();
    }

    /**
     * Draws a transparent 100 by 50 pixel bitmap labelled "Frame n" in white 20 px text at (10,
     * 30); fi only changes the label.
     */
    private BitmapDrawable getDrawableForFrameNumber(int fi, View target) {
        Bitmap bm = Bitmap.createBitmap(100, 50, Bitmap.Config.ARGB_8888);
        Canvas cs = new Canvas(bm);

        cs.drawColor(Color.TRANSPARENT);

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(20);
        paint.setColor(Color.WHITE);

        cs.drawText("Frame " + fi, 10, 30, paint);

        // Passing the activity's resources lets the drawable scale for the screen density.
        return new BitmapDrawable(UIHelper.getActivity(target).getResources(), bm);
    }
}
