/*
 * Lets the user change the scent of an existing device, reusing the onboarding layout and the
 * scent selection fragment. The device id comes from the "device_id" intent extra, and that
 * device's current scent preselects the fragment. Choices arrive as OnboardingScentSelectedEvent
 * through the event base class, update the selection, and show the Done button only when a scent
 * is chosen. Done hands the scent name to DeviceAttributeUpdateService and closes the screen.
 */
package io.intrepid.febrezehome.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import io.intrepid.febrezehome.R;
import io.intrepid.febrezehome.event.OnboardingScentSelectedEvent;
import io.intrepid.febrezehome.fragment.ScentSelectionFragment;
import io.intrepid.febrezehome.model.FebrezeDevice;
import io.intrepid.febrezehome.model.Scent;
import io.intrepid.febrezehome.service.DeviceAttributeUpdateService;
import io.intrepid.febrezehome.utils.DeviceUtils;
import io.intrepid.febrezehome.utils.FragmentUtils;

public class DeviceEditScentActivity extends EventBaseActivity {

    @InjectView(R.id.toolbar)
    Toolbar toolbar;

    @InjectView(R.id.next_btn)
    TextView nextBtn;

    /**
     * Starts as the device's current scent and is replaced by each selection event.
     */
    private Scent selectedScent;
    private int deviceId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_onboarding);
        ButterKnife.inject(this);

        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("");
        getSupportActionBar().setHomeButtonEnabled(true);

        // The shared onboarding button is relabelled Done, since pressing it saves and closes
        // here.
        nextBtn.setText(R.string.done);

        // Integer.MIN_VALUE is the fallback when the extra is missing, and it is passed to the
        // lookup unchanged.
        deviceId = getIntent().getIntExtra("device_id", Integer.MIN_VALUE);
        FebrezeDevice currentDevice = DeviceUtils.getDeviceById(deviceId);
        selectedScent = DeviceUtils.getScentFromDevice(currentDevice);

        ScentSelectionFragment fragment = ScentSelectionFragment.newInstance(selectedScent);

        // The fragment is added only on a fresh start; after recreation the fragment manager
        // restores the existing one, so the instance built above goes unused.
        if (savedInstanceState == null) {
            FragmentUtils.addFragmentToContainer(getSupportFragmentManager(), R.id.fragment_container, fragment,
                    ScentSelectionFragment.TAG, false);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled;

        switch (item.getItemId()) {
            case android.R.id.home:
                // The toolbar home button behaves exactly like the system back button.
                onBackPressed();
                handled = true;
                break;
            default:
                handled = super.onOptionsItemSelected(item);
                break;
        }

        return handled;
    }

    @OnClick(R.id.next_btn)
    public void onNextBtnClick() {
        // Sends the selected scent's name as the SCENT attribute for deviceId, then finishes
        // without waiting for a result.
        DeviceAttributeUpdateService.updateDeviceAttribute(deviceId, DeviceUtils.Attribute.SCENT,
                selectedScent.getName());

        finish();
    }

    public void onEvent(OnboardingScentSelectedEvent event) {
        selectedScent = event.getScent();

        // INVISIBLE rather than GONE keeps the button's space in the layout while no scent is
        // selected.
        nextBtn.setVisibility(selectedScent != null ? View.VISIBLE : View.INVISIBLE);
    }
}
