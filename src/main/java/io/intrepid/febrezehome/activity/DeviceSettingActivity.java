/*
 * Hosts one device setting screen, chosen by the factory method used to build its intent. Each
 * factory pairs a title string with an icon and stores them, together with the device id, as
 * extras. onCreate reads these back and passes them to DeviceSettingPresenter, with this activity
 * as its Callbacks. The presenter then drives the screen through updateUi and the show…Fragment
 * methods, each of which places its editor fragment in the setting content view.
 */
package io.intrepid.febrezehome.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import io.intrepid.febrezehome.R;
import io.intrepid.febrezehome.fragment.AboutDeviceFragment;
import io.intrepid.febrezehome.fragment.EditNightlightFragment;
import io.intrepid.febrezehome.fragment.EditPathlightFragment;
import io.intrepid.febrezehome.fragment.EditTimeZoneFragment;
import io.intrepid.febrezehome.presenters.DeviceSettingPresenter;

public class DeviceSettingActivity extends BaseActivity implements DeviceSettingPresenter.Callbacks {

    /**
     * Extra keys shared by newIntent and onCreate. Changing a key on only one side loses that
     * value.
     */
    private static final String DEVICE_ID = "device_id";
    private static final String SETTING_ICON_RES = "setting_icon_res";
    private static final String SETTING_NAME_RES = "setting_name_res";

    private DeviceSettingPresenter presenter;

    @InjectView(R.id.toolbar)
    Toolbar toolbar;

    @InjectView(R.id.settings_icon)
    ImageView settingsIcon;

    /**
     * Bound to the device_scent view, but updateUi fills it with the room name.
     */
    @InjectView(R.id.device_scent)
    TextView deviceRoom;

    @InjectView(R.id.setting_name)
    TextView settingName;

    @InjectView(R.id.device_setting_root_view)
    ViewGroup rootView;

    public static Intent newAboutDeviceIntent(Context context, int deviceId) {
        return newIntent(context, deviceId, R.string.about_device, R.drawable.icon_about);
    }

    public static Intent newNightlightIntent(Context context, int deviceId) {
        return newIntent(context, deviceId, R.string.nightlight, R.drawable.icon_nightlight);
    }

    public static Intent newPathlightIntent(Context context, int deviceId) {
        return newIntent(context, deviceId, R.string.pathlight, R.drawable.icon_pathlight);
    }

    public static Intent newTimeZoneIntent(Context context, int deviceId) {
        return newIntent(context, deviceId, R.string.time_zone, R.drawable.icon_timezone);
    }

    /**
     * Every public factory goes through here, so all intents carry the same three extras.
     */
    private static Intent newIntent(Context context, int deviceId, @StringRes int settingsNameRes, @DrawableRes int settingIconRes) {
        Intent intent = new Intent(context, DeviceSettingActivity.class);

        intent.putExtra(DEVICE_ID, deviceId);
        intent.putExtra(SETTING_NAME_RES, settingsNameRes);
        intent.putExtra(SETTING_ICON_RES, settingIconRes);

        return intent;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_setting);
        ButterKnife.inject(this);

        Intent extras = getIntent();
        // Missing extras fall back to Integer.MIN_VALUE for the id and 0 for both resource ids.
        int deviceId = extras.getIntExtra(DEVICE_ID, Integer.MIN_VALUE);
        int settingNameRes = extras.getIntExtra(SETTING_NAME_RES, 0);
        int settingIconRes = extras.getIntExtra(SETTING_ICON_RES, 0);

        // The presenter is created after ButterKnife.inject, so the view fields it may update
        // through updateUi are already bound.
        presenter = new DeviceSettingPresenter(this, deviceId, settingNameRes, settingIconRes);

        setSupportActionBar(toolbar);
        // The navigation icon routes to onBackPressed, so up behaves exactly like back.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        // The toolbar title is hidden because the setting name is shown in the settingName view.
        actionBar.setDisplayShowTitleEnabled(false);
    }

    @Override
    public void updateUi(@DrawableRes int backgroundRes, @StringRes int settingNameRes, @DrawableRes int settingIconRes, String deviceRoomName) {
        // All four values come from the presenter. The background resource is applied to the whole
        // root view, not only the header.
        rootView.setBackgroundResource(backgroundRes);
        settingsIcon.setImageResource(settingIconRes);
        settingName.setText(settingNameRes);
        deviceRoom.setText(deviceRoomName);
    }

    /**
     * The fragment replaces any restored one, without a back stack entry, so back leaves the
     * activity rather than removing the fragment.
     */
    @Override
    public void showAboutDeviceFragment(int deviceId) {
        AboutDeviceFragment fragment = AboutDeviceFragment.newInstance(deviceId);
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.setting_content_view, fragment)
                .commit();
    }

    @Override
    public void showNightlightFragment(int deviceId) {
        // Uses the same replace-only transaction as the about screen, swapping in the nightlight
        // editor for this device.
        EditNightlightFragment fragment = EditNightlightFragment.newInstance(deviceId);
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.setting_content_view, fragment)
                .commit();
    }

    @Override
    public void showPathlightFragment(int deviceId) {
        EditPathlightFragment fragment = EditPathlightFragment.newInstance(deviceId);
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.setting_content_view, fragment)
                .commit();
    }

    @Override
    public void showTimeZoneFragment(int deviceId) {
        EditTimeZoneFragment fragment = EditTimeZoneFragment.newInstance(deviceId);
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.setting_content_view, fragment)
                .commit();
    }
}
