/*
 * Binds the views of an EditPathlightFragment layout to its fields through ButterKnife: inject
 * finds the scheduler, color wheel and color label by id and casts them, and hooks the done button
 * to onDoneClick. reset nulls the three view fields again.
 */
package io.intrepid.febrezehome.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import io.intrepid.febrezehome.R;

public class EditPathlightFragment$$ViewInjector<T extends EditPathlightFragment> implements ButterKnife.Injector<T> {

  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.pathlight_scheduler_view, "field 'pathlightSchedulerView'");
    target.pathlightSchedulerView = finder.castView(view, R.id.pathlight_scheduler_view, "field 'pathlightSchedulerView'");
    view = finder.findRequiredView(source, R.id.pathlight_led_color_wheel, "field 'pathlightColorPicker'");
    target.pathlightColorPicker = finder.castView(view, R.id.pathlight_led_color_wheel, "field 'pathlightColorPicker'");
    view = finder.findRequiredView(source, R.id.led_color_stripe_label, "field 'colorLabel'");
    target.colorLabel = finder.castView(view, R.id.led_color_stripe_label, "field 'colorLabel'");
    // The done button gets only a debouncing click listener, which guards against quick repeat
    // taps reaching onDoneClick twice.
    view = finder.findRequiredView(source, R.id.pathlight_done, "method 'onDoneClick'");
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
   * The click listener on the done button is not removed here; only field references are dropped.
   */
  @Override public void reset(T target) {
    target.pathlightSchedulerView = null;
    target.pathlightColorPicker = null;
    target.colorLabel = null;
  }
}
