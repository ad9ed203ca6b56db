/*
 * Shows a device's id, firmware version, app version, data push rate and Wi-Fi signal, and offers
 * a button that finishes the hosting activity. newInstance stores the device id in the arguments.
 * onCreateView inflates the layout and binds the views, and only then builds an
 * AboutDevicePresenter for that id, passing itself as Callbacks. The presenter fills the screen
 * through updateDeviceInfo and updateWifiInfo, and both methods need the views to be bound before
 * they run.
 */
package io.intrepid.febrezehome.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import io.intrepid.febrezehome.R;
import io.intrepid.febrezehome.presenters.AboutDevicePresenter;
import io.intrepid.febrezehome.utils.DeviceSignalStrength;
import io.intrepid.febrezehome.view.WifiSignalView;

public class AboutDeviceFragment extends Fragment implements AboutDevicePresenter.Callbacks {

    @InjectView(R.id.about_device_id)
    TextView deviceId;
    @InjectView(R.id.about_device_firmware_version)
    TextView deviceFirmwareVersion;
    @InjectView(R.id.about_device_app_version)
    TextView deviceAppVersion;
    @InjectView(R.id.about_device_wifi_signal)
    WifiSignalView wifiSignalView;
    @InjectView(R.id.about_device_data_push_rate)
    TextView dataPushRate;

    private AboutDevicePresenter presenter;

    /**
     * The id travels in the arguments Bundle under "device_id", so it survives fragment
     * re-creation. onCreateView reads it back with the same key.
     */
    public static AboutDeviceFragment newInstance(int deviceId) {
        Bundle args = new Bundle();
        args.putInt("device_id", deviceId);

        AboutDeviceFragment fragment = new AboutDeviceFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_about_device, container, false);
        ButterKnife.inject(this, view);

        // getArguments() returns a Bundle only when the fragment was created through newInstance.
        // Without one, this line throws.
        int deviceId = getArguments().getInt("device_id");
        // The presenter is built after ButterKnife.inject, so any callback it makes finds the
        // views already bound.
        presenter = new AboutDevicePresenter(this, getActivity(), deviceId);

        return view;
    }

    @Override
    public void updateDeviceInfo(int id, String firmwareVersion, String appVersion, String deviceDataPushRate) {
        // Each value is formatted into its own string resource; the id is passed as an int format
        // argument.
        deviceId.setText(getString(R.string.device_about_id, id));
        deviceFirmwareVersion.setText(getString(R.string.device_about_firmware_version, firmwareVersion));
        deviceAppVersion.setText(getString(R.string.device_about_app_version, appVersion));
        dataPushRate.setText(getString(R.string.device_about_data_push_rate, deviceDataPushRate));
    }

    @Override
    public void updateWifiInfo(String ssid, DeviceSignalStrength deviceSignalStrength) {
        wifiSignalView.setWifiName(ssid);
        wifiSignalView.setWifiSignalStrength(deviceSignalStrength);
    }

    @OnClick(R.id.about_device_done)
    public void onDoneClick() {
        // This finishes the whole hosting activity, not just this fragment.
        getActivity().finish();
    }
}
