/*
 * Binds a WifiSignalView's name label, signal icon and strength label to the views with the
 * matching ids, and reset clears those fields again. findRequiredView fails with an error naming
 * the field when an id is absent, and castView checks the view type. ButterKnife.inject in
 * WifiSignalView reaches this class through its name.
 */
package io.intrepid.febrezehome.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import io.intrepid.febrezehome.R;

public class WifiSignalView$$ViewInjector<T extends io.intrepid.febrezehome.view.WifiSignalView> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.wifi_name, "field 'wifiName'");
    target.wifiName = (TextView) finder.castView(view, R.id.wifi_name, "field 'wifiName'");
    view = (View) finder.findRequiredView(source, R.id.wifi_signal_drawable, "field 'wifiDrawableView'");
    target.wifiDrawableView = (ImageView) finder.castView(view, R.id.wifi_signal_drawable, "field 'wifiDrawableView'");
    view = (View) finder.findRequiredView(source, R.id.wifi_signal_strength, "field 'wifiSignalStrength'");
    target.wifiSignalStrength = (TextView) finder.castView(view, R.id.wifi_signal_strength, "field 'wifiSignalStrength'");
  }

  @Override public void reset(T target) {
    target.wifiName = null;
    target.wifiDrawableView = null;
    target.wifiSignalStrength = null;
  }
}
