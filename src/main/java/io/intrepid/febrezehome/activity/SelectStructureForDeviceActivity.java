package io.intrepid.febrezehome.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import io.intrepid.febrezehome.R;
import io.intrepid.febrezehome.nest.NestStructure;
import io.intrepid.febrezehome.utils.DeviceUtils;

/**
 * The structures list used as a picker: the chosen structure is connected to one device, and the
 * screen closes with RESULT_OK.
 */
public class SelectStructureForDeviceActivity extends NestStructureActivity {

    private static final String DEVICE_ID = "device_id";

    /**
     * 153 is the request code DeviceOnboardingActivity waits for.
     */
    public static void startWithDeviceId(Activity activity, int deviceId) {
        Intent i = new Intent(activity, SelectStructureForDeviceActivity.class);
        i.putExtra(DEVICE_ID, deviceId);
        activity.startActivityForResult(i, 153);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setTitle(R.string.select_nest_home);
    }

    @Override
    protected boolean shouldShowHomeButton() {
        return false;
    }

    /**
     * The same pair of calls onboarding makes for a single structure.
     */
    @Override
    public void onStructureSelected(NestStructure structure) {
        int deviceId = getIntent().getIntExtra(DEVICE_ID, Integer.MIN_VALUE);
        getDeviceDatastore().connectDeviceToStructure(deviceId, structure);
        DeviceUtils.connectFebrezeDeviceToStructure(deviceId, structure, getAlertDatastore());

        setResult(RESULT_OK);
        finish();
    }
}
