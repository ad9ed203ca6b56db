/*
 * Shows the settings of the device whose id arrives in the intent and hands every user action to a
 * DeviceSettingsListPresenter, which calls back through setupUi, the goTo methods and the colour
 * indicators. The presenter is created in onCreate after the views are injected, and it is started
 * and stopped with the activity's onStart and onStop. The nightlight, pathlight and time zone
 * editors are started for a result, and onActivityResult passes their string extras to the
 * presenter; the name, location and about screens are started without one. Removal and reset both
 * go through a confirmation dialog first.
 */
package io.intrepid.febrezehome.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import io.intrepid.febrezehome.R;
import io.intrepid.febrezehome.model.FebrezeDevice;
import io.intrepid.febrezehome.presenters.DeviceSettingsListPresenter;
import io.intrepid.febrezehome.utils.DeviceUtils;
import io.intrepid.febrezehome.utils.LedColor;
import io.intrepid.febrezehome.utils.MotionDetect;
import io.intrepid.febrezehome.view.DeviceSettingsCell;

/**
 * Lists one device's settings. The light and time zone editors return their values as a result,
 * which is handed to the presenter to send to the device.
 */
public class DeviceSettingsListActivity extends BaseActivity implements DeviceSettingsListPresenter.Callbacks {

    /**
     * Intent extra key shared by newIntent and onCreate.
     */
    private static final String DEVICE_ID = "device_id";

    /**
     * Request codes that let onActivityResult tell which editor returned; they must stay distinct
     * from one another.
     */
    private static final int EDIT_NIGHTLIGHT_CODE = 1;
    private static final int EDIT_PATHLIGHT_CODE = 2;
    private static final int EDIT_TIME_ZONE_CODE = 3;

    @InjectView(R.id.toolbar) Toolbar toolbar;
    @InjectView(R.id.device_settings_root_view) View rootView;
    @InjectView(R.id.device_name_cell) DeviceSettingsCell deviceNameCell;
    @InjectView(R.id.room_type_cell) DeviceSettingsCell roomTypeCell;
    @InjectView(R.id.nightlight_cell) DeviceSettingsCell nightlightCell;
    @InjectView(R.id.pathlight_cell) DeviceSettingsCell pathlightCell;
    @InjectView(R.id.time_zone_cell) DeviceSettingsCell timeZoneCell;
    @InjectView(R.id.about_cell) DeviceSettingsCell aboutCell;

    /**
     * Created in onCreate and used by every click handler and lifecycle method after that, so none
     * of them may run before onCreate.
     */
    private DeviceSettingsListPresenter presenter;

    /**
     * Builds the launch intent with the device id; an intent without that extra makes onCreate
     * pass Integer.MIN_VALUE to the presenter.
     */
    public static Intent newIntent(Context context, int deviceId) {
        Intent intent = new Intent(context, DeviceSettingsListActivity.class);
        intent.putExtra(DEVICE_ID, deviceId);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_settings_list);
        ButterKnife.inject(this);

        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(R.string.device_settings);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The navigation icon behaves exactly like the system back button.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Only the two light rows show a colour swatch.
        deviceNameCell.hideLightColor();
        roomTypeCell.hideLightColor();
        timeZoneCell.hideLightColor();
        aboutCell.hideLightColor();

