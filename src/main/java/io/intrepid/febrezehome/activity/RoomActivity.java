/*
 * Shows the user's scent devices as swipeable pages from a Realm query sorted by id, and switches
 * to a "home" mode that shows all rooms in a read-only list with a seek arc that sets every
 * device's intensity at once. Two linear ValueAnimators run the switch between the modes. Their
 * 0..1 fraction moves the views here and is passed on to RoomButtonsController and to any fragment
 * that implements RoomTransitionListener. Device changes arrive through the pager adapter's
 * subscription between onStart and onStop, and a poller asks DeviceDataService for fresh device
 * data while the activity is resumed. Gravity and rotation sensor readings are posted on the
 * application bus only while the current device is connected and home.
 */
package io.intrepid.febrezehome.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.ColorInt;
import android.support.v4.app.Fragment;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.Display;
import android.view.View;
import android.view.ViewManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.triggertrap.seekarc.SeekArc;

import io.intrepid.febrezehome.FebrezeHomeApplication;
import io.intrepid.febrezehome.R;
import io.intrepid.febrezehome.event.DeviceRefreshEvent;
import io.intrepid.febrezehome.event.GravityVectorUpdateEvent;
import io.intrepid.febrezehome.event.RefillButtonTouchEvent;
import io.intrepid.febrezehome.event.RotationVectorUpdateEvent;
import io.intrepid.febrezehome.event.UndoHomeSetpointEvent;
import io.intrepid.febrezehome.fragment.RoomButtonsController;
import io.intrepid.febrezehome.interfaces.RoomTransitionListener;
import io.intrepid.febrezehome.model.FebrezeDevice;
import io.intrepid.febrezehome.model.Scent;
import io.intrepid.febrezehome.nest.NestStructure;
import io.intrepid.febrezehome.service.DeviceDataService;
import io.intrepid.febrezehome.utils.ActivityPoller;
import io.intrepid.febrezehome.utils.CustomAnimationUtils;
import io.intrepid.febrezehome.utils.DeviceUtils;
import io.intrepid.febrezehome.utils.ViewUtils;
import io.intrepid.febrezehome.view.LiquidCircleView;
import io.intrepid.febrezehome.view.WedgeArcButton;
import io.realm.ReadOnlyRoomsAdapter;
import io.realm.RealmFragmentPagerAdapter;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.functions.Action1;

import timber.log.Timber;

public class RoomActivity extends EventBaseActivity implements SensorEventListener {
    public static final int DEBOUNCE_TIME_MILLIS = 500;
    /**
     * False in test mode, so initSensors is never called there; syncSensorManager then sees a null
     * sensor manager and never registers.
     */
    public static final boolean LIQUID_SIMULATION_ENABLED = !FebrezeHomeApplication.isTestMode();
    /**
     * Length in milliseconds of the fade-out played on a wedge arc button before it is hidden or
     * before the browser is opened.
     */
    private static final int WEDGE_ARC_BUTTON_FADE_DURATION_MS = 200;
    /**
     * Length in milliseconds of the home-to-room transition; getRealDuration turns it into 0 in
     * test mode.
     */
    private static final int HOME_ROOM_DURATION = 300;
    /**
     * Extra scale for the home button in home mode: the scale runs from 1 in rooms mode to 1 + 1.2
     * = 2.2 in home mode.
     */
    private static final float HOME_BUTTON_SCALE_INCREASE_MAX = 1.2f;
    /**
     * Request code for NetworkScanActivity; onActivityResult reads the new device id only for this
     * code.
     */
    private static final int ADD_DEVICE_CODE = 123;
    /**
     * Both animators run from 0 to 1, and each update handler maps that fraction to its own
     * direction, so the two arrays hold the same range.
     */
    private static final float[] ROOM_HOME_VALS = {0.0f, 1.0f};
    private static final float[] HOME_ROOM_VALS = {0.0f, 1.0f};
    /**
     * 30 000 ms, so the poller asks the data service to refresh the device list every 30 seconds
     * while the activity is resumed.
     */
    private static final int UPDATE_DEVICES_INTERVAL_MS = 30000;
    /**
     * Length in milliseconds of the room-to-home transition; onCreate shortens this animator to
     * 100 ms when it opens straight into home mode.
     */
    private static final int ROOM_HOME_DURATION = 300;
    /**
     * Page used when a requested position is invalid, for example when the device id asked for is
     * not in the result.
     */
    private static final int DEFAULT_DEVICE_POSITION = 0;
    @InjectView(R.id.gear_icon)
    ImageView gearIcon;
    @InjectView(R.id.home_seek_arc)
    SeekArc homeSeekArc;
    @InjectView(R.id.view_pager)
    ViewPager viewPager;
    @InjectView(R.id.viewPagerCountDots)
    LinearLayout pageSelectorDots;
    @InjectView(R.id.discover_btn)
    TextView discoverButton;
    @InjectView(R.id.bg_next)
    ImageView bgNext;
    @InjectView(R.id.curtain_left)
    ImageView curtainLeft;
    @InjectView(R.id.curtain_right)
    ImageView curtainRight;
    @InjectView(R.id.recycler)
    RecyclerView readOnlyRoomsRecyclerView;
    @InjectView(R.id.home_button)
    Button homeButton;
    @InjectView(R.id.room)
    View container;
    @InjectView(R.id.undo_button)
    WedgeArcButton undoButton;
    /**
     * The three sensor fields stay null unless initSensors ran; getDefaultSensor also returns null
     * on hardware that lacks the sensor.
     */
    private Sensor gravitySensor;
    private Sensor rotationVectorSensor;
    private SensorManager sensorManager;
    private ValueAnimator roomToHomeAnimation;
    private ValueAnimator homeToRoomAnimation;
    private RoomButtonsController roomButtonsController;
    /**
     * One bullet TextView per adapter page, rebuilt by initDots and indexed by page position.
     */
    private TextView[] dots;
    private RealmFragmentPagerAdapter<FebrezeDevice> adapter;
    /**
     * Page last reported by onPageSelected; currentPosition below also changes on every scroll
     * frame.
     */
    private int pageSelected;
    /**
     * Left-hand page of the latest scroll callback; while the pager is at rest it equals the page
     * on screen.
     */
    private int currentPosition;
    private FebrezeDevice currentDevice;
    /**
     * Fragments collected when a transition starts, so that every update and the finish call reach
     * the same set of listeners.
     */
    private List<RoomTransitionListener> roomFragments;
    /**
     * Set when the user moves the home seek arc and cleared by undo; decides whether the undo
     * button returns when home mode is shown again.
     */
    private boolean homeOverrideSet;
    private float[] rotationMatrix;
    private Point screenSize = new Point();
    private AnimationSpec animationSpec;
    /**
     * Changes only when a transition animation ends, not when it starts.
     */
    private Mode currentMode = Mode.ROOMS;
    /**
     * Cached in setCurrentDevice together with deviceHome; both must be true for sensors to be
     * registered and for sensor events to be posted.
     */
    private boolean deviceConnected;
    private boolean sensorManagerListening;
    /**
     * Device to scroll to on the next refreshData; set from the add-device result and reset to the
     * invalid id once used.
     */
    private int pendingFocusDeviceId;
    /**
     * True while no device has been seen, so the first non-empty result selects page 0 and builds
     * the dots.
     */
    private boolean waitingForFirstDevice = true;
    private final Runnable updateDevicesRunnable = new Runnable() {

        @Override
        public void run() {
            DeviceDataService.updateMyDevices(RoomActivity.this);
        }
    };
    /**
     * Started in onResume and stopped in onPause, so device refreshes are requested only while the
     * activity is in the foreground.
     */
    private final ActivityPoller poller = new ActivityPoller(updateDevicesRunnable, UPDATE_DEVICES_INTERVAL_MS);
    private boolean deviceHome;
    /**
     * Replaced by each result the subscriber receives, so later index lookups use the newest
     * device list.
     */
    private RealmResults<FebrezeDevice> result;
    /**
     * Resource ids now shown by the curtain images; 0 is the no-curtain case, and the update
     * methods skip setImageResource when the id is unchanged.
     */
    private int curtainLeftCurrentId = 0;
    private int curtainRightCurrentId = 0;
    private float[] orientationVals = new float[3];
    /**
     * Realm update time of currentDevice when it was last applied; a newer time in a subscriber
     * result makes the page refresh its fields.
     */
    private long lastDeviceUpdateTime;
    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        // Curtain ids for the left page (First) and the right page (Second) of the current drag,
        // or 0 when that page has no curtain.
        int curtainLeftFirst;
        int curtainLeftSecond;
        int curtainRightFirst;
        int curtainRightSecond;
        // -1 means no page pair is cached, so the next scroll frame loads the backgrounds and
        // curtain ids again.
        private int currentlyScrollingPosition = -1;

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // Kept even for a zero offset, so currentPosition follows the pager when it comes to
            // rest on a page.
            currentPosition = position;
            // A zero offset means the pager stands exactly on a page, so there is nothing to
            // blend.
            if (positionOffset == 0) {
                return;
            }
            // Distance from the midpoint, scaled to 0..1: offset 0.25 gives |0.25 - 0.5| * 2 =
            // 0.5, and offset 0.5 gives 0, where the curtains are pushed fully out.
            final float adjOffset = Math.abs(positionOffset - .5f) * 2;

