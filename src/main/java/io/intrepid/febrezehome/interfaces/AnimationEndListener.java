package io.intrepid.febrezehome.interfaces;

import android.view.animation.Animation;

/**
 * An AnimationListener where only onAnimationEnd needs overriding.
 */
public abstract class AnimationEndListener implements Animation.AnimationListener {

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
