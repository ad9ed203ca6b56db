/*
 * Binds only the required toolbar into ScentDiscoveryActivity and fails if the layout lacks it;
 * reset clears that field again.
 */
package io.intrepid.febrezehome.activity;

import android.view.View;

import butterknife.ButterKnife;

import io.intrepid.febrezehome.R;

public class ScentDiscoveryActivity$$ViewInjector<T extends ScentDiscoveryActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
  }

  @Override public void reset(T target) {
    target.toolbar = null;
  }
}
