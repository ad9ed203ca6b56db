/*
 * Binds the three views of a scent selection fragment into its fields and clears them again.
 * inject looks up each view by id in the given source, requiring it to be present, and casts it to
 * the field's type. reset sets the same fields to null so the views can be released once they are
 * no longer shown.
 */
package io.intrepid.febrezehome.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import io.intrepid.febrezehome.R;

public class ScentSelectionFragment$$ViewInjector<T extends ScentSelectionFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.container, "field 'container'");
    target.container = finder.castView(view, R.id.container, "field 'container'");
    view = finder.findRequiredView(source, R.id.scent_name, "field 'scentHeader'");
    target.scentHeader = finder.castView(view, R.id.scent_name, "field 'scentHeader'");
    view = finder.findRequiredView(source, R.id.listview, "field 'listView'");
    target.listView = finder.castView(view, R.id.listview, "field 'listView'");
  }

  @Override public void reset(T target) {
    target.container = null;
    target.scentHeader = null;
    target.listView = null;
  }
}
