/*
 * Plays the reader's show and hide animations on a view: alpha fades in and out, and translations
 * that slide a view in from one side or out toward one. slideIn makes the view visible before it
 * starts, while slideOut sets it to GONE when the animation ends and only then calls the optional
 * callback. Listeners are attached before each animation is started.
 */
package com.soltetia.cartoon.common.read;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import com.soltetia.cartoon.animation.BuiltTranslateAnimation;

public class ReadAnimUtil {

    /**
     * The side a slide starts from or ends at.
     */
    public enum AnimLocation {
        TOP,BOTTOM,LEFT,RIGHT
    }

    /**
     * Called once a slide animation has ended.
     */
    public interface AnimEndCallback{
        void onFinish();
    }

    /**
     * Uses a default duration of 800 ms.
     */
    public static void fadeOut(View view, final Animation.AnimationListener listener) {
        fadeOut(view, 800, listener);
    }

    public static void fadeOut(View view, int millis, final Animation.AnimationListener listener) {
        AlphaAnimation alpha = new AlphaAnimation(1.0F, 0.0F);
        alpha.setDuration(millis);
        alpha.setAnimationListener(listener);
        view.startAnimation(alpha);
    }

    public static void fadeIn(View parentTv, int duration, final Animation.AnimationListener animationListener) {
        // Starts at 0.2 alpha rather than fully transparent, so the view never fully disappears at
        // the start.
        AlphaAnimation alpha = new AlphaAnimation(0.2F, 1F);
        alpha.setDuration(duration);
        alpha.setAnimationListener(animationListener);
        parentTv.startAnimation(alpha);
    }

    public static void slideIn(final View view, final AnimLocation location){
        slideIn(view,location, null);
    }

    /**
     * Only the from-value for the chosen side is set; a null location leaves the builder's
     * defaults untouched.
     */
    public static void slideIn(final View view, final AnimLocation location, final AnimEndCallback callback){
        BuiltTranslateAnimation.Builder builder = new BuiltTranslateAnimation.Builder(false, 100L, 0L);
        if(location!=null){
            switch (location){
                case TOP:
                    builder.setFromYValue(-1.0F);
                    break;
                case BOTTOM:
                    builder.setFromYValue(1.0F);
                    break;
                case LEFT:
                    builder.setFromXValue(-1.0F);
                    break;
                case RIGHT:
                    builder.setFromXValue(1.0F);
                    break;
                default:
                    break;
            }
        }
        Animation animation = builder.build();
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if(callback!=null){
                    callback.onFinish();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        // The view is made visible first so the slide is drawn from its first frame.
        view.setVisibility(View.VISIBLE);
        view.startAnimation(animation);
    }

    public static void slideOut(final View view, final AnimLocation location){
        slideOut(view,location, null);
    }

    /**
     * Only the to-value for the chosen side is set; a null location leaves the builder's defaults
     * untouched.
     */
    public static void slideOut(final View view, final AnimLocation location, final AnimEndCallback callback){
        BuiltTranslateAnimation.Builder builder = new BuiltTranslateAnimation.Builder(false, 300L, 0L);
        if(location!=null){
            switch (location){
                case TOP:
                    builder.setToYValue(-1.0F);
                    break;
                case BOTTOM:
                    builder.setToYValue(1.0F);
                    break;
                case LEFT:
                    builder.setToXValue(-1.0F);
                    break;
                case RIGHT:
                    builder.setToXValue(1.0F);
                    break;
                default:
                    break;
            }
        }
        Animation animation = builder.build();
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Hidden before the callback runs, so the callback already sees the view as GONE.
                view.setVisibility(View.GONE);
                if(callback!=null){
                    callback.onFinish();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        view.startAnimation(animation);
    }
}
