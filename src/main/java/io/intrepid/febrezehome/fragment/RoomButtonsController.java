/*
 * Drives two expandable settings buttons for one device: an intensity button that fans out snooze
 * and boost options, and a light button that fans out night and path options. One animationState
 * field coordinates everything: click handlers switch on it, expand and collapse methods set the
 * in-between EXPANDING or COLLAPSING values, and animation end callbacks set the final ones.
 * Picking an option, or tapping a main button while its fan is open, collapses the fan, restyles
 * the main button and posts a sticky event with the current device id on the application bus.
 * setDevice feeds device modes into the buttons through refreshUi, and the room/home transition
 * methods hold those refreshes off through inHomeMode until the return animation completes.
 */
package io.intrepid.febrezehome.fragment;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.widget.Button;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import io.intrepid.febrezehome.FebrezeHomeApplication;
import io.intrepid.febrezehome.R;
import io.intrepid.febrezehome.interfaces.AnimationEndListener;
import io.intrepid.febrezehome.model.BoostEvent;
import io.intrepid.febrezehome.model.FebrezeDevice;
import io.intrepid.febrezehome.model.LightOffEvent;
import io.intrepid.febrezehome.model.NightLightEvent;
import io.intrepid.febrezehome.model.NormalEvent;
import io.intrepid.febrezehome.model.PathLightEvent;
import io.intrepid.febrezehome.model.SnoozeEvent;
import io.intrepid.febrezehome.utils.CustomAnimationUtils;
import io.intrepid.febrezehome.utils.DeviceUtils;
import io.intrepid.febrezehome.utils.IntensityMode;
import io.intrepid.febrezehome.utils.LedMode;
import io.intrepid.febrezehome.utils.ViewUtils;
import io.intrepid.febrezehome.view.RoomSettingsButton;

import timber.log.Timber;

public class RoomButtonsController {

    /**
     * EXPANDED states are the only ones where a main-button tap selects a mode; EXPANDING and
     * COLLAPSING mark an animation in flight, and the COLLAPSING states are ignored by the light
     * button and collapseExpandedButtons so a second collapse never starts on top of a running
     * one.
     */
    private enum AnimationState {
        COLLAPSED,
        INTENSITY_EXPANDED,
        INTENSITY_EXPANDING,
        INTENSITY_COLLAPSING,
        LED_EXPANDED,
        LED_EXPANDING,
        LED_COLLAPSING
    }

    /**
     * Also used as the vertical option's start offset, so it moves only after the diagonal
     * option's slide, and as the fade-out length in collapseButtons.
     */
    private static final int ANIMATION_DURATION_TRANSLATE = 200;
    private static final int ANIMATION_DURATION_FADE = 200;
    /**
     * Shorter than the 200 ms slide, so the options not chosen are gone halfway through the chosen
     * option's move.
     */
    private static final int ANIMATION_DURATION_COLLAPSE_FADE_OUT = 100;

    @InjectView(R.id.room_settings_intensity_button)
    Button intensityModeButton;
    @InjectView(R.id.snooze_btn_container)
    RoomSettingsButton snoozeBtnContainer;
    @InjectView(R.id.boost_btn_container)
    RoomSettingsButton boostBtnContainer;
    @InjectView(R.id.room_settings_light_button)
    Button lightModeButton;
    @InjectView(R.id.night_btn_container)
    RoomSettingsButton nightBtnContainer;
    @InjectView(R.id.path_btn_container)
    RoomSettingsButton pathBtnContainer;
    @InjectView(R.id.settings_button_overlay)
    View overlayView;

    private final Context context;


    /**
     * Null means no device; refreshUi then hides both main buttons, and getCurrentDeviceId would
     * throw.
     */
    private FebrezeDevice currentDevice;
    /**
     * True from prepareForRoomToHomeTransition until onHomeToRoomAnimationComplete; while set,
     * refreshUi does nothing, so setDevice only stores the device.
     */
    private boolean inHomeMode;
    /**
     * The mode last read from the device, restored on the main button when a collapse runs with
     * resetDefaultButton true.
     */
    private LedMode currentLedMode;
    private IntensityMode currentIntensityMode;

    private AnimationState animationState = AnimationState.COLLAPSED;

    /**
     * The running infinite level animation for boost, kept so the next mode change can cancel it.
     */
    private ObjectAnimator boostAnimator;

