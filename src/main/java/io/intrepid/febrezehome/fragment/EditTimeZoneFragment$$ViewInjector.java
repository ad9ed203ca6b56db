/*
 * Binds the time zone picker of an EditTimeZoneFragment and sets a debouncing listener on the done
 * button that calls onDoneClick, which guards against rapid repeat taps.
 */
package io.intrepid.febrezehome.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import io.intrepid.febrezehome.R;

public class EditTimeZoneFragment$$ViewInjector<T extends EditTimeZoneFragment> implements ButterKnife.Injector<T> {

  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.time_zone_picker, "field 'timeZonePicker'");
    target.timeZonePicker = finder.castView(view, R.id.time_zone_picker, "field 'timeZonePicker'");
    // The done button is used only for its click listener and is not stored in a field.
    view = finder.findRequiredView(source, R.id.time_zone_done, "method 'onDoneClick'");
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
   * Only the picker field is cleared; the done button's listener remains on its view.
   */
  @Override public void reset(T target) {
    target.timeZonePicker = null;
  }
}
