/*
 * Draws an endlessly scrolling gradient by sliding two stacked image views, each holding a
 * two-color linear gradient, leftward across the view's width. One looping animator moves both
 * views on every frame. On each repeat the views swap roles, and the one that has just left on the
 * left is repainted with the next color pair so it can re-enter from the right. Colors come from a
 * circular deque that rotates one step per gradient, so neighbouring gradients share a color.
 * Changing the colors or the duration rebuilds both drawables and restarts the loop.
 */
package io.intrepid.febrezehome.view;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import io.intrepid.febrezehome.R;

import java.util.ArrayDeque;

public class GradientView extends FrameLayout {

    private static final int DEFAULT_DURATION = 8000;
    private static final int[] DEFAULT_COLORS = {
            Color.BLUE,
            Color.RED,
            Color.GREEN
    };

    private int slideDuration = DEFAULT_DURATION;

    ImageView imageView1;
    ImageView imageView2;
    GradientDrawable gradientDrawable;
    GradientDrawable gradientDrawable2;
    /**
     * Width from the last measure pass. It is zero until the first onMeasure, so the views don't
     * move before layout even though the animator starts in init.
     */
    int parentWidth;

    private int[] colors = DEFAULT_COLORS;
    ArrayDeque<Integer> colorDeque;

    /**
     * True while imageView1 slides out and imageView2 slides in; each repeat toggles it.
     */
    boolean colorFlip = true;

    ValueAnimator gradientAnimator;

    public GradientView(Context context) {
        super(context);
        init();
    }

    public GradientView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        init();
    }

    public GradientView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        init();
    }

    @TargetApi(21)
    public GradientView(Context context, AttributeSet attributeSet, int defStyleAttr, int defStyleRes) {
        super(context, attributeSet, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.gradient_view, this);

        colorDeque = new CircularDeque();

        imageView1 = (ImageView) findViewById(R.id.img_1);
        imageView2 = (ImageView) findViewById(R.id.img_2);

        initDeque();

        startAnimationLoop();

    }

    /**
     * Refills in array order. An empty colors array leaves the deque empty, and the first
     * removeFirst then throws NoSuchElementException.
     */
    private void initDeque() {
        colorDeque.clear();
        for (int i = 0; i < colors.length; i++) {
            colorDeque.addLast(colors[i]);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        parentWidth = MeasureSpec.getSize(widthMeasureSpec);
    }


    /**
     * Each pair is the current tail followed by the rotated head, and Java evaluates the
     * initializer left to right, so peekLast must come first. With blue, red, green, the first
     * drawable gets green→blue and the deque becomes red, green, blue. The second gets blue→red
     * and the deque becomes green, blue, red.
     */
    private void setDrawableColors() {
        gradientDrawable = new GradientDrawable(
                GradientDrawable.Orientation.TL_BR,
                new int[] {
                        colorDeque.peekLast(),
                        colorDeque.removeFirst()
                });

        imageView1.setImageDrawable(gradientDrawable);

        gradientDrawable2 = new GradientDrawable(
                GradientDrawable.Orientation.BL_TR,
                new int[] {
                        colorDeque.peekLast(),
                        colorDeque.removeFirst()
                });

        imageView2.setImageDrawable(gradientDrawable2);
    }

    private void startAnimationLoop() {
        // Reset so imageView1, which holds the first pair, starts on screen and imageView2 starts
        // just off to the right.
        colorFlip = true;

        setDrawableColors();

        // The old loop is cancelled so it stops moving the views while the new animator runs.
        if (gradientAnimator != null && gradientAnimator.isRunning()) {
            gradientAnimator.cancel();
        }

        gradientAnimator = ValueAnimator.ofFloat(0, 1);
        gradientAnimator.setDuration(slideDuration);
        gradientAnimator.setRepeatCount(ValueAnimator.INFINITE);
        gradientAnimator.setRepeatMode(ValueAnimator.RESTART);
        gradientAnimator.setInterpolator(new LinearInterpolator());

        gradientAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float val = animation.getAnimatedFraction();

                // At width 1000 and fraction 0.25, width is -250 and adjustedWith is 750, so the
                // outgoing view sits 250 px left and the incoming one sits edge to edge on its
                // right.
                float width = -val * parentWidth;
                float adjustedWith = width + parentWidth;

                imageView1.setTranslationX(colorFlip ? width : adjustedWith);
                imageView2.setTranslationX(colorFlip ? adjustedWith : width);
            }
        });

        gradientAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                // At a repeat the outgoing view has reached -parentWidth, and flipping makes it
                // the incoming one at +parentWidth, so it is repainted while off screen.
                // Continuing the example, imageView1 gets red→green to follow the blue→red still
                // showing.
                colorFlip = !colorFlip;

                int[] newColors = new int[] {
                        colorDeque.peekLast(),
                        colorDeque.removeFirst()
                };

                if (colorFlip) {
                    gradientDrawable2.setColors(newColors);
                } else {
                    gradientDrawable.setColors(newColors);
                }
            }
        });

        gradientAnimator.start();
    }


    /**
     * Resets the deque to the new order, so cycling restarts from the array's first color.
     */
    public void setColors(int[] colors) {
        this.colors = colors;
        initDeque();

        startAnimationLoop();

    }

    /**
     * The deque is left as is, so the restarted loop continues from the current rotation.
     */
    public void setSlideDuration(int slideDuration) {
        this.slideDuration = slideDuration;
        startAnimationLoop();
    }


    // Deque whose removeFirst moves the head to the tail, so colors cycle endlessly
    private class CircularDeque extends ArrayDeque<Integer> {
        @Override
        public Integer removeFirst() {
            // Re-adding the head keeps the size equal to the color count, so the animation never
            // drains the deque.
            Integer ret = super.removeFirst();
            if (ret == null) {
                return ret;
            }

            addLast(ret);
            return ret;
        }
    }

}