    /**
     * Binds the annotated views and click handlers from sourceView; every other method touches
     * these views, so this must run first.
     */
    public RoomButtonsController(View sourceView, Context context) {
        ButterKnife.inject(this, sourceView);
        this.context = context;
    }

    /**
     * Collapsed opens the intensity fan; a tap while it is still opening cancels it and restores
     * the stored mode, since expansion relabelled the button.
     */
    @OnClick(R.id.room_settings_intensity_button)
    public void onModeButtonClick() {
        switch (animationState) {
            case COLLAPSED:
                expandIntensityButtons();
                break;
            case INTENSITY_EXPANDING:
                collapseIntensityButtons(true);
                break;
            // Tapping the main button while the fan is open selects normal mode. The collapse runs
            // first because it moves the state to INTENSITY_COLLAPSING, which lets
            // setIntensityButtonState through; with the state still INTENSITY_EXPANDED it would
            // skip the update. False keeps the collapse end from overwriting normal with the old
            // stored mode.
            case INTENSITY_EXPANDED:
                collapseIntensityButtons(false);
                setIntensityButtonState(IntensityMode.INTENSITY_MODE_NORMAL);
                NormalEvent normalEvent = new NormalEvent(getCurrentDeviceId());
                FebrezeHomeApplication.bus.postSticky(normalEvent);
                break;
            // With the light fan open, the intensity button only closes it and does not open its
            // own fan; COLLAPSING states match no case and are ignored.
            case LED_EXPANDING:
            case LED_EXPANDED:
                collapseExpandedButtons();
                break;
        }
    }

    @OnClick(R.id.room_settings_light_button)
    public void onLightButtonClick() {
        // Mirrors onModeButtonClick: opens the light fan when collapsed, closes any open or
        // opening fan, and ignores taps while a collapse runs.
        switch (animationState) {
            case COLLAPSED:
                expandLedButtons();
                break;
            case INTENSITY_COLLAPSING:
                break;
            case INTENSITY_EXPANDED:
                collapseExpandedButtons();
                break;
            case INTENSITY_EXPANDING:
                collapseExpandedButtons();
                break;
            case LED_COLLAPSING:
                break;
            case LED_EXPANDING:
                collapseLedButtons(true);
                break;
            // Selects off. The collapse runs first for the same guard reason as the intensity
            // case.
            case LED_EXPANDED:
                collapseLedButtons(false);
                setLedButtonState(LedMode.LED_MODE_OFF);
                LightOffEvent lightOffEvent = new LightOffEvent(getCurrentDeviceId());
                FebrezeHomeApplication.bus.postSticky(lightOffEvent);
                break;
        }
    }

    /**
     * The overlay is visible only from the start of an expansion to the end of a collapse, so a
     * tap outside the options closes the fan and restores the stored mode.
     */
    @OnClick(R.id.settings_button_overlay)
    public void onOverlayClick() {
        collapseExpandedButtons();
    }

    /**
     * The state is set to collapsing first so main-button taps are ignored during the slide.
     * Snooze slides onto the intensity button while boost fades out, and the runnable applies and
     * posts snooze when the slide ends.
     */
    @OnClick(R.id.snooze_btn_container)
    public void onSnoozeButtonClick() {
        animationState = AnimationState.INTENSITY_COLLAPSING;
        animateSettingsBtnCollapse(snoozeBtnContainer, intensityModeButton, new Runnable() {
                    @Override
                    public void run() {
                        setIntensityButtonState(IntensityMode.INTENSITY_MODE_SNOOZE);
                        SnoozeEvent event = new SnoozeEvent(getCurrentDeviceId());
                        FebrezeHomeApplication.bus.postSticky(event);
                    }
                }, boostBtnContainer
        );
    }


    /**
     * Same as snooze with the roles swapped: boost slides in, snooze fades, and the boost mode
     * starts its looping level animation.
     */
    @OnClick(R.id.boost_btn_container)
    public void onBoostButtonClick() {
        animationState = AnimationState.INTENSITY_COLLAPSING;
        animateSettingsBtnCollapse(boostBtnContainer, intensityModeButton, new Runnable() {
                    @Override
                    public void run() {
                        setIntensityButtonState(IntensityMode.INTENSITY_MODE_BOOST);
                        BoostEvent event = new BoostEvent(getCurrentDeviceId());
                        FebrezeHomeApplication.bus.postSticky(event);
                    }
                }, snoozeBtnContainer
        );
    }

