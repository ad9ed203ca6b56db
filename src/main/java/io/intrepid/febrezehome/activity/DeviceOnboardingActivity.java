/*
 * Runs a three-step onboarding wizard for one device: scent, then room type, then device name.
 * Each step is a fragment stacked in one container. Fragments report the user's choices through
 * the onEvent handlers, which store them in fields and toggle the Next button. Next reads which
 * fragment is on top, saves the previous step's choice through DeviceAttributeUpdateService and
 * pushes the next fragment. After the name step, the device is tied to a Nest structure if there
 * is exactly one, or the user picks one in another activity if there are several; the name and
 * time zone are then sent and the activity finishes with RESULT_OK.
 */
package io.intrepid.febrezehome.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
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
import io.intrepid.febrezehome.event.OnboardingScentSelectedEvent;
import io.intrepid.febrezehome.event.RoomTypeEditedEvent;
import io.intrepid.febrezehome.fragment.EditDeviceNameFragment;
import io.intrepid.febrezehome.fragment.EditRoomTypeFragment;
import io.intrepid.febrezehome.fragment.ScentSelectionFragment;
import io.intrepid.febrezehome.model.FebrezeDevice;
import io.intrepid.febrezehome.model.Scent;
import io.intrepid.febrezehome.nest.NestStructure;
import io.intrepid.febrezehome.service.DeviceAttributeUpdateService;
import io.intrepid.febrezehome.utils.DeviceUtils;
import io.intrepid.febrezehome.utils.FragmentUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

/**
 * This class represents all of the Febreze Onboarding Screens, Scent picker, Location picker etc.
 * It uses fragments as part of a wizard style pop transition.
 */

public class DeviceOnboardingActivity extends EventBaseActivity {

    @InjectView(R.id.toolbar)
    Toolbar toolbar;

    @InjectView(R.id.next_btn)
    TextView nextBtn;

    /**
     * Choices collected from fragment events. Each is read only when Next advances past its step
     * or seeds a later fragment, so it may still be null when read.
     */
    private String selectedDeviceName;
    private String selectedRoomType;
    private Scent selectedScent;
    /**
     * Identifies the device in every DeviceUtils lookup and attribute update made here.
     */
    private int deviceId;

