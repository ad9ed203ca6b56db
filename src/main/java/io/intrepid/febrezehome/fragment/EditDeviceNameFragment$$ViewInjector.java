/*
 * Binds EditDeviceNameFragment's container, name input and two header TextViews for ButterKnife.
 * Each lookup goes through findRequiredView, so a layout missing any of the four ids fails during
 * inject rather than leaving a null field. reset nulls the same four fields.
 */
package io.intrepid.febrezehome.fragment;

import android.view.View;

import butterknife.ButterKnife;

import io.intrepid.febrezehome.R;

public class EditDeviceNameFragment$$ViewInjector<T extends EditDeviceNameFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.container, "field 'container'");
    target.container = finder.castView(view, R.id.container, "field 'container'");
    view = finder.findRequiredView(source, R.id.device_name_edittext, "field 'deviceNameInput'");
    target.deviceNameInput = finder.castView(view, R.id.device_name_edittext, "field 'deviceNameInput'");
    view = finder.findRequiredView(source, R.id.scent_name, "field 'scentHeader'");
    target.scentHeader = finder.castView(view, R.id.scent_name, "field 'scentHeader'");
    view = finder.findRequiredView(source, R.id.room_type, "field 'roomTypeHeader'");
    target.roomTypeHeader = finder.castView(view, R.id.room_type, "field 'roomTypeHeader'");
  }

  /**
   * No listeners are attached by this class; the fragment adds its own text watcher.
   */
  @Override public void reset(T target) {
    target.container = null;
    target.deviceNameInput = null;
    target.scentHeader = null;
    target.roomTypeHeader = null;
  }
}