    /**
     * LED counterpart: night slides onto the light button, path fades, then night mode is applied
     * and posted.
     */
    @OnClick(R.id.night_btn_container)
    public void onNightLightButtonClick() {
        animationState = AnimationState.LED_COLLAPSING;
        animateSettingsBtnCollapse(nightBtnContainer, lightModeButton, new Runnable() {
                    @Override
                    public void run() {
                        setLedButtonState(LedMode.LED_MODE_NIGHT);
                        NightLightEvent event = new NightLightEvent(getCurrentDeviceId());
                        FebrezeHomeApplication.bus.postSticky(event);
                    }
                }, pathBtnContainer
        );
    }

    /**
     * Path slides onto the light button, night fades, then path mode is applied and posted.
     */
    @OnClick(R.id.path_btn_container)
    public void onPathLightButtonClick() {
        animationState = AnimationState.LED_COLLAPSING;
        animateSettingsBtnCollapse(pathBtnContainer, lightModeButton, new Runnable() {
                    @Override
                    public void run() {
                        setLedButtonState(LedMode.LED_MODE_PATH);
                        PathLightEvent event = new PathLightEvent(getCurrentDeviceId());
                        FebrezeHomeApplication.bus.postSticky(event);
                    }
                }, nightBtnContainer
        );
    }

    public void setDevice(FebrezeDevice device) {
        currentDevice = device;
        refreshUi();
    }

    /**
     * Reads the integer led_mode attribute and the intensity mode, stores both and restyles the
     * buttons. The enable step must come after the mode setters, because setButtonState re-enables
     * each button at full alpha. Buttons are enabled only when the device is both connected and
     * home.
     */
    private void refreshUi() {
        if (!inHomeMode) {
            if (currentDevice != null) {
                showButtons();
                Integer mode = DeviceUtils.getIntAttrFromDevice(currentDevice, "led_mode");
                LedMode ledMode = LedMode.fromInteger(mode);
                IntensityMode intensityMode = DeviceUtils.getIntensityMode(currentDevice);

                setLedMode(ledMode);
                setIntensityMode(intensityMode);

                boolean isEnabled = DeviceUtils.isDeviceConnected(currentDevice) && DeviceUtils.isDeviceHome(currentDevice);
                setButtonEnabled(lightModeButton, isEnabled);
                setButtonEnabled(intensityModeButton, isEnabled);
            } else {
                hideButtons();
            }
        }
    }

    /**
     * Dereferences currentDevice, so callers rely on a device having been set.
     */
    private int getCurrentDeviceId() {
        return currentDevice.getId();
    }

    private void hideButtons() {
        intensityModeButton.setVisibility(View.GONE);
        lightModeButton.setVisibility(View.GONE);
    }

    private void showButtons() {
        intensityModeButton.setVisibility(View.VISIBLE);
        lightModeButton.setVisibility(View.VISIBLE);
    }

    public void prepareForRoomToHomeTransition() {
        inHomeMode = true;
    }

    /**
     * Called each frame of the room-to-home animation to move and fade both main buttons together.
     */
    public void onRoomToHomeAnimationUpdate(float roomSettingsY, float alpha) {
        setButtonsAlpha(roomSettingsY, alpha);
    }

    public void onRoomToHomeAnimationComplete() {
        hideButtons();
    }

    /**
     * Only shows the buttons here; their modes and enabled state are refreshed when the transition
     * completes.
     */
    public void prepareForHomeToRoomTransition() {
        if (currentDevice != null) {
            showButtons();
        }
    }

    public void onHomeToRoomAnimationUpdate(float roomSettingsY, float alpha) {
        setButtonsAlpha(roomSettingsY, alpha);
    }

    /**
     * inHomeMode is cleared before refreshUi because refreshUi does nothing while it is set.
     */
    public void onHomeToRoomAnimationComplete() {
        inHomeMode = false;
        refreshUi();
    }

    private void setButtonsAlpha(float roomSettingsY, float alpha) {
        setButtonAlpha(intensityModeButton, roomSettingsY, alpha);
        setButtonAlpha(lightModeButton, roomSettingsY, alpha);
    }

    /**
     * The first call closes any open fan; later calls, including the second button in the same
     * frame, hit a COLLAPSING or COLLAPSED case and do nothing.
     */
    private void setButtonAlpha(Button button, float roomSettingsY, float alpha) {
        collapseExpandedButtons();
        button.setTranslationY(roomSettingsY);
        button.setAlpha(alpha);
    }

