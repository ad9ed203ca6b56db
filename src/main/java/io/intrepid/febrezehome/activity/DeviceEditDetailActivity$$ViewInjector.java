package io.intrepid.febrezehome.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import io.intrepid.febrezehome.R;

public class DeviceEditDetailActivity$$ViewInjector<T extends io.intrepid.febrezehome.activity.DeviceEditDetailActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    // next_btn is required, so inject fails if the layout lacks it.
    view = finder.findRequiredView(source, R.id.next_btn, "field 'nextBtn' and method 'onNextBtnClick'");
    target.nextBtn = finder.castView(view, R.id.next_btn, "field 'nextBtn'");
    // Debounced so that rapid taps call onNextBtnClick only once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onNextBtnClick();
        }
      });
  }

  /**
   * Only the fields are cleared. The view keeps its click listener.
   */
  @Override public void reset(T target) {
    target.toolbar = null;
    target.nextBtn = null;
  }
}
