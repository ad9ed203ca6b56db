/*
 * Binds the views of an EditNightlightFragment layout to that fragment's fields through
 * ButterKnife: inject finds each required view by id, casts it to the field's type and wires the
 * done button to onDoneClick, while reset clears the view fields again.
 */
package io.intrepid.febrezehome.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import io.intrepid.febrezehome.R;

public class EditNightlightFragment$$ViewInjector<T extends EditNightlightFragment> implements ButterKnife.Injector<T> {

  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.nightlight_scheduler_view, "field 'nightlightSchedulerView'");
    target.nightlightSchedulerView = finder.castView(view, R.id.nightlight_scheduler_view, "field 'nightlightSchedulerView'");
    view = finder.findRequiredView(source, R.id.led_color_stripe_label, "field 'ledColorLabel'");
    target.ledColorLabel = finder.castView(view, R.id.led_color_stripe_label, "field 'ledColorLabel'");
    view = finder.findRequiredView(source, R.id.led_color_wheel, "field 'nightlightColorPicker'");
    target.nightlightColorPicker = finder.castView(view, R.id.led_color_wheel, "field 'nightlightColorPicker'");
    // The done button is looked up only to attach its click listener, so no field holds it; the
    // debouncing listener guards against rapid repeat taps calling onDoneClick more than once.
    view = finder.findRequiredView(source, R.id.nightlight_done, "method 'onDoneClick'");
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
   * Only the three view fields are nulled; the listener set on the done button stays on that view.
   */
  @Override public void reset(T target) {
    target.nightlightSchedulerView = null;
    target.ledColorLabel = null;
    target.nightlightColorPicker = null;
  }
}
