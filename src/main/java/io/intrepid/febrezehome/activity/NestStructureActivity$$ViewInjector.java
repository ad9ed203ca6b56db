/*
 * Binds NestStructureActivity's toolbar, two structure cells and busy view to its fields, and
 * routes clicks on the cells to onACellClick and onBCellClick. The finder looks up each view as
 * required. The toolbar and both cells are cast to their field types, and the busy view is kept as
 * a plain View. reset nulls the four fields, but the click listeners set here stay on the views.
 */
package io.intrepid.febrezehome.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import io.intrepid.febrezehome.R;
import io.intrepid.febrezehome.view.SettingsCell;

public class NestStructureActivity$$ViewInjector<T extends NestStructureActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.structures_a_cell, "field 'aCell' and method 'onACellClick'");
    target.aCell = finder.castView(view, R.id.structures_a_cell, "field 'aCell'");
    // A DebouncingOnClickListener passes a click to doClick only if it is not too close behind the
    // previous one, so a double tap does not start the next screen twice.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          target.onACellClick();
        }
      });
    view = finder.findRequiredView(source, R.id.structures_b_cell, "field 'bCell' and method 'onBCellClick'");
    target.bCell = finder.castView(view, R.id.structures_b_cell, "field 'bCell'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          target.onBCellClick();
        }
      });
    view = finder.findRequiredView(source, R.id.busy, "field 'busyView'");
    target.busyView = view;
  }

  @Override public void reset(T target) {
    target.toolbar = null;
    target.aCell = null;
    target.bCell = null;
    target.busyView = null;
  }
}
