/*
 * Binds the four child views of a DeviceSettingsCell into its fields and clears them again. inject
 * finds each view by id in source, casts it to the field's type and assigns it, and reset sets the
 * same four fields back to null.
 */
package io.intrepid.febrezehome.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import io.intrepid.febrezehome.R;

public class DeviceSettingsCell$$ViewInjector<T extends io.intrepid.febrezehome.view.DeviceSettingsCell> implements ButterKnife.Injector<T> {
  /**
   * Each lookup is required, so a layout that lacks one of these ids fails here instead of leaving
   * a null field. The quoted field name only serves to describe that failure.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.device_settings_cell_image, "field 'settingsIcon'");
    target.settingsIcon = (ImageView) finder.castView(view, R.id.device_settings_cell_image, "field 'settingsIcon'");
    view = (View) finder.findRequiredView(source, R.id.device_settings_title, "field 'title'");
    target.title = (TextView) finder.castView(view, R.id.device_settings_title, "field 'title'");
    view = (View) finder.findRequiredView(source, R.id.device_settings_subtitle, "field 'subtitle'");
    target.subtitle = (TextView) finder.castView(view, R.id.device_settings_subtitle, "field 'subtitle'");
    view = (View) finder.findRequiredView(source, R.id.device_settings_drawable, "field 'lightColorView'");
    target.lightColorView = (ImageView) finder.castView(view, R.id.device_settings_drawable, "field 'lightColorView'");
  }

  @Override public void reset(T target) {
    target.settingsIcon = null;
    target.title = null;
    target.subtitle = null;
    target.lightColorView = null;
  }
}