            // Backgrounds and curtain ids are loaded once per left-hand page instead of on every
            // frame.
            if (position != currentlyScrollingPosition) {
                currentlyScrollingPosition = position;

                Drawable nextBackgroundDrawable;
                // The page after the last device has no device, so it gets the scent discovery
                // background and no curtains.
                final boolean nextIsAddFragment = position + 1 == result.size();

                if (nextIsAddFragment) {
                    nextBackgroundDrawable = ResourcesCompat.getDrawable(getResources(), R.drawable.bg_scent_discovery, null);
                    curtainLeftSecond = 0;
                    curtainRightSecond = 0;
                } else {
                    FebrezeDevice nextDevice = adapter.fetchOriginalAtIndex(position + 1);
                    Scent nextScent = DeviceUtils.getScentFromDevice(nextDevice);
                    nextBackgroundDrawable = getBackgroundDrawable(nextDevice, nextScent);
                    // A page shows curtains only when its device has a scent, is connected and is
                    // home; otherwise 0 clears them.
                    if (nextScent != null && DeviceUtils.isDeviceConnected(nextDevice) && isDeviceHome(nextDevice)) {
                        curtainLeftSecond = nextScent.getCurtainLeftId();
                        curtainRightSecond = nextScent.getCurtainRightId();
                    } else {
                        curtainLeftSecond = 0;
                        curtainRightSecond = 0;
                    }
                }
                // bgNext carries the right-hand page and fades in over the container, which
                // carries the left-hand page.
                bgNext.setBackground(nextBackgroundDrawable);

                FebrezeDevice currentDevice = adapter.fetchOriginalAtIndex(position);
                Scent currentScent = DeviceUtils.getScentFromDevice(currentDevice);
                if (currentScent != null && DeviceUtils.isDeviceConnected(currentDevice) && isDeviceHome(currentDevice)) {
                    curtainLeftFirst = currentScent.getCurtainLeftId();
                    curtainRightFirst = currentScent.getCurtainRightId();
                } else {
                    curtainLeftFirst = 0;
                    curtainRightFirst = 0;
                }

                container.setBackground(getBackgroundDrawable(currentDevice, currentScent));
                bgNext.setVisibility(View.VISIBLE);
            }

            // Past the midpoint the curtains show the right page's images; the swap happens where
            // adjOffset is near 0 and the curtains are out of view.
            final boolean towardsRight = positionOffset > .5f;


            updateCurtainLeftTo(towardsRight ? curtainLeftSecond : curtainLeftFirst);
            // With a curtainDistance of 540 and an offset of 0.25 the left curtain sits at -540 *
            // (1 - 0.5) = -270 and the right one at +270.
            curtainLeft.setTranslationX(-animationSpec.curtainDistance * (1 - adjOffset));

            updateCurtainRightTo(towardsRight ? curtainRightSecond : curtainRightFirst);
            curtainRight.setTranslationX(animationSpec.curtainDistance * (1 - adjOffset));