    /**
     * While the fan is open the main button reads "normal", since tapping it then selects normal
     * mode. The state changes before the animation so setIntensityButtonState skips device
     * refreshes that would overwrite that label.
     */
    private void expandIntensityButtons() {
        intensityModeButton.setText(R.string.normal);
        intensityModeButton.setBackgroundResource(R.drawable.round_button);
        animationState = AnimationState.INTENSITY_EXPANDING;
        animateSettingsBtnExpansion(boostBtnContainer, snoozeBtnContainer, intensityModeButton, AnimationState.INTENSITY_EXPANDED);
    }

    /**
     * While the fan is open the light button reads "off", the mode a tap on it then selects.
     */
    private void expandLedButtons() {
        lightModeButton.setText(R.string.off);
        lightModeButton.setBackgroundResource(R.drawable.round_button);
        animationState = AnimationState.LED_EXPANDING;
        animateSettingsBtnExpansion(pathBtnContainer, nightBtnContainer, lightModeButton, AnimationState.LED_EXPANDED);
    }

    /**
     * Each option starts on top of the source button and slides back to its own place. Example:
     * source at (300, 800) and diagonal target at (150, 650) give dXdia 150 and dYdia 150, so it
     * starts 150 px right and below and moves to zero offset; the vertical option moves only in Y.
     * The overlay is shown first so taps outside the options reach onOverlayClick.
     */
    private void animateSettingsBtnExpansion(final RoomSettingsButton diagonalAnimTargetView, final RoomSettingsButton verticalAnimTargetView,
                                             View source, final AnimationState endAnimationState) {
        overlayView.setVisibility(View.VISIBLE);
        diagonalAnimTargetView.setVisibility(View.VISIBLE);
        verticalAnimTargetView.setVisibility(View.VISIBLE);

        float dXdia = source.getX() - diagonalAnimTargetView.getX();
        float dYdia = source.getY() - diagonalAnimTargetView.getY();
        float dYvert = source.getY() - verticalAnimTargetView.getY();

        AnimationSet diagAnimationSet = new AnimationSet(context,
                null /*attrs*/);

        Animation diagonalTranslate = CustomAnimationUtils.getTranslateAnimation(ANIMATION_DURATION_TRANSLATE,
                dXdia, 0, dYdia, 0);

        Animation diagonalFade = CustomAnimationUtils.getFadeInAnimation(ANIMATION_DURATION_FADE);

        diagAnimationSet.addAnimation(diagonalTranslate);
        diagAnimationSet.addAnimation(diagonalFade);

        AnimationSet vertAnimationSet = new AnimationSet(context, null);
        vertAnimationSet.setStartOffset(ANIMATION_DURATION_TRANSLATE);

        Animation verticalTranslate = CustomAnimationUtils.getTranslateAnimation(ANIMATION_DURATION_TRANSLATE, 0, 0, dYvert, 0);

        Animation verticalFade = CustomAnimationUtils.getFadeInAnimation(ANIMATION_DURATION_FADE);

        vertAnimationSet.addAnimation(verticalTranslate);
        vertAnimationSet.addAnimation(verticalFade);

        // When the diagonal slide ends at 200 ms, both labels appear and the end state is set; the
        // vertical set starts at that point because of its offset.
        diagonalTranslate.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                verticalAnimTargetView.showText();
                diagonalAnimTargetView.showText();
                animationState = endAnimationState;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        diagonalAnimTargetView.setAnimation(diagAnimationSet);
        verticalAnimTargetView.setAnimation(vertAnimationSet);

        diagAnimationSet.start();
        vertAnimationSet.start();
    }


    /**
     * True for every state but COLLAPSED, including animations still running.
     */
    public boolean isInExpandedMode() {
        return animationState != AnimationState.COLLAPSED;
    }

    /**
     * Always restores the stored mode on collapse, unlike a main-button tap in an EXPANDED state,
     * which selects a mode instead.
     */
    public void collapseExpandedButtons() {
        switch (animationState) {
            case COLLAPSED:
                // Do nothing, we're already collapsed
                break;
            case INTENSITY_COLLAPSING:
                break;
            case INTENSITY_EXPANDED:
                collapseIntensityButtons(true);
                break;
            case INTENSITY_EXPANDING:
                collapseIntensityButtons(true);
                break;
            case LED_COLLAPSING:
                break;
            case LED_EXPANDING:
                collapseLedButtons(true);
                break;
            case LED_EXPANDED:
                collapseLedButtons(true);
                break;
            default:
                // do nothing
        }
    }

