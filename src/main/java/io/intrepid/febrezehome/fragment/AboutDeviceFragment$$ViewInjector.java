/*
 * Binds AboutDeviceFragment's five views to its fields and wires its done button, in the shape
 * ButterKnife's Injector expects. inject looks up each id in the source through findRequiredView,
 * so a layout that lacks any of these ids fails here instead of leaving a null field. It then
 * casts each view and assigns it. reset clears those fields so the fragment holds no views after
 * teardown.
 */
package io.intrepid.febrezehome.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import io.intrepid.febrezehome.R;

public class AboutDeviceFragment$$ViewInjector<T extends AboutDeviceFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.about_device_id, "field 'deviceId'");
    target.deviceId = finder.castView(view, R.id.about_device_id, "field 'deviceId'");
    view = finder.findRequiredView(source, R.id.about_device_firmware_version, "field 'deviceFirmwareVersion'");
    target.deviceFirmwareVersion = finder.castView(view, R.id.about_device_firmware_version, "field 'deviceFirmwareVersion'");
    view = finder.findRequiredView(source, R.id.about_device_app_version, "field 'deviceAppVersion'");
    target.deviceAppVersion = finder.castView(view, R.id.about_device_app_version, "field 'deviceAppVersion'");
    view = finder.findRequiredView(source, R.id.about_device_wifi_signal, "field 'wifiSignalView'");
    target.wifiSignalView = finder.castView(view, R.id.about_device_wifi_signal, "field 'wifiSignalView'");
    view = finder.findRequiredView(source, R.id.about_device_data_push_rate, "field 'dataPushRate'");
    target.dataPushRate = finder.castView(view, R.id.about_device_data_push_rate, "field 'dataPushRate'");
    // The done button is looked up only to attach a listener and is never stored.
    // DebouncingOnClickListener filters rapid repeat clicks before it forwards them to
    // onDoneClick.
    view = finder.findRequiredView(source, R.id.about_device_done, "method 'onDoneClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onDoneClick();
        }
      });
  }

  /**
   * Only the five bound fields are nulled; the click listener set in inject stays on the button.
   */
  @Override public void reset(T target) {
    target.deviceId = null;
    target.deviceFirmwareVersion = null;
    target.deviceAppVersion = null;
    target.wifiSignalView = null;
    target.dataPushRate = null;
  }
}
