/*
 * Binds the three views of NestSingleStructureActivity's layout to its fields and clears them
 * again. inject looks up each id in the source through the finder as a required view, casts
 * toolbar and recycler to their field types, and stores the busy view as a plain View; reset nulls
 * the same three fields.
 */
package io.intrepid.febrezehome.activity;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.ButterKnife;

import io.intrepid.febrezehome.R;

public class NestSingleStructureActivity$$ViewInjector<T extends NestSingleStructureActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.busy, "field 'busyView'");
    target.busyView = view;
    view = finder.findRequiredView(source, R.id.recycler, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recycler, "field 'recyclerView'");
  }

  @Override public void reset(T target) {
    target.toolbar = null;
    target.busyView = null;
    target.recyclerView = null;
  }
}
