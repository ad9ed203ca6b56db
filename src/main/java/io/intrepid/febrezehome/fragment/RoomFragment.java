/*
 * Shows one device's room screen inside a ViewPager and keeps it in step with that device's cached
 * Realm record. onCreate reads the page index, onCreateView takes the cache from the ViewPager's
 * adapter and looks up the device at that index, onStart subscribes to device changes, and onStop
 * unsubscribes. Each change that passes the timestamp check in deviceAction runs syncUiToDevice,
 * which reads LED mode, intensity mode, scent and fill level, then repaints labels, the seek arc,
 * the liquid circle, the radial glow background and the boost or snooze countdown. User input,
 * such as releasing the arc or intensity and light events, is sent to DeviceUtils or
 * DeviceAttributeUpdateService rather than applied to the UI directly.
 */
package io.intrepid.febrezehome.fragment;

import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.ColorInt;
import android.support.annotation.ColorRes;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v4.graphics.ColorUtils;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.triggertrap.seekarc.SeekArc;

import io.intrepid.febrezehome.R;
import io.intrepid.febrezehome.activity.RoomActivity;
import io.intrepid.febrezehome.event.DeviceAttrUpdateFailedEvent;
import io.intrepid.febrezehome.event.DeviceEvent;
import io.intrepid.febrezehome.event.RefillButtonTouchEvent;
import io.intrepid.febrezehome.interfaces.RealmCache;
import io.intrepid.febrezehome.interfaces.RoomTransitionListener;
import io.intrepid.febrezehome.model.BoostEvent;
import io.intrepid.febrezehome.model.FebrezeDevice;
import io.intrepid.febrezehome.model.LightOffEvent;
import io.intrepid.febrezehome.model.NightLightEvent;
import io.intrepid.febrezehome.model.NormalEvent;
import io.intrepid.febrezehome.model.PathLightEvent;
import io.intrepid.febrezehome.model.Scent;
import io.intrepid.febrezehome.model.SnoozeEvent;
import io.intrepid.febrezehome.nest.NestAlertType;
import io.intrepid.febrezehome.service.DeviceAttributeUpdateService;
import io.intrepid.febrezehome.utils.DeviceUtils;
import io.intrepid.febrezehome.utils.IntensityMode;
import io.intrepid.febrezehome.utils.LedMode;
import io.intrepid.febrezehome.utils.MainThreadTransformer;
import io.intrepid.febrezehome.utils.RxUtils;
import io.intrepid.febrezehome.view.LiquidCircleView;
import io.intrepid.febrezehome.view.WedgeArcButton;
import io.realm.RealmObject;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

import rx.Subscription;
import rx.functions.Action1;

import timber.log.Timber;

/**
 * Also implements RoomTransitionListener, so the hosting activity can drive the arc scale and time
 * text fade while switching between HOME and ROOMS modes.
 */
public class RoomFragment extends BaseFragment implements RoomTransitionListener {
    /**
     * Bundle key under which newInstance stores the page index and onCreate reads it back.
     */
    public static final String INDEX_KEY = "IndexKey";
    /**
     * Passed to RxUtils.debounceTransformer when subscribing to the device observable in
     * startDeviceMonitoring.
     */
    public static final int DEBOUNCE_TIME_MILLIS = 500;

    /**
     * Delay between countdown ticks, matching the seconds resolution of the "m:ss" time text.
     */
    private static final long TIMER_UPDATE_MS = 1000; //1sec
    private FebrezeDevice device;
    private RealmCache cache;
    @InjectView(R.id.room_layout) View roomLayout;
    @InjectView(R.id.scent_intensity) SeekArc seekArc;
    @InjectView(R.id.time_text) TextView timeText;
    @InjectView(R.id.scent_label) TextView scentLabel;
    @InjectView(R.id.device_label) TextView deviceLabel;
    @InjectView(R.id.nest_man) ImageView nestMan;
    @InjectView(R.id.liquid_circle_view) LiquidCircleView liquidCircleView;
    @InjectView(R.id.refill_button) WedgeArcButton refillButton;
    /**
     * Realm update time of the device state last pushed to the UI; deviceAction only resyncs when
     * the device reports a strictly newer time.
     */
    private long lastUiUpdateTime;
    private IntensityMode intensityMode;
    /**
     * True only while syncUiToDevice sets the arc value itself, so the arc listener does not send
     * that value back to the device as a user change.
     */
    private boolean settingSeekArcProgrammaticaly;
    private String refillButtonText;
    private Scent scent;
    private int index;
    private RoomActivity.Mode currentMode;
    private int arcWidth;
    private int seekArcMarginTop;
    private LedMode ledMode;
    /**
     * Epoch milliseconds at which the current boost or snooze ends; 0 means no countdown is
     * running.
     */
    private long expireTime;

