/*
 * Binds the onboarding screen's toolbar and Next button to the activity's fields and sends taps on
 * the button to onNextBtnClick. The reset method clears both fields again.
 */
package io.intrepid.febrezehome.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import io.intrepid.febrezehome.R;

// Generated code from Butter Knife. Do not modify!
public class DeviceOnboardingActivity$$ViewInjector<T extends DeviceOnboardingActivity> implements ButterKnife.Injector<T> {
  @Override @SuppressWarnings("unchecked")
  public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.next_btn, "field 'nextBtn' and method 'onNextBtnClick'");
    target.nextBtn = finder.castView(view, R.id.next_btn, "field 'nextBtn'");
    // DebouncingOnClickListener routes taps through doClick, so rapid repeated taps collapse into
    // one instead of each advancing the wizard.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View view) {
          target.onNextBtnClick();
        }
      });
  }

  /**
   * Nulls the bound views so the activity keeps no view references once it is unbound.
   */
  @Override public void reset(T target) {
    target.toolbar = null;
    target.nextBtn = null;
  }
}