    /**
     * Loaded once in onCreate. A null list or its size decides the Nest step in
     * performNestOnboardingIfNecessary.
     */
    private List<NestStructure> nestStructures;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_onboarding);
        ButterKnife.inject(this);

        setSupportActionBar(toolbar);
        toolbar.setDrawingCacheBackgroundColor(Color.WHITE);
        getSupportActionBar().setTitle("");
        getSupportActionBar().setHomeButtonEnabled(true);

        // Falls back to Integer.MIN_VALUE when the launching intent has no "device_id" extra.
        deviceId = getIntent().getIntExtra("device_id", Integer.MIN_VALUE);

        // Only a fresh start adds the scent step. On recreation the fragment manager restores the
        // existing fragments, and adding again would stack a second scent fragment.
        if (savedInstanceState == null) {
            final FebrezeDevice device = DeviceUtils.getDeviceById(deviceId);
            // The scent fragment starts from the device's currently stored scent.
            final ScentSelectionFragment fragment = ScentSelectionFragment.newOnboardingInstance(
                    DeviceUtils.getScentFromDevice(device));
            FragmentUtils.addFragmentToContainer(getSupportFragmentManager(), R.id.fragment_container,
                    fragment, ScentSelectionFragment.TAG, true);
        }

        // Blocks until the Nest datastore emits its first list of structures, so the list is set
        // before any Next click can read it.
        nestStructures = getNestDatastore().getNestStructures().toBlocking().first();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // These checks run after super has handled back, so they describe the step now on top. The
        // scent step hides the up arrow, the room step keeps it, and anything else means the
        // wizard was left, so the activity finishes with RESULT_OK.
        if (isScentSelectionFragmentShowing()) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        } else if (isEditRoomTypeFragmentShowing()) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        } else {
            finishWithoutError();
        }
        showNextButton(true);
        // Only the name step changes the label to Done, so it is reset here.
        nextBtn.setText(R.string.next);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar home arrow behaves exactly like the system back key.
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @OnClick(R.id.next_btn)
    public void onNextBtnClick() {
        // The name check must come first. isScentSelectionFragmentShowing excludes only the room
        // step, so it also returns true while the name step is on top.
        if (isEditDeviceNameFragmentShowing()) {
            performNestOnboardingIfNecessary();
        } else if (isScentSelectionFragmentShowing()) {
            showEditRoomTypeFragment();
        } else if (isEditRoomTypeFragmentShowing()) {
            showEditDeviceNameFragment();
        }
    }

    @SuppressWarnings("unused")
    public void onEvent(OnboardingScentSelectedEvent event) {
        selectedScent = event.getScent();
        // Next appears only once a non-null scent is chosen.
        showNextButton(selectedScent != null);
    }

    public void showNextButton(boolean show) {
        nextBtn.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
    }

    @SuppressWarnings("unused")
    public void onEvent(RoomTypeEditedEvent event) {
        this.selectedRoomType = event.getRoomType();
        // An empty or null room type keeps Next hidden.
        showNextButton(!TextUtils.isEmpty(selectedRoomType));
    }

    @SuppressWarnings("unused")
    public void onEvent(DeviceNameEditedEvent event) {
        this.selectedDeviceName = event.getDeviceName();
        // Any name, even an empty one, enables Done. The name is sent only in
        // onDeviceOnboardingComplete.
        showNextButton(true);
    }

    private void showEditRoomTypeFragment() {
        // Saves the scent before leaving its step. Next stays hidden until the room fragment
        // reports a room type.
        DeviceAttributeUpdateService.updateDeviceAttribute(deviceId, DeviceUtils.Attribute.SCENT, selectedScent.getName());
        nextBtn.setVisibility(View.INVISIBLE);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        final EditRoomTypeFragment editRoomTypeFragment = EditRoomTypeFragment.newInstance(selectedRoomType, selectedScent);
        FragmentUtils.addFragmentToContainer(getSupportFragmentManager(), R.id.fragment_container,
                editRoomTypeFragment, EditRoomTypeFragment.TAG, true);
    }

    private void showEditDeviceNameFragment() {
        // Saves the room type before the name step, whose fragment is seeded with the device's
        // stored name.
        DeviceAttributeUpdateService.updateDeviceAttribute(deviceId, DeviceUtils.Attribute.ROOM, selectedRoomType);
        nextBtn.setVisibility(View.INVISIBLE);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        final FebrezeDevice device = DeviceUtils.getDeviceById(deviceId);
        final EditDeviceNameFragment editDeviceNameFragment = EditDeviceNameFragment.newInstance(device.getName(),
                selectedRoomType, selectedScent);
        FragmentUtils.addFragmentToContainer(getSupportFragmentManager(), R.id.fragment_container,
                editDeviceNameFragment, EditDeviceNameFragment.TAG, true);
        nextBtn.setText(R.string.done);
    }

    private void performNestOnboardingIfNecessary() {
        // A null list counts as zero structures. With 0 structures onboarding completes at once.
        // With 1, the device is connected to it in both the device datastore and DeviceUtils. With
        // 3, the choice goes to SelectStructureForDeviceActivity and completion is left to
        // onActivityResult.
        final int numberOfNestStructures = nestStructures == null ? 0 : nestStructures.size();
        if (numberOfNestStructures > 1) {
            SelectStructureForDeviceActivity.startWithDeviceId(this, deviceId);
        } else {
            if (numberOfNestStructures == 1) {
                final NestStructure firstStructure = nestStructures.get(0);
                getDeviceDatastore().connectDeviceToStructure(deviceId, firstStructure);
                DeviceUtils.connectFebrezeDeviceToStructure(deviceId, firstStructure, getAlertDatastore());
            }
            onDeviceOnboardingComplete();
        }
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result for request code 153 completes onboarding, whatever the result code.
        if (requestCode == 153) {
            onDeviceOnboardingComplete();
        }
    }

    private void onDeviceOnboardingComplete() {
        // The name and the time zone attributes derived from the phone's default zone go out in
        // one update call.
        Map<DeviceUtils.Attribute, String> attributes = new HashMap<>();
        attributes.put(DeviceUtils.Attribute.DEVICE_NAME, selectedDeviceName);
        DeviceUtils.addAttributesForTimeZone(attributes, TimeZone.getDefault());
        DeviceAttributeUpdateService.updateDeviceAttributes(deviceId, attributes);

        finishWithoutError();
    }

    private void finishWithoutError() {
        setResult(RESULT_OK);
        finish();
    }

    private boolean isEditDeviceNameFragmentShowing() {
        final FragmentManager sfm = getSupportFragmentManager();
        final Fragment fragment = sfm.findFragmentByTag(EditDeviceNameFragment.TAG);
        return fragment != null;
    }

    /**
     * Fragments lower in the stack can still be found by tag. A step therefore counts as showing
     * only when its fragment exists and the next step's check is false.
     */
    private boolean isEditRoomTypeFragmentShowing() {
        final boolean isLocationNameFragmentInBackstack = isEditDeviceNameFragmentShowing();
        final FragmentManager sfm = getSupportFragmentManager();
        final Fragment fragment = sfm.findFragmentByTag(EditRoomTypeFragment.TAG);
        return fragment != null && !isLocationNameFragmentInBackstack;
    }

    private boolean isScentSelectionFragmentShowing() {
        final boolean isLocationTypeFragmentInBackstack = isEditRoomTypeFragmentShowing();
        final FragmentManager sfm = getSupportFragmentManager();
        final Fragment fragment = sfm.findFragmentByTag(ScentSelectionFragment.TAG);
        return fragment != null && !isLocationTypeFragmentInBackstack;
    }

}
