package io.intrepid.febrezehome.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import io.intrepid.febrezehome.R;
import io.intrepid.febrezehome.event.DeviceNameEditedEvent;
import io.intrepid.febrezehome.event.RoomTypeEditedEvent;
import io.intrepid.febrezehome.fragment.EditDeviceNameFragment;
import io.intrepid.febrezehome.fragment.EditRoomTypeFragment;
import io.intrepid.febrezehome.model.FebrezeDevice;
import io.intrepid.febrezehome.model.Scent;
import io.intrepid.febrezehome.service.DeviceAttributeUpdateService;
import io.intrepid.febrezehome.utils.DeviceUtils;
import io.intrepid.febrezehome.utils.FragmentUtils;

/**
 * Edits a device's name or its room type, one per start. Edits arrive through onEvent; the Done
 * button writes the current value.
 */
public class DeviceEditDetailActivity extends EventBaseActivity {

    private static final String DEVICE_ID = "device_id";
    private static final String EDIT_ROOM_TYPE = "edit_room_type";

    @InjectView(R.id.toolbar)
    Toolbar toolbar;

    @InjectView(R.id.next_btn)
    TextView nextBtn;

    private int deviceId;
    private boolean editRoomType;
    private String editedValue;

    public static Intent newDeviceNameIntent(Context context, int deviceId) {
        return newIntent(context, deviceId, false);
    }

    public static Intent newRoomTypeIntent(Context context, int deviceId) {
        return newIntent(context, deviceId, true);
    }

    private static Intent newIntent(Context context, int deviceId, boolean editRoomType) {
        Intent intent = new Intent(context, DeviceEditDetailActivity.class);
        intent.putExtra(DEVICE_ID, deviceId);
        intent.putExtra(EDIT_ROOM_TYPE, editRoomType);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This reuses the onboarding layout, with the next button relabelled to Done below.
        setContentView(R.layout.activity_device_onboarding);
        ButterKnife.inject(this);

        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("");
        getSupportActionBar().setHomeButtonEnabled(true);

        nextBtn.setText(R.string.done);

        deviceId = getIntent().getIntExtra(DEVICE_ID, Integer.MIN_VALUE);
        editRoomType = getIntent().getBooleanExtra(EDIT_ROOM_TYPE, false);

        FebrezeDevice device = DeviceUtils.getDeviceById(deviceId);
        Scent scent = DeviceUtils.getScentFromDevice(device);
        String roomType = DeviceUtils.getDeviceRoomName(device);

        // The current value seeds the edit, so Done can be pressed without a change.
        Fragment fragment;
        String tag;
        if (editRoomType) {
            editedValue = roomType;
            fragment = EditRoomTypeFragment.newInstance(roomType, scent);
            tag = EditRoomTypeFragment.TAG;
        } else {
            editedValue = DeviceUtils.getDeviceName(device);
            fragment = EditDeviceNameFragment.newInstance(editedValue, roomType, scent);
            tag = EditDeviceNameFragment.TAG;
        }

        if (savedInstanceState == null) {
            FragmentUtils.addFragmentToContainer(getSupportFragmentManager(), R.id.fragment_container, fragment,
                    tag, false);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The toolbar home button behaves the same as back.
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @OnClick(R.id.next_btn)
    public void onNextBtnClick() {
        DeviceAttributeUpdateService.updateDeviceAttribute(deviceId,
                editRoomType ? DeviceUtils.Attribute.ROOM : DeviceUtils.Attribute.DEVICE_NAME, editedValue);
        finish();
    }

    @SuppressWarnings("unused")
    public void onEvent(RoomTypeEditedEvent event) {
        editedValue = event.getRoomType();
        // A null or empty room type hides Done.
        nextBtn.setVisibility(!TextUtils.isEmpty(editedValue) ? View.VISIBLE : View.INVISIBLE);
    }

    @SuppressWarnings("unused")
    public void onEvent(DeviceNameEditedEvent event) {
        editedValue = event.getDeviceName();
    }
}