    /**
     * With resetDefaultButton true, the end callback restores currentIntensityMode. With false, it
     * leaves whatever the caller set after starting the collapse. The options become INVISIBLE
     * rather than GONE, so they keep the layout positions later offsets read with getX and getY.
     */
    private void collapseIntensityButtons(final boolean resetDefaultButton) {
        animationState = AnimationState.INTENSITY_COLLAPSING;
        collapseButtons(intensityModeButton, boostBtnContainer, snoozeBtnContainer, new AnimationEndListener() {
            @Override
            public void onAnimationEnd(Animation animation) {

                animationState = AnimationState.COLLAPSED;

                ViewUtils.setViewVisibility(View.INVISIBLE, boostBtnContainer, snoozeBtnContainer);
                overlayView.setVisibility(View.GONE);
                if (resetDefaultButton) {
                    setIntensityButtonState(currentIntensityMode);
                }
            }
        });
    }

    /**
     * LED counterpart of collapseIntensityButtons, restoring currentLedMode when
     * resetDefaultButton is true.
     */
    private void collapseLedButtons(final boolean resetDefaultButton) {
        animationState = AnimationState.LED_COLLAPSING;
        collapseButtons(lightModeButton, nightBtnContainer, pathBtnContainer, new AnimationEndListener() {
            @Override
            public void onAnimationEnd(Animation animation) {

                animationState = AnimationState.COLLAPSED;

                ViewUtils.setViewVisibility(View.INVISIBLE, nightBtnContainer, pathBtnContainer);
                overlayView.setVisibility(View.GONE);
                if (resetDefaultButton) {
                    setLedButtonState(currentLedMode);
                }
            }
        });
    }

    /**
     * Both options slide onto the main button and fade over 200 ms, sharing one fade-out instance.
     * The listener is attached only to the second set, so the end callback runs once.
     */
    private void collapseButtons(View targetLocationView, RoomSettingsButton viewToCollapse1, RoomSettingsButton viewToCollapse2,
                                 Animation.AnimationListener animationListener) {
        Animation fadeOutAnimation = CustomAnimationUtils.getFadeOutAnimation(ANIMATION_DURATION_TRANSLATE);
        Animation translateAnimation1 = getCollapseTranslationAnimation(viewToCollapse1, targetLocationView);
        AnimationSet animationSet1 = new AnimationSet(context, null);
        animationSet1.addAnimation(translateAnimation1);
        animationSet1.addAnimation(fadeOutAnimation);

        viewToCollapse1.startAnimation(animationSet1);

        Animation translateAnimation2 = getCollapseTranslationAnimation(viewToCollapse2, targetLocationView);
        AnimationSet animationSet2 = new AnimationSet(context, null);
        animationSet2.addAnimation(translateAnimation2);
        animationSet2.addAnimation(fadeOutAnimation);
        animationSet2.setAnimationListener(animationListener);

        viewToCollapse2.startAnimation(animationSet2);
    }

    /**
     * The chosen view hides its label and slides onto the target. At the end, the runnable applies
     * the chosen mode, then the view is hidden, the state returns to COLLAPSED and the overlay
     * goes away. A null runnable skips only the mode step. Each view in viewsToFadeOut gets its
     * own 100 ms fade and listener that makes it invisible.
     */
    private void animateSettingsBtnCollapse(final RoomSettingsButton viewToTranslate, View targetLocationView, final Runnable animationEnd,
                                            View... viewsToFadeOut) {
        viewToTranslate.hideText();

        Animation collapseTranslateAnimation = getCollapseTranslationAnimation(viewToTranslate, targetLocationView);
        collapseTranslateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (animationEnd != null) {
                    animationEnd.run();
                }
                viewToTranslate.setVisibility(View.INVISIBLE);

                animationState = AnimationState.COLLAPSED;
                overlayView.setVisibility(View.GONE);

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        viewToTranslate.startAnimation(collapseTranslateAnimation);

        for (View view : viewsToFadeOut) {
            Animation fadeOut = CustomAnimationUtils.getFadeOutAnimation(ANIMATION_DURATION_COLLAPSE_FADE_OUT);
            Animation.AnimationListener fadeOutAnimationListener = getFadeOutAnimationListener(view);
            fadeOut.setAnimationListener(fadeOutAnimationListener);
            view.startAnimation(fadeOut);
        }
    }

