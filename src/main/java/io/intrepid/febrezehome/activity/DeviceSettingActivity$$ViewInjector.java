/*
 * Looks up the setting screen's toolbar, icon, room label, setting name and root layout by id and
 * casts each into the matching activity field. The reset method nulls all five, so the activity
 * holds no views afterward.
 */
package io.intrepid.febrezehome.activity;

import android.view.View;

import butterknife.ButterKnife;

import io.intrepid.febrezehome.R;

// Generated code from Butter Knife. Do not modify!
public class DeviceSettingActivity$$ViewInjector<T extends DeviceSettingActivity> implements ButterKnife.Injector<T> {
  @Override @SuppressWarnings("unchecked")
  public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when an id is absent from the inflated view hierarchy, so all five
    // views must exist in the layout set before ButterKnife.inject runs.
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.settings_icon, "field 'settingsIcon'");
    target.settingsIcon = finder.castView(view, R.id.settings_icon, "field 'settingsIcon'");
    view = finder.findRequiredView(source, R.id.device_scent, "field 'deviceRoom'");
    target.deviceRoom = finder.castView(view, R.id.device_scent, "field 'deviceRoom'");
    view = finder.findRequiredView(source, R.id.setting_name, "field 'settingName'");
    target.settingName = finder.castView(view, R.id.setting_name, "field 'settingName'");
    view = finder.findRequiredView(source, R.id.device_setting_root_view, "field 'rootView'");
    target.rootView = finder.castView(view, R.id.device_setting_root_view, "field 'rootView'");
  }

  /**
   * Called when the activity is unbound; the fields stay null until inject runs again.
   */
  @Override public void reset(T target) {
    target.toolbar = null;
    target.settingsIcon = null;
    target.deviceRoom = null;
    target.settingName = null;
    target.rootView = null;
  }
}