        // The constructor calls setupUi, so the views must be injected first.
        presenter = new DeviceSettingsListPresenter(this, getIntent().getIntExtra(DEVICE_ID, Integer.MIN_VALUE));
    }

    /**
     * The presenter's start and stop follow the activity's visible lifetime, so each onStart is
     * paired with one onStop.
     */
    @Override
    protected void onStart() {
        super.onStart();
        presenter.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        presenter.onStop();
    }

    /**
     * A cancelled editor or a result without data is ignored, and nothing is sent to the
     * presenter.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK || data == null) {
            return;
        }

        // Request codes other than the three editors' fall through without any action. A missing
        // extra comes back from getStringExtra as null and is passed to the presenter unchanged;
        // for example, a pathlight result with only led_color set calls
        // updatePathlightSettings(color, null).
        switch (requestCode) {
            case EDIT_NIGHTLIGHT_CODE:
                presenter.updateNightlightSettings(data.getStringExtra("led_color"), data.getStringExtra("led_schedule"));
                break;
            case EDIT_PATHLIGHT_CODE:
                presenter.updatePathlightSettings(data.getStringExtra("led_color"), data.getStringExtra("motion_detect"));
                break;
            case EDIT_TIME_ZONE_CODE:
                presenter.updateTimeZoneSettings(data.getStringExtra("tz_offset"));
                break;
        }
    }

    @OnClick(R.id.device_name_cell)
    public void onDeviceNameClick() {
        presenter.onDeviceNameClick();
    }

    /**
     * The room type row is what the presenter calls the device location.
     */
    @OnClick(R.id.room_type_cell)
    public void onRoomTypeClick() {
        presenter.onDeviceLocationClick();
    }

    @OnClick(R.id.nightlight_cell)
    public void onNightlightClick() {
        presenter.onNightlightClick();
    }

    @OnClick(R.id.pathlight_cell)
    public void onPathlightClick() {
        presenter.onPathlightClick();
    }

    @OnClick(R.id.time_zone_cell)
    public void onTimeZoneClick() {
        presenter.onTimeZoneClick();
    }

    @OnClick(R.id.about_cell)
    public void onAboutClick() {
        presenter.onDeviceAboutClick();
    }

    @OnClick(R.id.reset_device_btn)
    public void onResetDeviceClick() {
        presenter.onResetDeviceClick();
    }

    @OnClick(R.id.remove_device_btn)
    public void onRemoveDeviceClick() {
        presenter.onRemoveDeviceClick();
    }

    /**
     * Fills every row's subtitle and the background in one pass. The pathlight row does not show a
     * schedule string as the nightlight row does; its text is built by
     * MotionDetect.getDurationString from the pathlight duration in motionDetectSettings, which
     * must be non-null.
     */
    @Override
    public void setupUi(@DrawableRes int backgroundImageResource, @NonNull String deviceName,
                        @NonNull String roomName, @NonNull String ledSchedule,
                        @NonNull MotionDetect motionDetectSettings, String timeZoneString, String wifiStatus) {
        rootView.setBackgroundResource(backgroundImageResource);
        deviceNameCell.setSubtitle(deviceName);
        roomTypeCell.setSubtitle(roomName);
        nightlightCell.setSubtitle(ledSchedule);
        pathlightCell.setSubtitle(MotionDetect.getDurationString(this, motionDetectSettings.getPathlightDuration()));
        timeZoneCell.setSubtitle(timeZoneString);
        aboutCell.setSubtitle(wifiStatus);
    }

    /**
     * Nothing is removed until the user confirms; then the device is removed through DeviceUtils
     * and the screen closes.
     */
    @Override
    public void removeDevice(@NonNull final FebrezeDevice device) {
        showConfirmation(R.string.device_settings_remove_confirmation, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                DeviceUtils.removeDevice(DeviceSettingsListActivity.this, device);
                finish();
            }
        });
    }

    /**
     * Once the user confirms, the reset is carried out by presenter.resetDevice.
     */
    @Override
    public void resetDevice(@NonNull FebrezeDevice device) {
        showConfirmation(R.string.device_settings_reset_confirmation, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                presenter.resetDevice();
            }
        });
    }

    /**
     * Name and location edits are started without a request code, so no result comes back to
     * onActivityResult for them.
     */
    @Override
    public void goToEditDeviceName(int deviceId) {
        startActivity(DeviceEditDetailActivity.newDeviceNameIntent(this, deviceId));
    }

    @Override
    public void goToEditDeviceLocation(int deviceId) {
        startActivity(DeviceEditDetailActivity.newRoomTypeIntent(this, deviceId));
    }

    @Override
    public void goToAboutDevice(int deviceId) {
        startActivity(DeviceSettingActivity.newAboutDeviceIntent(this, deviceId));
    }

    /**
     * Started for a result so the chosen colour and schedule return through onActivityResult under
     * EDIT_NIGHTLIGHT_CODE.
     */
    @Override
    public void goToEditNightlight(int deviceId) {
        startActivityForResult(DeviceSettingActivity.newNightlightIntent(this, deviceId), EDIT_NIGHTLIGHT_CODE);
    }

    @Override
    public void goToEditPathlight(int deviceId) {
        startActivityForResult(DeviceSettingActivity.newPathlightIntent(this, deviceId), EDIT_PATHLIGHT_CODE);
    }

    @Override
    public void goToTimeZone(int deviceId) {
        startActivityForResult(DeviceSettingActivity.newTimeZoneIntent(this, deviceId), EDIT_TIME_ZONE_CODE);
    }

    /**
     * The swatch is set from the colour resource of the LED colour; ledColor must not be null.
     */
    @Override
    public void setNightlightColorIndicator(LedColor ledColor) {
        nightlightCell.setLightColor(ledColor.getColorResource());
    }

    @Override
    public void setPathlightColorIndicator(LedColor ledColor) {
        pathlightCell.setLightColor(ledColor.getColorResource());
    }

    /**
     * The OK button has no listener, so tapping it only dismisses the dialog.
     */
    @Override
    public void showResetSuccessModal() {
        new AlertDialog.Builder(this)
                .setMessage(R.string.device_settings_reset_success)
                .setNeutralButton(R.string.button_ok, null)
                .create()
                .show();
    }
}