    /**
     * Offsets run from zero to target minus view. Example: target at (300, 800) and view at (150,
     * 650) give a move of (150, 150), ending on top of the target.
     */
    private Animation getCollapseTranslationAnimation(RoomSettingsButton viewToTranslate, View targetLocationView) {
        float distanceX = targetLocationView.getX() - viewToTranslate.getX();
        float distanceY = targetLocationView.getY() - viewToTranslate.getY();

        return CustomAnimationUtils.getTranslateAnimation(ANIMATION_DURATION_TRANSLATE, 0, distanceX, 0, distanceY);
    }

    /**
     * Hides the view once its fade ends, so it does not reappear when the animation is removed.
     */
    private Animation.AnimationListener getFadeOutAnimationListener(final View view) {
        return new AnimationEndListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                view.setVisibility(View.INVISIBLE);
            }
        };
    }

    /**
     * A disabled button is drawn at 30% alpha.
     */
    private void setButtonEnabled(Button button, boolean isEnabled) {
        button.setEnabled(isEnabled);
        button.setAlpha(isEnabled ? 1.0f : 0.3f);
    }

    private void setLedMode(LedMode ledMode) {
        currentLedMode = ledMode;
        setLedButtonState(ledMode);
    }

    /**
     * Skipped while the light fan is open or opening, when the button shows "off". During a
     * collapse the update goes through.
     */
    private void setLedButtonState(LedMode ledMode) {
        if (animationState != AnimationState.LED_EXPANDED && animationState != AnimationState.LED_EXPANDING) {
            Timber.d("--- Light button state to " + ledMode);
            setButtonState(lightModeButton, ledMode.getTextId(), ledMode.getBackgroundId());
        }
    }

    private void setIntensityMode(IntensityMode intensityMode) {
        currentIntensityMode = intensityMode;
        setIntensityButtonState(intensityMode);
    }

    /**
     * Same guard for the intensity fan. The background is replaced before animateIntensityButton
     * reads it, so the animation runs on the new drawable.
     */
    private void setIntensityButtonState(IntensityMode intensityMode) {
        if (animationState != AnimationState.INTENSITY_EXPANDED && animationState != AnimationState.INTENSITY_EXPANDING) {
            Timber.d("---- Mode button state to " + intensityMode);
            setButtonState(intensityModeButton, intensityMode.getTextId(), intensityMode.getBackgroundId());
            animateIntensityButton(intensityMode);
        }
    }

    /**
     * Any previous boost animation is cancelled first, so at most one runs. Boost sweeps the
     * background level from 0 to 10000, the Drawable level range, every 1500 ms, linearly and
     * without end. Snooze requires the background to be an AnimationDrawable, or the cast throws.
     * Both are skipped in test mode.
     */
    private void animateIntensityButton(IntensityMode intensityMode) {
        if (boostAnimator != null) {
            boostAnimator.cancel();
            boostAnimator = null;
        }
        if (!FebrezeHomeApplication.isTestMode()) {
            Drawable drawable = intensityModeButton.getBackground();
            if (intensityMode == IntensityMode.INTENSITY_MODE_BOOST) {
                ObjectAnimator animator = ObjectAnimator.ofInt(drawable, "level", 0, 10000);
                animator.setRepeatMode(ObjectAnimator.RESTART);
                animator.setRepeatCount(ObjectAnimator.INFINITE);
                animator.setDuration(1500);
                animator.setInterpolator(new LinearInterpolator());
                animator.start();
                boostAnimator = animator;
            } else if (intensityMode == IntensityMode.INTENSITY_MODE_SNOOZE) {
                AnimationDrawable animation = (AnimationDrawable) drawable;
                animation.start();
            }
        }
    }

    /**
     * A textId of 0 clears the label. The tag records the background id, and each call resets the
     * button to visible, enabled and full alpha.
     */
    private void setButtonState(Button button, int textId, int backgroundId) {
        button.setText(textId == 0 ? "" : context.getString(textId));
        ViewUtils.setViewBackgroundCompat(button, backgroundId, context);
        button.setVisibility(View.VISIBLE);
        button.setTag(backgroundId);

        button.setAlpha(1.0f);
        button.setEnabled(true);
    }

}
