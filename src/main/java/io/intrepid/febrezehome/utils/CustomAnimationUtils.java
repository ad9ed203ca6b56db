/*
 * Builds fade and move animations that all decelerate and follow one duration rule: in test mode
 * every duration becomes zero, so animations finish at once. isAnimationInProgress lets callers
 * check whether an animation is mid-run.
 */
package io.intrepid.febrezehome.utils;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;

import io.intrepid.febrezehome.FebrezeHomeApplication;

public class CustomAnimationUtils {

    public static Animation getFadeInAnimation(int duration) {
        // Alpha runs from fully transparent (0.0) to opaque (1.0); the duration is in
        // milliseconds, as Animation.setDuration takes it.
        Animation fadeIn = new AlphaAnimation(0.0f , 1.0f);
        fadeIn.setInterpolator(new DecelerateInterpolator());
        setAnimationDuration(fadeIn, duration);
        return fadeIn;
    }

    public static Animation getFadeOutAnimation(int duration) {
        Animation fadeOut = new AlphaAnimation(1.0f, 0.0f);
        fadeOut.setInterpolator(new DecelerateInterpolator());
        setAnimationDuration(fadeOut, duration);
        return fadeOut;
    }

    public static Animation getTranslateAnimation(int duration, float fromXDelta, float toXDelta, float fromYDelta, float toYDelta) {
        // Deltas are pixel offsets from the view's own position, as this TranslateAnimation
        // constructor takes them.
        Animation translateDiagonal = new TranslateAnimation(fromXDelta, toXDelta, fromYDelta, toYDelta);
        translateDiagonal.setInterpolator(new DecelerateInterpolator());
        setAnimationDuration(translateDiagonal, duration);
        return translateDiagonal;
    }

    public static boolean isAnimationInProgress(Animation animation) {
        // True only between start and end; an animation that has not started returns false.
        return animation.hasStarted() && !animation.hasEnded();
    }

    private static void setAnimationDuration(Animation animation, long duration) {
        // A zero duration in test mode keeps tests from waiting on animations.
        if (FebrezeHomeApplication.isTestMode()) {
            animation.setDuration(0);
        } else {
            animation.setDuration(duration);

        }
    }
}