            // Cross-fade: the right page's background is invisible at offset 0 and nearly opaque
            // as the offset approaches 1.
            bgNext.setAlpha(positionOffset);
        }

        @Override
        public void onPageSelected(int position) {
            Timber.d("onPageSelected %d", position);
            pageSelected = position;
            // A position at or past the device count, the discovery page, sets the current device
            // to null and hides the device-only views.
            setCurrentDevice(position >= result.size() ? null : result.get(position));
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // Liquid movement is off only while the user drags, and is turned on again when the
            // pager is idle.
            boolean enableLiquidMovement = true;
            switch (state) {
                case ViewPager.SCROLL_STATE_IDLE:
                    // At rest the blend layers are reset: bgNext hidden, curtains back in place
                    // and the page cache cleared.
                    bgNext.setVisibility(View.GONE);
                    curtainLeft.setTranslationX(0);
                    curtainRight.setTranslationX(0);
                    currentlyScrollingPosition = -1;

                    // The container takes the background of the page now selected, or the
                    // discovery background when that page lies past the last device.
                    container.setBackground(getCurrentDeviceBackgroundDrawable());
                    break;
                case ViewPager.SCROLL_STATE_DRAGGING:
                    enableLiquidMovement = false;
                    break;
                case ViewPager.SCROLL_STATE_SETTLING:
                    // shouldn't need to change anything.
                    return;
            }
            // Posted on idle and on drag only, because the settling case returns above.
            FebrezeHomeApplication.bus.post(new LiquidCircleView.LiquidEnableEvent(enableLiquidMovement));
        }
    };
    private Action1<RealmResults<FebrezeDevice>> febrezeDeviceSubscriber = new Action1<RealmResults<FebrezeDevice>>() {

        @Override
        public void call(RealmResults<FebrezeDevice> febrezeDevices) {
            Timber.e("onChange: " + currentDevice);
            // Realm results arrive here on every change to the device table while the subscription
            // from onStart is active.
            result = febrezeDevices;

            // Home screen colours follow any device changing its home state, even when the current
            // page is unchanged.
            updateHomeScreenStatus();
            // Device list updated
            final int deviceCount = result.size();
            // An empty list arms the first-device path again, so devices added later select page 0
            // and get their dots.
            if (deviceCount == 0) {
                waitingForFirstDevice = true;
            }

            if (currentDevice == null) {
                // The device page has not been selected yet, trigger the initial page selected state
                if (waitingForFirstDevice && deviceCount > 0) {
                    waitingForFirstDevice = false;
                    // Dots are rebuilt before the page is selected, because setCurrentDevice
                    // colours them by index and needs the array sized for the new count.
                    initDots();
                    pageChangeListener.onPageSelected(DEFAULT_DEVICE_POSITION);
                }
            } else if (!currentDevice.isValid()) {
                // The current device has been deleted, try to reset the current device and device position
                currentDevice = null;
                refreshData();
                // The position is clamped to the device count; if the removed device was the last
                // page, the clamped value points at the page past the devices, and onPageSelected
                // then sets a null device.
                pageChangeListener.onPageSelected(currentPosition > deviceCount ? deviceCount : currentPosition);
            } else if (currentDevice.getRealmLastUpdateTime() > lastDeviceUpdateTime) {
                // Update current device fields if the realm model object has changed
                setCurrentDevice(currentDevice);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_room);
        // View fields must be bound before any init call below touches them.
        ButterKnife.inject(this);

        roomFragments = new ArrayList<>();
        // The screen size must be known first, because generateSpec derives every animation
        // distance from it.
        calculateScreenSize(screenSize);
        generateSpec();
        resetPendingFocusDeviceId();

        // Sorting by id keeps page order, dot order and the read-only room list in the same order.
        result = realm.where(FebrezeDevice.class).findAllSorted("id");

        adapter = new RealmFragmentPagerAdapter.ViewPagerAdapter(getSupportFragmentManager(),
                result);

        // initDots reads adapter.getCount, so it must come after the adapter is created.
        initDots();
        initSettingsButtons(container);
        initHomeSeekArc(homeSeekArc);
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(pageChangeListener);

        // Both animators must exist before the home-mode start below and before any click handler
        // checks isRunning.
        initHomeToRoomAnimation();
        initRoomToHomeAnimation();

        undoButton.setButtonText(getResources().getString(R.string.undo_button_label));
        undoButton.setButtonSelectedEvent(new UndoHomeSetpointEvent(undoButton));

        ReadOnlyRoomsAdapter readOnlyRoomsAdapter = new ReadOnlyRoomsAdapter(result, true);
        initReadOnlyRoomRecyclerView(readOnlyRoomsAdapter);

        // Any non-null value of this extra opens the activity in home mode. The reused animator
        // keeps its 100 ms duration for later room-to-home transitions too.
        String mode = getIntent().getStringExtra("home mode");
        if (mode != null) {
            prepareForRoomToHomeTransition();
            roomToHomeAnimation.setDuration(100);
            roomToHomeAnimation.start();
        }

        if (LIQUID_SIMULATION_ENABLED) {
            initSensors();
        }

        // An id missing from the result gives position -1, which scrollToDevicePosition replaces
        // with page 0.
        if (!result.isEmpty()) {
            int deviceId = getIntent().getIntExtra("device_id", DeviceUtils.INVALID_DEVICE_ID);
            focusDevice(deviceId);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        FebrezeHomeApplication.watchReference(this, this);
    }

    private void initSettingsButtons(View container){
        roomButtonsController = new RoomButtonsController(container, this);
    }

    private RoomButtonsController getSettingsButtonController(){
        return roomButtonsController;
    }

    private void scrollToDevicePosition(int position) {
        // Negative positions, including the -1 returned for an unknown id, and the page past the
        // last device all fall back to page 0.
        if (!isValidDevicePosition(position)) {
            position = DEFAULT_DEVICE_POSITION;
        }
        // setCurrentItem reports no selection for the page the pager already stands on.
        if (viewPager.getCurrentItem() == position) {
            pageChangeListener.onPageSelected(position);
        }
        viewPager.setCurrentItem(position);
    }

    private boolean isValidDevicePosition(int position) {
        return position >= 0 && position < result.size();
    }

    /**
     * Linear scan over the sorted result; returns -1 when no device has this id.
     */
    private int getDevicePosition(int deviceId) {
        for (int position = 0; position < result.size(); position++) {
            if (result.get(position).getId() == deviceId) {
                return position;
            }
        }
        return -1;
    }

    @Override
    public void onResume() {
        // onActivityResult runs before onResume, so a device id stored there by the add-device
        // flow is scrolled to here.
        refreshData();
        super.onResume();
        poller.start();
        // Sensors register again here only if the current device is still connected and home.
        syncSensorManager();
    }

    private void startResultMonitoring() {
        // Paired with stopResultMonitoring in onStop, so result changes reach the subscriber only
        // while the activity is started.
        adapter.subscribe(febrezeDeviceSubscriber);
    }

    private void stopResultMonitoring() {
        adapter.unsubscribe();
    }

    @Override
    protected void onStart() {
        Timber.e("onStart()");
        super.onStart();
        startResultMonitoring();
        // With no devices no subscriber callback selects a page, so the empty state (null device
        // and discovery background) is applied here directly.
        if (result.isEmpty()) {
            pageChangeListener.onPageSelected(DEFAULT_DEVICE_POSITION);
        }
    }

    @Override
    protected void onStop() {
        Timber.e("onStop()");
        super.onStop();
        stopResultMonitoring();
    }

    /**
     * Brings the listener into line with the cached flags: it unregisters when the device is
     * disconnected or away, and registers only when it is both connected and home and every sensor
     * was found.
     */
    private void syncSensorManager() {
        if (sensorManagerListening) {
            if (!deviceConnected || !deviceHome) {
                disableSensors();
            }
        } else {
            if (deviceConnected && deviceHome && sensorManager != null && gravitySensor != null && rotationVectorSensor != null) {
                sensorManager.registerListener(this, gravitySensor, SensorManager.SENSOR_DELAY_UI);
                sensorManager.registerListener(this, rotationVectorSensor, SensorManager.SENSOR_DELAY_UI);
                sensorManagerListening = true;
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        poller.stop();
        // Also clears sensorManagerListening, so the next syncSensorManager call can register
        // again.
        disableSensors();
    }

    private void disableSensors() {
        sensorManagerListening = false;
        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
        }
    }

    @Override
    public void onBackPressed() {
        RoomButtonsController controller = getSettingsButtonController();
        // When the controller's buttons are expanded, Back first collapses them instead of leaving
        // the activity.
        if (controller.isInExpandedMode()) {
            controller.collapseExpandedButtons();
        } else {
            super.onBackPressed();
        }
    }

    @OnClick(R.id.gear_icon)
    public void onGearIconClick() {
        // Clicks are ignored during a transition, because the mode that decides the action has not
        // been set yet.
        if (homeToRoomAnimation.isRunning()
                || roomToHomeAnimation.isRunning()) {
            return;
        }

        // Home mode and the page without a device open app settings; a device page opens the
        // per-device dialog.
        if (currentMode == Mode.HOME || currentDevice == null) {
            moveToSettingsActivity();
        } else {
            displayActionsForCurrentDevice();
        }
    }

    private void moveToSettingsActivity() {
        SettingsActivity.start(this);
    }

    private List<String> buildSettingsOptionsList() {
        // The order matters: the click handler maps list positions 0, 1 and 2 to change scent,
        // device settings and Nest home.
        List<String> options = new ArrayList<>(3);

        options.add(getString(R.string.change_scent));
        options.add(getString(R.string.device_settings));

        // Check if nest is connected and display a menu item if it is
        getNestDatastore().getNestStructures().subscribe(new Subscriber<List<NestStructure>>() {

            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                Timber.w("Failed to retrieve nest structures");
            }

            @Override
            public void onNext(List<NestStructure> nestStructures) {
                // The Nest entry is added only when the first structure exists and has a name; a
                // retrieval error just logs.
                if (nestStructures != null && nestStructures.size() > 0 &&
                        nestStructures.get(0) != null && nestStructures.get(0).getName() != null) {
                    options.add(getString(R.string.change_nest_home));
                }
            }
        });

        return options;
    }

    private void displayActionsForCurrentDevice() {
        ListAdapter adapter = new ArrayAdapter<>(this, R.layout.edit_scent_choices_list_textview, buildSettingsOptionsList());
        View view = getLayoutInflater().inflate(R.layout.edit_scent_options_view, null);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(view);

        TextView roomNameLabel = (TextView) view.findViewById(R.id.room_label_textview);
        TextView scentLabel = (TextView) view.findViewById(R.id.room_scent_label_textview);

        roomNameLabel.setText(currentDevice.getName());
        // The dialog header shows the current device's name and the label of its scent.
        scentLabel.setText(DeviceUtils.getScentFromDevice(currentDevice).getLabel(getResources()));

        ListView listView = (ListView) view.findViewById(R.id.list_view);
        final Dialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(true);

        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Each position opens a screen for the current device's id; the dialog is
                // dismissed whichever row was chosen.
                switch (position) {
                    case 0:
                        Intent editIntent = new Intent(RoomActivity.this, DeviceEditScentActivity.class);
                        editIntent.putExtra("device_id", currentDevice.getId());
                        startActivity(editIntent);
                        break;
                    case 1:
                        startActivity(DeviceSettingsListActivity.newIntent(RoomActivity.this, currentDevice.getId()));
                        break;
                    case 2:
                        SelectStructureForDeviceActivity.startWithDeviceId(RoomActivity.this, currentDevice.getId());
                        break;
                }
                dialog.dismiss();
            }
        });

        // A transparent window background leaves only the inflated view's own drawing visible.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
        // Set the dialog width / height to 85/60% of the screen.
        final int dialogWidth = (int) ((double) getResources().getDisplayMetrics().widthPixels * 0.85);
        final int dialogHeight = (int) ((double) getResources().getDisplayMetrics().heightPixels * 0.6);
        // On a 1080 x 1920 screen the dialog is sized to 1080 * 0.85 = 918 by 1920 * 0.6 = 1152
        // pixels.
        dialog.getWindow().setLayout(dialogWidth, dialogHeight);
    }

    @OnClick(R.id.discover_btn)
    public void onDiscoverButtonClick() {
        Intent intent = new Intent(this, ScentDiscoveryActivity.class);
        startActivity(intent);
        // Called right after startActivity, so the discovery screen enters with the slide
        // animations instead of the default transition.
        overridePendingTransition(R.anim.slide_down_animation, R.anim.slide_up_animation);
    }

    @OnClick(R.id.home_button)
    public void onHomeButtonClick() {
        // Toggles the mode; startTransition ignores the request while either animation is already
        // started.
        startTransition(currentMode == Mode.HOME ? Mode.ROOMS : Mode.HOME);
    }

    public void onEvent(DeviceRefreshEvent event) {
        refreshData();
    }

    /**
     * Undoes a seek arc change: arc back to 0, device intensities restored from the cache,
     * override flag cleared, and the undo button faded out.
     */
    public void onEvent(UndoHomeSetpointEvent event) {
        homeSeekArc.animateProgressAndBackgroundAngleTo(0);
        DeviceUtils.restoreCachedIntensities(result);
        setHomeOverride(false);
        fadeWedgeArcButton(event.getWedgeArcButton());
    }

    private void setHomeOverride(boolean value) {
        homeOverrideSet = value;
    }

    public void fadeWedgeArcButton(final WedgeArcButton wedgeArcButton) {
        Animation fadeButtonAnimation = CustomAnimationUtils.getFadeOutAnimation(WEDGE_ARC_BUTTON_FADE_DURATION_MS);
        fadeButtonAnimation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // GONE after the fade, so the button no longer takes up space or receives touches;
                // pressed is cleared for its next display.
                wedgeArcButton.setVisibility(View.GONE);
                wedgeArcButton.setPressed(false);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        wedgeArcButton.startAnimation(fadeButtonAnimation);
    }

    public void onEvent(RefillButtonTouchEvent event) {
        showFebrezeProductsInBrowser(event.getWedgeArcButton());
    }

    /**
     * Fades the refill button, then opens the refill shop page in a browser through an ACTION_VIEW
     * intent; the button itself stays visible.
     */
    private void showFebrezeProductsInBrowser(final WedgeArcButton wedgeArcButton) {
        Animation fadeButtonAnimation = CustomAnimationUtils.getFadeOutAnimation(WEDGE_ARC_BUTTON_FADE_DURATION_MS);
        fadeButtonAnimation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                wedgeArcButton.setPressed(false);
                String url = "http://shop.example/refills/";
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                startActivity(intent);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        wedgeArcButton.startAnimation(fadeButtonAnimation);
    }

    /**
     * Rebuilds the dots for the current page count, tells the pager the data changed, then applies
     * any pending device focus.
     */
    public void refreshData() {
        initDots();
        adapter.notifyDataSetChanged();
        showPendingFocusDevice();
    }

    private void showPendingFocusDevice() {
        // The pending id is used once and then reset, so later refreshes do not jump back to that
        // device.
        if (pendingFocusDeviceId != DeviceUtils.INVALID_DEVICE_ID) {
            focusDevice(pendingFocusDeviceId);
            resetPendingFocusDeviceId();
        }
    }

    private void focusDevice(int deviceId) {
        int index = getDevicePosition(deviceId);

        // In home mode the pager is scrolled and the arc hidden, which ends in a switch to rooms
        // mode; in rooms mode only the pager scrolls.
        switch (currentMode) {
            case HOME:
                showRoom(index);
                break;
            case ROOMS:
                scrollToDevicePosition(index);
                break;
            default:
                // do nothing
                break;
        }
    }

    @ColorInt
    private int getColorCompat(int colorId) {
        return ResourcesCompat.getColor(getResources(), colorId, null);
    }

    public void updateCurtainRightTo(int curtainRightNew) {
        // Skipping an unchanged id avoids reloading the same image on every scroll frame.
        if (curtainRightNew != curtainRightCurrentId) {
            curtainRight.setImageResource(curtainRightNew);
            curtainRightCurrentId = curtainRightNew;
        }
    }

    public void updateCurtainLeftTo(int curtainLeftNew) {
        if (curtainLeftNew != curtainLeftCurrentId) {
            curtainLeft.setImageResource(curtainLeftNew);
            curtainLeftCurrentId = curtainLeftNew;
        }
    }

    /**
     * Applies a newly shown device, or null, to every dependent view and flag, then registers or
     * unregisters sensors to match.
     */
    private void setCurrentDevice(FebrezeDevice device) {
        Timber.d("setCurrentDevice(" + String.valueOf(device) + ")");
        currentDevice = device;
        deviceConnected = DeviceUtils.isDeviceConnected(currentDevice);
        deviceHome = isDeviceHome(device);
        // With no device the dots, curtains and gear icon are hidden.
        int accoutrementVisibility = currentDevice == null ? View.GONE : View.VISIBLE;
        pageSelectorDots.setVisibility(accoutrementVisibility);
        curtainRight.setVisibility(accoutrementVisibility);
        curtainLeft.setVisibility(accoutrementVisibility);
        gearIcon.setVisibility(accoutrementVisibility);
        if (currentDevice != null) {
            // Recorded so the subscriber can tell whether later Realm changes are newer than what
            // is shown.
            lastDeviceUpdateTime = device.getRealmLastUpdateTime();
            int grey = getColorCompat(R.color.medium_gray);
            // The dot at pageSelected is white and the others grey; the loop uses the adapter
            // count, so dots must have been built for that count.
            for (int i = 0; i < adapter.getCount(); i++) {
                int gray = (i == pageSelected) ? getColorCompat(R.color.white) : grey;
                dots[i].setTextColor(gray);
            }
        }
        getSettingsButtonController().setDevice(currentDevice);
        Scent scent = DeviceUtils.getScentFromDevice(currentDevice);

        // Curtains are cleared for a disconnected or away device even when it has a scent,
        // matching the rule used while scrolling.
        if (!deviceConnected || !deviceHome) {
            scent = null;
        }

        updateCurtainLeftTo(scent != null ? scent.getCurtainLeftId() : 0);
        updateCurtainRightTo(scent != null ? scent.getCurtainRightId() : 0);

        // getBackgroundDrawable makes its own connected and home checks, so the full scent is
        // passed here.
        final Drawable bgDrawable = (currentDevice == null) ? ResourcesCompat.getDrawable(getResources(), R.drawable.bg_scent_discovery, null) :
                getBackgroundDrawable(currentDevice, DeviceUtils.getScentFromDevice(currentDevice));
        container.setBackground(bgDrawable);

        syncSensorManager();
    }

    public boolean isDeviceConnected() {
        return deviceConnected;
    }

    public boolean isSensorManagerListening() {
        return sensorManagerListening;
    }

    private Drawable getCurrentDeviceBackgroundDrawable() {
        // The page index equal to the device count is the discovery page, which has no device
        // background.
        return pageSelected == result.size() ?
                ResourcesCompat.getDrawable(getResources(), R.drawable.bg_scent_discovery, null) :
                getBackgroundDrawable(currentDevice, DeviceUtils.getScentFromDevice(currentDevice));
    }

    private boolean isDeviceHome(FebrezeDevice device) {
        return DeviceUtils.isDeviceHome(device);
    }

    private Drawable getBackgroundDrawable(FebrezeDevice device, Scent scent) {
        // Grey unless the device is connected, home and has a scent; for example a connected
        // device that is away still gets grey.
        int bgResId = R.drawable.grey_color;
        boolean deviceConnected = DeviceUtils.isDeviceConnected(device);
        if (deviceConnected && isDeviceHome(device) && scent != null) {
            bgResId = scent.getBackgroundImageResource();
        }

        return ResourcesCompat.getDrawable(getResources(), bgResId, null);
    }

    private void initHomeSeekArc(final SeekArc homeSeekArc) {
        int arcWidth = getResources().getDimensionPixelSize(R.dimen.arc_width);
        // The progress stroke is the arc width plus an extra number of pixels, so it draws wider
        // than the track.
        homeSeekArc.setProgressWidth(arcWidth + getResources().getDimensionPixelSize(R.dimen.progress_arc_extra_px));
        homeSeekArc.setArcColor(getColorCompat(R.color.cyan_green_half_transparent));
        homeSeekArc.setBackgroundProgressColor(getColorCompat(R.color.white_seventy_alpha));
        homeSeekArc.setArcWidth(arcWidth);
        homeSeekArc.setProgressValue(0);
        homeSeekArc.setOnSeekArcChangeListener(getHomeOnSeekArcChangeListener());
        homeSeekArc.setOnSweepAnimationListener(getHomeSeekArcOnSweepAnimationListener());
    }

    private SeekArc.OnSeekArcChangeListener getHomeOnSeekArcChangeListener() {
        return new SeekArc.OnSeekArcChangeListener() {
            @Override
            public void onProgressChanged(SeekArc seekArc, int progress, boolean fromUser) {
            }

            @Override
            public void onStopTrackingTouch(SeekArc seekArc) {
                // Only the release applies the level: every device is set to the arc's value, the
                // override is marked, and undo becomes available.
                DeviceUtils.updateDevicesToScentLevel(result, seekArc.getProgressValue());
                setHomeOverride(true);
                undoButton.setVisibility(View.VISIBLE);
            }

            @Override
            public void onStartTrackingTouch(SeekArc seekArc) {

            }
        };
    }

    private SeekArc.OnSweepAnimationListener getHomeSeekArcOnSweepAnimationListener() {
        return new SeekArc.OnSweepAnimationListener() {
            @Override
            public void onSweepAnimationRevealComplete() {
                // After the reveal the arc takes touches only if every device is home.
                homeSeekArc.setTouchEnabled(!shouldHomeScreenBeAway());
            }

            @Override
            public void onSweepAnimationHideComplete() {
                // The arc's hide animation is what ends home mode: showRoom hides it, and its
                // completion starts the switch to rooms.
                startTransition(Mode.ROOMS);
                homeSeekArc.setVisibility(View.INVISIBLE);
            }
        };
    }

    /**
     * Ignores a request for the mode already active or one made while either animator is started,
     * including during a start delay.
     */
    private synchronized void startTransition(Mode mode) {
        if (currentMode == mode) {
            return;
        }

        if (homeToRoomAnimation.isStarted() || roomToHomeAnimation.isStarted()) {
            return;
        }

        // Listener fragments are collected again on each transition, so fragments added or removed
        // since the last one are handled.
        roomFragments.clear();

        for (Fragment frag : getSupportFragmentManager().getFragments()) {
            if (frag instanceof RoomTransitionListener) {
                RoomTransitionListener listener = (RoomTransitionListener) frag;
                roomFragments.add(listener);
                listener.onTransitionStart(mode);
            }
        }

        switch (mode) {
            case ROOMS:
                prepareForHomeToRoomTransition();
                // The undo button is hidden on leaving home mode; onRoomToHomeAnimationComplete
                // shows it again if the override is still set.
                undoButton.setVisibility(View.GONE);
                homeToRoomAnimation.start();
                break;
            case HOME:
                prepareForRoomToHomeTransition();
                roomToHomeAnimation.start();
                break;
            default:
                // do nothing
                break;
        }
    }

    private void updateListeners(float fraction) {
        for (RoomTransitionListener listener : roomFragments) {
            listener.onTransitionUpdate(fraction);
        }
    }

    private void updateListenersFinished() {
        for (RoomTransitionListener listener : roomFragments) {
            listener.onTransitionFinish();
        }
    }

    private void initHomeToRoomAnimation() {
        homeToRoomAnimation = ValueAnimator.ofFloat(HOME_ROOM_VALS);
        homeToRoomAnimation.setInterpolator(new LinearInterpolator());
        // In test mode the duration is 0, so the animation jumps to its end values and its end
        // listener fires.
        homeToRoomAnimation.setDuration(getRealDuration(HOME_ROOM_DURATION));
        homeToRoomAnimation.addUpdateListener(getHomeToRoomAnimatorUpdateListener());
        homeToRoomAnimation.addListener(getHomeToRoomAnimatorListener());
    }

    private int getRealDuration(int duration) {
        return FebrezeHomeApplication.isTestMode() ? 0 : duration;
    }

    private void prepareForHomeToRoomTransition() {
        // The dots are shown only when a device page is selected; on the page past the last device
        // the gear icon is hidden instead.
        if (currentPosition != result.size()) {
            pageSelectorDots.setVisibility(View.VISIBLE);
        } else {
            gearIcon.setVisibility(View.GONE);
        }
        // Resets the home button background, which updateHomeScreenStatus may have changed to the
        // away icon while in home mode.
        homeButton.setBackgroundResource(R.drawable.btn_house_controls);
        viewPager.setVisibility(View.VISIBLE);
        curtainLeft.setVisibility(View.VISIBLE);
        curtainRight.setVisibility(View.VISIBLE);
        discoverButton.setVisibility(View.VISIBLE);
        getSettingsButtonController().prepareForHomeToRoomTransition();
    }

    private Animator.AnimatorListener getHomeToRoomAnimatorListener() {
        return new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                onHomeToRoomAnimationComplete();
            }
        };
    }

    private ValueAnimator.AnimatorUpdateListener getHomeToRoomAnimatorUpdateListener() {
        return new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The animated value is the 0..1 fraction from HOME_ROOM_VALS; views and room
                // fragments receive the same value.
                Float val = (Float) animation.getAnimatedValue();
                onHomeToRoomAnimationUpdate(val);
                updateListeners(val);
            }
        };
    }

    private void onHomeToRoomAnimationUpdate(float animationFraction) {
        // Slides the pager up from its home offset: with a distance of 1145 it sits at 1145 when
        // the fraction is 0 and at 0 when it is 1.
        viewPager.setTranslationY(animationSpec.viewPagerTranslationDistance - (animationSpec.viewPagerTranslationDistance * animationFraction));
        float buttonsTranslationY = animationSpec.buttonsTranslationDistance * (1 - animationFraction);

        getSettingsButtonController().onHomeToRoomAnimationUpdate(buttonsTranslationY, animationFraction);

        pageSelectorDots.setTranslationY(animationSpec.pagerIndicatorTranslationDistance * (1 - animationFraction));
        pageSelectorDots.setAlpha(animationFraction);
        viewPager.setAlpha(animationFraction);

        // The room list fades out while growing from scale 1 to 1.25 and moving up by
        // buttonsTranslationDistance; at a fraction of 0.5 it is at scale 1.125.
        readOnlyRoomsRecyclerView.setAlpha(1 - animationFraction);
        readOnlyRoomsRecyclerView.setScaleY(1 + (.25f * animationFraction));
        readOnlyRoomsRecyclerView.setScaleX(1 + (.25f * animationFraction));
        readOnlyRoomsRecyclerView.setTranslationY(-1 * animationSpec.buttonsTranslationDistance * animationFraction);

        // The home button shrinks back: the scale is 1 + (1.2 - 1.2 * f), so 2.2 at f = 0 and 1 at
        // f = 1.
        float scale = 1 + (HOME_BUTTON_SCALE_INCREASE_MAX - (HOME_BUTTON_SCALE_INCREASE_MAX * animationFraction));
        homeButton.setScaleX(scale);
        homeButton.setScaleY(scale);
        homeButton.setTranslationY(animationSpec.homeButtonTranslationDistance - (animationSpec.homeButtonTranslationDistance * animationFraction));
        bgNext.setAlpha(1 - animationFraction);
        curtainLeft.setAlpha(animationFraction);
        curtainRight.setAlpha(animationFraction);
    }

    private void onHomeToRoomAnimationComplete() {
        currentMode = Mode.ROOMS;
        // Home-only views are hidden only after the animation finishes, so they stay visible while
        // fading.
        ViewUtils.setViewVisibility(View.GONE, bgNext, readOnlyRoomsRecyclerView, homeSeekArc);
        gearIcon.setImageResource(R.drawable.btn_room_edit);
        updateListenersFinished();
        getSettingsButtonController().onHomeToRoomAnimationComplete();
    }

    private void initRoomToHomeAnimation() {
        roomToHomeAnimation = ValueAnimator.ofFloat(ROOM_HOME_VALS);
        roomToHomeAnimation.setInterpolator(new LinearInterpolator());
        roomToHomeAnimation.setDuration(getRealDuration(ROOM_HOME_DURATION));
        roomToHomeAnimation.addUpdateListener(getRoomToHomeAnimatorUpdateListener());
        roomToHomeAnimation.addListener(getRoomToHomeAnimatorListener());
    }

    private void prepareForRoomToHomeTransition() {
        // The room list and discovery background are made visible at alpha 0, so the update steps
        // can fade them in from nothing.
        readOnlyRoomsRecyclerView.setAlpha(0);
        readOnlyRoomsRecyclerView.setVisibility(View.VISIBLE);
        bgNext.setBackgroundResource(R.drawable.bg_scent_discovery);
        bgNext.setVisibility(View.VISIBLE);
        bgNext.setAlpha(0);
        getSettingsButtonController().prepareForRoomToHomeTransition();
    }

    private Animator.AnimatorListener getRoomToHomeAnimatorListener() {
        return new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                onRoomToHomeAnimationComplete();
            }
        };
    }

    private ValueAnimator.AnimatorUpdateListener getRoomToHomeAnimatorUpdateListener() {
        return new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Float val = (Float) animation.getAnimatedValue();
                onRoomToHomeAnimationUpdate(val);
                updateListeners(val);
            }
        };
    }

    private void onRoomToHomeAnimationUpdate(float animationFraction) {
        // The mirror of the home-to-room update: each value runs from its room position at
        // fraction 0 to its home position at fraction 1.
        viewPager.setTranslationY(animationSpec.viewPagerTranslationDistance * animationFraction);

        float buttonsTranslationY = animationSpec.buttonsTranslationDistance * animationFraction;

        // The buttons controller receives an alpha of 1 - f, so its buttons fade out as home mode
        // fades in.
        getSettingsButtonController().onRoomToHomeAnimationUpdate(buttonsTranslationY, 1f - animationFraction);

        pageSelectorDots.setTranslationY(animationSpec.pagerIndicatorTranslationDistance * animationFraction);
        pageSelectorDots.setAlpha(1 - animationFraction);
        viewPager.setAlpha(1 - animationFraction);

        readOnlyRoomsRecyclerView.setAlpha(animationFraction);
        readOnlyRoomsRecyclerView.setScaleY(1.25f - (.25f * animationFraction));
        readOnlyRoomsRecyclerView.setScaleX(1.25f - (.25f * animationFraction));

        // The list moves from -D to 0: with D = 240 and f = 0.25 the translation is -(240 - 60) =
        // -180.
        float translationY = -1 * (animationSpec.buttonsTranslationDistance - buttonsTranslationY);
        readOnlyRoomsRecyclerView.setTranslationY(translationY);

        homeButton.setTranslationY(animationSpec.homeButtonTranslationDistance * animationFraction);
        float scale = 1 + (HOME_BUTTON_SCALE_INCREASE_MAX * animationFraction);
        homeButton.setScaleX(scale);
        homeButton.setScaleY(scale);
        bgNext.setAlpha(animationFraction);
        curtainLeft.setAlpha(1 - animationFraction);
        curtainRight.setAlpha(1 - animationFraction);
    }

    private void onRoomToHomeAnimationComplete() {
        homeSeekArc.setVisibility(View.VISIBLE);
        // The arc is shown only once the transition has finished, and its reveal completion then
        // decides whether it takes touches.
        homeSeekArc.animateSeekArcReveal();

        gearIcon.setImageResource(R.drawable.icon_setting);
        gearIcon.setVisibility(View.VISIBLE);

        // Set before updateHomeScreenStatus, which changes the home button icon only in home mode.
        currentMode = Mode.HOME;

        updateHomeScreenStatus();

        if (homeOverrideSet) {
            undoButton.setVisibility(View.VISIBLE);
        }

        // Room-mode views are hidden only at the end, after their alpha has reached 0.
        ViewUtils.setViewVisibility(View.GONE, pageSelectorDots, viewPager, curtainRight, curtainLeft, discoverButton);

        LinearLayoutManager llm = ((LinearLayoutManager) readOnlyRoomsRecyclerView.getLayoutManager());
        // Scrolls the room list so the room before the one last shown sits at the left edge;
        // position 3 scrolls to 2, and position 0 stays at 0.
        llm.scrollToPositionWithOffset(currentPosition == 0 ? 0 : currentPosition - 1, 0);

        updateListenersFinished();
        getSettingsButtonController().onRoomToHomeAnimationComplete();
    }

    private boolean shouldHomeScreenBeAway() {
        // The home screen counts as away when any device is not home; an empty list gives false.
        for (int i = 0; i < result.size(); i++) {
            if (!DeviceUtils.isDeviceHome(result.get(i))) {
                return true;
            }
        }

        return false;
    }

    /**
     * Recolours the arc and blocks its touches when any device is away; the home button icon
     * changes only while home mode is active.
     */
    private void updateHomeScreenStatus() {
        boolean away = shouldHomeScreenBeAway();

        if (currentMode == Mode.HOME) {
            homeButton.setBackgroundResource(away ? R.drawable.icon_away : R.drawable.btn_house_controls);
        }

        homeSeekArc.setTouchEnabled(!away);

        final int offColor = getColorCompat(R.color.black_eighty_five_alpha);
        // All three arc colours switch to the same dark colour when away, and back to the white
        // and cyan-green set otherwise.
        final int backgroundProgressColor = away ? offColor : getColorCompat(R.color.white_seventy_alpha);
        final int progressColor = away ? offColor : getColorCompat(R.color.white);
        final int arcColor = away ? offColor : getColorCompat(R.color.cyan_green_half_transparent);

        homeSeekArc.setBackgroundProgressColor(backgroundProgressColor);
        homeSeekArc.setProgressColor(progressColor);
        homeSeekArc.setArcColor(arcColor);
    }

    private void initReadOnlyRoomRecyclerView(ReadOnlyRoomsAdapter readOnlyRoomsAdapter) {
        // A horizontal list, so the rooms scroll sideways in home mode.
        LinearLayoutManager recyclerViewLinearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        readOnlyRoomsRecyclerView.setLayoutManager(recyclerViewLinearLayoutManager);
        readOnlyRoomsAdapter.setRoomClickListener(new ReadOnlyRoomsAdapter.RoomClickListener() {
            @Override
            public void onRoomClick(int pageIndex, int id) {
                // Clicking a room goes through showRoom, which selects that page and leaves home
                // mode.
                showRoom(pageIndex);
            }
        });
        readOnlyRoomsRecyclerView.setAdapter(readOnlyRoomsAdapter);
    }

    private void showRoom(int pageIndex) {
        scrollToDevicePosition(pageIndex);
        // Hiding the arc ends in onSweepAnimationHideComplete, which starts the switch to rooms
        // mode.
        homeSeekArc.animateSeekArcHide();
    }

    private void initDots() {
        // remove current dots
        if (dots != null) {
            // Old dots are removed from their parent before new ones are built, so repeated calls
            // do not pile up dots.
            for (TextView tv : dots) {
                ViewManager parent = (ViewManager) tv.getParent();
                parent.removeView(tv);
            }
        }

        int dotsCount = adapter.getCount();

        // With no pages, no new dots are made and the dot container is left empty.
        if (dotsCount == 0) {
            return;
        }

        dots = new TextView[dotsCount];

        for (int i = 0; i < dots.length; i++) {
            dots[i] = new TextView(this);
            // Each dot is a bullet character from an HTML entity, coloured white when its index
            // equals pageSelected.
            dots[i].setText(Html.fromHtml("&#8226;"));
            dots[i].setTextSize(40);
            dots[i].setPadding(5, 0, 5, 5);
            dots[i].setTextColor(getColorCompat(i == pageSelected ? R.color.white : R.color.medium_gray));

            pageSelectorDots.addView(dots[i]);
        }
    }

    private void generateSpec() {
        // The spec is built only once, from the screen size measured in onCreate.
        if (animationSpec == null) {
            animationSpec = new AnimationSpec();
            Resources res = getResources();
            animationSpec.horizontalSlide = Math.abs(res.getDimensionPixelSize(R.dimen.room_horizontal_parallax_margin));

            // The pager's travel in home mode is the screen height minus pager height, status bar
            // and top margin; for 1920 - (600 + 75 + 100) this gives 1145 pixels.
            animationSpec.viewPagerTranslationDistance = screenSize.y -
                    (res.getDimensionPixelSize(R.dimen.view_pager_height) +
                            res.getDimensionPixelSize(R.dimen.status_bar_estimate) +
                            res.getDimensionPixelSize(R.dimen.rooms_top_margin));

            float homeSeekWidth = screenSize.x - (res.getDimensionPixelSize(R.dimen.medium_padding) * 2);

            // The home button moves by half the arc's width, the screen width less padding on both
            // sides.
            animationSpec.homeButtonTranslationDistance = homeSeekWidth / 2f;

            // Integer division: on a 1080-pixel-wide screen this gives 216, the curtains' distance
            // becomes 540, and the original padding becomes 108.
            animationSpec.viewPagerMaximumPadding = screenSize.x / 5;
            animationSpec.curtainDistance = screenSize.x / 2;

            // On a 1920-pixel-high screen the dots move by 384 pixels and the buttons by 240.
            animationSpec.pagerIndicatorTranslationDistance = screenSize.y / 5;
            animationSpec.buttonsTranslationDistance = screenSize.y / 8;
            animationSpec.viewPagerOriginalPadding = animationSpec.viewPagerMaximumPadding / 2;
            animationSpec.roomFragmentMaximumAlpha = 1f;
        }
    }

    public void initSensors() {
        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        // Either sensor may be null on devices without it; syncSensorManager then never registers
        // the listener.
        rotationVectorSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR);
        gravitySensor = sensorManager.getDefaultSensor(Sensor.TYPE_GRAVITY);
        initRotationMatrix();
    }

    private void initRotationMatrix() {
        // A 16-element array is the 4 x 4 form that SensorManager accepts; each rotation event
        // overwrites it through getRotationMatrixFromVector.
        rotationMatrix = new float[16];
        rotationMatrix[0] = 1;
        rotationMatrix[4] = 1;
        rotationMatrix[8] = 1;
        rotationMatrix[12] = 1;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // Events that arrive after the device became disconnected or away, but before
        // syncSensorManager unregisters, are dropped here.
        if (!deviceConnected || !deviceHome) {
            return;
        }

        Sensor source = event.sensor;

        int sensorType = source.getType();
        if (sensorType == Sensor.TYPE_ROTATION_VECTOR) {
            // Builds the rotation matrix, remaps the axes to X and Z, and reads the orientation
            // angles; index 2 of those angles is the input to getBoundedTheta.
            SensorManager.getRotationMatrixFromVector(rotationMatrix, event.values);
            SensorManager.remapCoordinateSystem(rotationMatrix, SensorManager.AXIS_X, SensorManager.AXIS_Z, rotationMatrix);
            SensorManager.getOrientation(rotationMatrix, orientationVals);
            double theta = getBoundedTheta(orientationVals[2]);

            // getBoundedTheta returns NaN when asin gets a value outside -1..1, and such readings
            // are not posted.
            if (!Double.isNaN(theta)) {
                FebrezeHomeApplication.bus.post(new RotationVectorUpdateEvent(theta));
            }
        } else if (sensorType == Sensor.TYPE_GRAVITY) {
            // Gravity readings are passed on unchanged as their three axis values.
            FebrezeHomeApplication.bus.post(new GravityVectorUpdateEvent(event.values[0], event.values[1], event.values[2]));
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
        // Do Nothing
    }

    private double getBoundedTheta(float zSinThetaOverTwo) {
        // Doubles the arcsine and clamps the result to ±pi/2: an input of 0.5 gives 2 * pi/6 ≈
        // 1.047, and an input of 0.9 gives about 2.240, which is clamped to 1.571.
        double theta = 2 * Math.asin(zSinThetaOverTwo);
        // Bound theta to between -pi/2 and pi/2
        if (theta < -Math.PI / 2) {
            theta = (-Math.PI / 2);
        } else if (theta > Math.PI / 2) {
            theta = (Math.PI / 2);
        }
        return theta;
    }

    public void addNewDevice(View v) {
        Intent intent = new Intent(this, NetworkScanActivity.class);
        // The result comes back to onActivityResult under ADD_DEVICE_CODE.
        startActivityForResult(intent, ADD_DEVICE_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results are ignored, so no focus is scheduled and no refresh is
        // requested.
        if (resultCode != RESULT_OK) {
            return;
        }

        switch (requestCode) {
            case ADD_DEVICE_CODE:
                Timber.d("onActivityResult()");
                // The new device may not be in the result yet; onResume's refreshData then looks
                // up this id and uses page 0 if it is not found.
                pendingFocusDeviceId = data.getIntExtra("device_id", DeviceUtils.INVALID_DEVICE_ID);
                // update devices
                DeviceDataService.updateMyDevices(this);
                break;
        }
    }

    private void resetPendingFocusDeviceId() {
        pendingFocusDeviceId = DeviceUtils.INVALID_DEVICE_ID;
    }

    private void calculateScreenSize(Point screenSize) {
        Display display = getWindowManager().getDefaultDisplay();
        // Fills the given point with the display width and height in pixels; generateSpec relies
        // on these values.
        display.getSize(screenSize);
    }

    public FebrezeDevice getCurrentDevice() {
        return currentDevice;
    }

    /**
     * ROOMS shows the device pager; HOME shows the room list and the seek arc for all devices.
     */
    public enum Mode {ROOMS, HOME}

    /**
     * Pixel distances and limits for the transitions and scrolling, derived once from the screen
     * size in generateSpec.
     */
    public class AnimationSpec {
        int horizontalSlide;
        float viewPagerTranslationDistance;
        float pagerIndicatorTranslationDistance;
        float buttonsTranslationDistance;
        float homeButtonTranslationDistance;
        int curtainDistance;
        int viewPagerMaximumPadding;
        int viewPagerOriginalPadding;
        float roomFragmentMaximumAlpha;
    }

}