    /**
     * Returns a new instance of this fragment for the given index where the index is used to fetch data
     * from the cache
     */
    public static RoomFragment newInstance(int index) {
        // The index goes into the arguments Bundle rather than a field, so it is still available
        // when the system recreates the fragment through the empty constructor.
        RoomFragment roomFragment = new RoomFragment();

        Bundle args = new Bundle();
        args.putInt(INDEX_KEY, index);
        roomFragment.setArguments(args);

        return roomFragment;
    }

    public RoomFragment() {
        // Until the device is read, the LED counts as off, so there is no glow, and intensity
        // counts as normal, so no countdown is started.
        ledMode = LedMode.LED_MODE_OFF;
        intensityMode = IntensityMode.INTENSITY_MODE_NORMAL;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // Without arguments the index stays 0, so the first cache entry is used.
        if (args != null) {
            index = args.getInt(INDEX_KEY);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The device can still be null here if the cache had nothing at this index; syncUiToDevice
        // then starts monitoring once it finds a device.
        if (device != null) {
            startDeviceMonitoring();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Drops pending countdown ticks while paused; onResume restarts the chain through
        // syncBoostSnoozeTimer.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onResume() {
        super.onResume();
        Timber.v("onResume");
        syncBoostSnoozeTimer();
        // syncUiToDevice ends in updateUi, which calls syncBoostSnoozeTimer again with the
        // intensity mode just read from the device.
        syncUiToDevice();
    }

    private void syncBoostSnoozeTimer() {
        // Clears any queued tick first, so repeated syncs never leave two countdown chains posting
        // timerUpdateRunnable.
        handler.removeCallbacksAndMessages(null);
        String attributeName;
        switch (intensityMode) {
            case INTENSITY_MODE_BOOST:
                attributeName = "boost_expire_time";
                break;
            case INTENSITY_MODE_SNOOZE:
                attributeName = "snooze_expire_time";
                break;
            default:
                // Normal mode has no expiry, so the timer is hidden and the refill button is
                // shown.
                setExpireTimeAndUpateUI(0L);
                return;
        }
        Long expireAttributeValue = DeviceUtils.getLongAttrFromDevice(device, attributeName);
        if (expireAttributeValue == null) {
            // Leaves expireTime and view visibility as they were, and schedules no tick.
            Timber.e("Couldn't read expire time attribute for device %s", device.getId());
        } else {
            setExpireTimeAndUpateUI(expireAttributeValue);
            updateBoostSnoozeTimer();
        }
    }

    private void setExpireTimeAndUpateUI(long expireTime) {
        this.expireTime = expireTime;
        boolean timerActivated = this.expireTime > 0;
        // The time text and the refill button take turns: a positive expiry shows the time, and 0
        // shows the button.
        timeText.setVisibility(timerActivated ? View.VISIBLE : View.INVISIBLE);
        refillButton.setVisibility(timerActivated ? View.INVISIBLE : View.VISIBLE);
    }

    private void updateBoostSnoozeTimer() {
        // Example: 125000 ms remaining gives seconds 125 % 60 = 5 and minutes 2, shown as "2:05".
        // Minutes are not capped, so 3600000 ms shows "60:00".
        long timeRemaining =  this.expireTime - System.currentTimeMillis();
        if (timeRemaining<= 0) {
            setExpireTimeAndUpateUI(0L);
            // Once the expiry has passed, the timer is hidden and DeviceUtils clears the expired
            // boost or snooze attributes on the device.
            DeviceUtils.cleanupExpiredIntensityAttributes(device);
        } else {
            long seconds = TimeUnit.SECONDS.convert(timeRemaining, TimeUnit.MILLISECONDS) % 60;
            long minutes = TimeUnit.MINUTES.convert(timeRemaining, TimeUnit.MILLISECONDS);
            String timeString = String.format(Locale.getDefault(), "%d:%02d", minutes, seconds);
            timeText.setText(timeString);
            // Reschedules itself every second until the remaining time reaches zero or the handler
            // is cleared by onPause or a new sync.
            handler.postDelayed(timerUpdateRunnable, TIMER_UPDATE_MS);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        stopDeviceMonitoring();
    }

    private Subscription deviceSubscription;
    /**
     * Runs after the debounce and main-thread transformers, so it may touch views. Notifications
     * for an invalid device, or with no newer update time, are dropped.
     */
    private final Action1<RealmObject> deviceAction = new Action1<RealmObject>() {
        @Override public void call(RealmObject realmObject) {
            if (device != null && device.isValid()) {
                long timeLastUpdated = device.getRealmLastUpdateTime();
                if (timeLastUpdated > lastUiUpdateTime) {
                    lastUiUpdateTime = timeLastUpdated;
                    syncUiToDevice();
                }
            }
        }
    };

    /**
     * Bound to the looper of the thread that constructs the fragment; timerUpdateRunnable runs
     * there and updates timeText.
     */
    private Handler handler = new Handler();
    private Runnable timerUpdateRunnable = new Runnable() {
        @Override public void run() {
            updateBoostSnoozeTimer();
        }
    };
    private NestAlertType seekArcGlowMode = null; // will be set to AWAY_HOME or AWAY_AWAY once we've ever drawn the glow

    private void syncUiToDevice() {
        Timber.v("--syncing UI (%d) " + device, index);

        // Resetting the glow mode forces drawSeekArcGlow to rebuild the gradient, since the scent
        // colour may have changed even when the home or away state has not.
        redrawSeekArcGlowOnNextUiUpdate();

        if (device == null || !device.isValid()) {
            // The old record is null or no longer valid in Realm, so the device is fetched again
            // and monitoring is restarted on the new object.
            setDevice((FebrezeDevice) cache.fetchOriginalAtIndex(index));
            if (device == null) {
                Timber.v("Null device");
                return;
            }
            startDeviceMonitoring();

            Timber.v("Got device " + device);
        }

        Integer ledMode = DeviceUtils.getIntAttrFromDevice(device, "led_mode");
        this.ledMode = LedMode.fromInteger(ledMode);
        intensityMode = DeviceUtils.getIntensityMode(device);

        // Name, scent, intensity, glow and fill level are refreshed only when the device has
        // attributes; updateUi below runs either way.
        if (device.getAttributes().size() > 0) {
            String labelTextValue = getDeviceLabelText(device);
            deviceLabel.setText(labelTextValue);
            scent = DeviceUtils.getScentFromDevice(device);

            // only take the intensity from the device while in normal mode
            if (intensityMode == IntensityMode.INTENSITY_MODE_NORMAL) {
                // The flag is raised around setProgressValue so the arc listener ignores this
                // update.
                settingSeekArcProgrammaticaly = true;
                int currentIntensity = DeviceUtils.getCurrentIntensity(device);
                seekArc.setProgressValue(currentIntensity);
                settingSeekArcProgrammaticaly = false;
            }
            drawSeekArcGlow();
            // Fill level is a percentage; for example 75 becomes a proportion of 0.75 of the
            // circle.
            liquidCircleView.setEquilibriumFillProportion(device.getFillLevel()/100f);
        }

        updateUi();
    }

    private void startDeviceMonitoring() {
        // Unsubscribing first means each call leaves exactly one active subscription, even when
        // the device object was replaced.
        stopDeviceMonitoring();
        deviceSubscription = device.asObservable()
                .compose(RxUtils.<RealmObject>debounceTransformer(DEBOUNCE_TIME_MILLIS))
                .compose(new MainThreadTransformer<RealmObject>())
                .subscribe(deviceAction);
    }

    private void stopDeviceMonitoring() {
        if (deviceSubscription != null) {
            deviceSubscription.unsubscribe();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_room, container, false);
        // Injection must happen before any view field is used below.
        ButterKnife.inject(this, view);
        final Resources resources = getResources();

        arcWidth = resources.getDimensionPixelSize(R.dimen.arc_width);

        refillButtonText = resources.getString(R.string.refill_button_label);

        seekArcMarginTop = resources.getDimensionPixelSize(R.dimen.rooms_top_margin);
        seekArc.setArcWidth(arcWidth);
        // The progress arc is drawn wider than the base arc by the progress_arc_extra_px
        // dimension.
        seekArc.setProgressWidth(arcWidth + resources.getDimensionPixelSize(R.dimen.progress_arc_extra_px));
        refillButton.setButtonSelectedEvent(new RefillButtonTouchEvent(refillButton));
        refillButton.setButtonText(refillButtonText);

        if (cache == null) {
            // Assumes the container is a ViewPager whose adapter implements RealmCache; any other
            // container fails with a ClassCastException.
            cache = (RealmCache) ((ViewPager)container).getAdapter();
        }
        // The result may be null; syncUiToDevice fetches again by index on each sync while no
        // valid device is held.
        setDevice((FebrezeDevice) cache.fetchOriginalAtIndex(index));

        seekArc.setOnSeekArcChangeListener(new SeekArc.OnSeekArcChangeListener() {
            @Override public void onStartTrackingTouch(SeekArc seekArc) {
            }

            @Override public void onProgressChanged(SeekArc seekArc, int progress, boolean fromUser) {
            }

            @Override public void onStopTrackingTouch(SeekArc seekArc) {
                // Intensity is sent once, when the finger lifts, rather than on each progress
                // change during the drag.
                if (!settingSeekArcProgrammaticaly) {
                    startDeviceUpdateForIntensity(seekArc.getProgressValue());
                }
            }
        });

        view.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // The glow needs measured sizes, and drawSeekArcGlow skips drawing while the arc
                // width is 0, so each layout pass gives it another chance. It rebuilds only when
                // the glow mode has changed.
                drawSeekArcGlow();
            }
        });
        return view;
    }

    // Section 1: Event listeners
    public void onEvent(final SnoozeEvent event) {
        // Snooze, boost and normal events share onIntensityModeEvent; the three light events
        // further down share onUpdateLightEvent.
        onIntensityModeEvent(event, IntensityMode.INTENSITY_MODE_SNOOZE);
    }

    public void onEvent(final BoostEvent event) {
        onIntensityModeEvent(event, IntensityMode.INTENSITY_MODE_BOOST);
    }

    public void onEvent(final NormalEvent event) {
        onIntensityModeEvent(event, IntensityMode.INTENSITY_MODE_NORMAL);
    }

    public void onEvent(final NightLightEvent event) {
        onUpdateLightEvent(event, LedMode.LED_MODE_NIGHT);
    }

    public void onEvent(final PathLightEvent event) {
        onUpdateLightEvent(event, LedMode.LED_MODE_PATH);
    }

    public void onEvent(LightOffEvent event) {
        onUpdateLightEvent(event, LedMode.LED_MODE_OFF);
    }

    public void onEvent(DeviceAttrUpdateFailedEvent event) {
    }

    @Override
    public void onTransitionStart(RoomActivity.Mode mode) {
        // The mode is kept for onTransitionUpdate and onTransitionFinish. Entering ROOMS makes the
        // time text visible so its alpha fade can be seen.
        currentMode = mode;
        if (mode == RoomActivity.Mode.ROOMS && timeText != null) {
            timeText.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onTransitionUpdate(float fraction) {
        // The null check covers calls made before view injection; timeText is assumed to be
        // injected whenever seekArc is.
        if (seekArc != null) {
            updateSeekArcScale(currentMode, fraction);
            timeText.setAlpha(fraction);
        }
    }

    @Override
    public void onTransitionFinish() {
        if (timeText == null || refillButton == null) {
            return;
        }
        // After the transition the time text is gone in HOME mode or in normal intensity, and
        // visible otherwise.
        timeText.setVisibility(currentMode == RoomActivity.Mode.HOME ||
                intensityMode == IntensityMode.INTENSITY_MODE_NORMAL ?
                View.GONE : View.VISIBLE);
        refillButton.setButtonText(refillButtonText);
    }

    public FebrezeDevice getDevice() {
        return device;
    }

    public void setDevice(FebrezeDevice device) {
        this.device = device;
        if (this.device != null) {
            // Taking the device's own update time as the baseline means the first change
            // notification resyncs only if it carries a newer time.
            lastUiUpdateTime = this.device.getRealmLastUpdateTime();
        }
    }

    public void setIntensityMode(IntensityMode intensityMode) {
        boolean modeHasChanged = this.intensityMode != intensityMode;
        // Repeating the current mode sends nothing to the device.
        if ( modeHasChanged ) {
            this.intensityMode = intensityMode;
            startDeviceUpdateForIntensityMode(intensityMode);
        }
    }

    private void onIntensityModeEvent(DeviceEvent event, IntensityMode intensityMode) {
        // only act on events for this device while its state is not off
        if ( device != null && device.getId() == event.getDeviceId() && device.getState() != 0) {
            setIntensityMode(intensityMode);

            // The arc accepts touch only in normal mode; updateSeekArc below applies the same rule
            // through isBoostingOrSnoozing.
            seekArc.setTouchEnabled(intensityMode == IntensityMode.INTENSITY_MODE_NORMAL);

            // Arc and circle colours use the full-presence look only when the device is both
            // connected and home.
            boolean isPresence = isConnected() && isDeviceHome();
            updateSeekArc(isPresence);
            updateScentLevelCircle(isPresence);
            animateToIntensityMode(intensityMode);
        }
    }

    private void animateToIntensityMode(IntensityMode intensityMode) {
        switch (intensityMode) {
            case INTENSITY_MODE_BOOST:
                seekArc.animateBoost();
                break;
            case INTENSITY_MODE_SNOOZE:
                seekArc.animateSnooze();
                break;
            case INTENSITY_MODE_NORMAL:
                // Returning to normal sweeps the progress arc back to the background arc's angle
                // instead of running a special animation.
                seekArc.animateProgressSweepAngleTo(seekArc.getBackgroundProgressSweepAngle());
                break;
        }
    }

    private void updateSeekArcScale(RoomActivity.Mode mode, float fraction) {
        final float minScale = 0.6f;
        final float maxScale = 1f;
        final float delta = 0.4f;
        // Float.MIN_VALUE marks any mode other than ROOMS or HOME, including null, for which the
        // scale is left unchanged.
        float scrollScale = Float.MIN_VALUE;
        if (mode == RoomActivity.Mode.ROOMS) {
            // Example: ROOMS at fraction 0.5 gives 0.6 + 0.4 * 0.5 = 0.8, reaching 1.0 at fraction
            // 1; HOME shrinks from 1.0 to 0.6 over the same range.
            scrollScale = minScale + delta * fraction;
        }
        if (mode == RoomActivity.Mode.HOME) {
            scrollScale = maxScale - delta * fraction;
        }
        if (scrollScale != Float.MIN_VALUE) {
            seekArc.setScaleX(scrollScale);
            seekArc.setScaleY(scrollScale);
        }
    }

    private void onUpdateLightEvent(DeviceEvent event, LedMode ledModeTarget) {
        if (device != null && device.getId() == event.getDeviceId()) {
            Integer ledMode = DeviceUtils.getIntAttrFromDevice(device, "led_mode");
            // Only the local LED mode is refreshed from the device here; the requested target
            // reaches the UI later, when the device sync reports a new led_mode.
            this.ledMode = LedMode.fromInteger(ledMode);
            startUpdateForLedMode(ledModeTarget);
        }
    }

    // Section 2: Perform actions
    private void drawSeekArcGlow() {
        // The glow needs the LED on, the device connected and a known scent; otherwise the
        // background is cleared and the glow mode reset.
        if (isLedOn() && isConnected() && scent != null) {

            boolean isHome = isDeviceHome();
            NestAlertType nestAwayGlowMode = isHome ? NestAlertType.AWAY_HOME : NestAlertType.AWAY_AWAY;
            // Skips the rebuild when a glow for the same home or away state is already drawn.
            if (seekArcGlowMode != nestAwayGlowMode) {

                float seekArcRadius = seekArc.getWidth()/2f;
                // Before layout the arc width is 0; the glow mode is then left unset so a later
                // call draws it.
                if (seekArcRadius > 0) {
                    float centerX = roomLayout.getPaddingLeft() + seekArcRadius;
                    float centerY = seekArcMarginTop + roomLayout.getPaddingTop() + seekArc.getHeight()/2f;

                    // Example: a layout height of 1200 px and a top margin of 90 px give 600 - 30
                    // = 570 px.
                    float gradientRadius = roomLayout.getHeight()/2f - seekArcMarginTop/3f;

                    int glowColorRes = isHome ? scent.getLightGlowColor() : R.color.scent_glow_default;
                    int fullGlowColor = ContextCompat.getColor(getActivity(), glowColorRes);

                    // Alpha stops are 255 * 0.8 = 204 and 255 * 0.45 = 114.75, rounded to 115.
                    // With null positions, the four colours are spread evenly from the centre to
                    // the radius.
                    int centerGlowColor1 = ColorUtils.setAlphaComponent(fullGlowColor, Math.round(255f*.8f));
                    int centerGlowColor2 = ColorUtils.setAlphaComponent(fullGlowColor, Math.round(255f*.45f));
                    int endGlowColor = ColorUtils.setAlphaComponent(fullGlowColor, 0);
                    int[] colors = new int[] {fullGlowColor, centerGlowColor1, centerGlowColor2, endGlowColor};

                    ShapeDrawable glowDrawable = new ShapeDrawable(new RectShape());
                    glowDrawable.getPaint().setShader(new RadialGradient(centerX, centerY,
                            gradientRadius, colors, null, Shader.TileMode.CLAMP));
                    roomLayout.setBackground(glowDrawable);
                    seekArcGlowMode = nestAwayGlowMode;
                }
            }
        } else {
            // A resource id of 0 removes the background.
            roomLayout.setBackgroundResource(0);
            seekArcGlowMode = null;
        }
    }

    private void redrawSeekArcGlowOnNextUiUpdate() {
        seekArcGlowMode = null; // will trigger re-colorizing on ui update
    }

    private void startUpdateForLedMode(LedMode ledModeMatchTarget) {
        DeviceAttributeUpdateService.updateDeviceAttribute(device.getId(),
                DeviceUtils.Attribute.LED_MODE,
                String.valueOf(ledModeMatchTarget.getWellevelValue()));
    }

    private void startDeviceUpdateForIntensityMode(IntensityMode intensityMode) {
        DeviceUtils.startDeviceUpdateForIntensityMode(device, intensityMode);
    }

    private void startDeviceUpdateForIntensity(int intensity) {
        DeviceUtils.startDeviceIntensityUpdateAndCache(device, intensity);
    }

    private void updateUi() {
        boolean isHome = isDeviceHome();
        boolean connected = isConnected();
        boolean isFullyConnected = isHome && connected;
        // The Nest icon shows only when the device is connected but not home.
        boolean nestVisible = !isHome && connected;

        updateDeviceLabel();
        updateScentLabel(connected, isHome);
        updateSeekArc(isFullyConnected);
        updateScentLevelCircle(isFullyConnected);
        // Each UI update also rebuilds the boost or snooze countdown from the device's expiry
        // attribute.
        syncBoostSnoozeTimer();
        showNestIcon(nestVisible);
    }

    private void showNestIcon(boolean shouldDisplay) {
        nestMan.setVisibility(shouldDisplay ? View.VISIBLE : View.GONE);
    }

    private void updateDeviceLabel() {
        if (device != null) {
            String deviceLabelText = getDeviceLabelText(device);
            deviceLabel.setText(deviceLabelText);
        }
        deviceLabel.setTextColor(Color.WHITE);
    }

    private void updateScentLabel(boolean connected, boolean isHome) {
        // A connected device that is not home shows device_away; a disconnected one shows
        // device_disconnected. The scent name appears only when the device is connected, home and
        // has a known scent.
        int disconnectedResId = connected ? R.string.device_away : R.string.device_disconnected;
        boolean fullyConnected = connected && isHome;
        scentLabel.setText(fullyConnected && scent != null ? scent.getLabel(getResources()) : getString(disconnectedResId));

        int labelColor =   fullyConnected ? Color.WHITE : getColorValue(R.color.signup_button_blue);
        scentLabel.setTextColor(labelColor);
    }

    private void updateSeekArc(boolean connected) {
        boolean isScentPresent = scent != null;
        // The arc takes the scent's background colour only with a scent and full presence;
        // otherwise it uses a translucent black.
        int seekArcColor = isScentPresent && connected ? getColorValue(scent.getBackgroundColor()) : getColorValue(R.color.black_eighty_five_alpha);
        int backgroundProgressColor = getColorValue(R.color.gray_spinner_center);
        int progressColor = connected ? Color.WHITE : Color.TRANSPARENT;
        seekArc.setArcColor(seekArcColor);
        seekArc.setBackgroundProgressColor(backgroundProgressColor);
        seekArc.setProgressColor(progressColor);

        // Touch stays off while disconnected, without a scent, or during boost or snooze.
        boolean enabled = connected && isScentPresent && !isBoostingOrSnoozing();
        seekArc.setTouchEnabled(enabled);
    }

    @ColorInt private int getColorValue(@ColorRes int colorId) {
        // A null theme resolves the colour without theme attributes.
        return ResourcesCompat.getColor(getResources(), colorId, null);
    }

    private void updateScentLevelCircle(boolean connected) {
        liquidCircleView.setDisconnected(!connected);
        int fillColor;
        int backgroundColor;

        if (connected && scent != null) {
            fillColor = getColorValue(scent.getForegroundColor());
            backgroundColor = getColorValue(scent.getBackgroundColor());
        } else {
            fillColor = Color.TRANSPARENT;
            backgroundColor = getColorValue(R.color.disconnected_fill_bg_default);
        }
        liquidCircleView.setLiquidFillColor(fillColor);
        liquidCircleView.setCircleBackgroundColor(backgroundColor);
        // Schedules a redraw so the new colours and disconnected state are painted.
        liquidCircleView.postInvalidate();
    }

    private String getDeviceLabelText(FebrezeDevice device) {
        return DeviceUtils.getDeviceName(device);
    }

    private boolean isBoostingOrSnoozing() {
        boolean isIntensityModeNull = intensityMode == null;
        boolean isBoosting = intensityMode == IntensityMode.INTENSITY_MODE_BOOST;
        boolean isSnoozing = intensityMode == IntensityMode.INTENSITY_MODE_SNOOZE;
        // A null mode counts as neither boosting nor snoozing.
        return (!isIntensityModeNull && (isBoosting || isSnoozing));
    }

    // Section 3: helpers
    private boolean isDeviceHome() {
        // Uses whatever device is currently held, which can be null before the first successful
        // fetch.
        return DeviceUtils.isDeviceHome(device);
    }

    private boolean isLedOn() {
        // A null LED mode counts as off, so no glow is drawn.
        return ledMode != null && ledMode != LedMode.LED_MODE_OFF;
    }

    private boolean isConnected() {
        return DeviceUtils.isDeviceConnected(device);
    }

    public int getIndex() {
        return index;
    }
}
