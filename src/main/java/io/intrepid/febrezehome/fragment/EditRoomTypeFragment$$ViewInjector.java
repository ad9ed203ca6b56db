/*
 * Binds the container layout and the list view of an EditRoomTypeFragment through ButterKnife;
 * neither has a click binding.
 */
package io.intrepid.febrezehome.fragment;

import android.view.View;

import butterknife.ButterKnife;

import io.intrepid.febrezehome.R;

public class EditRoomTypeFragment$$ViewInjector<T extends EditRoomTypeFragment> implements ButterKnife.Injector<T> {

  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.container, "field 'container'");
    target.container = finder.castView(view, R.id.container, "field 'container'");
    view = finder.findRequiredView(source, R.id.listview, "field 'listView'");
    target.listView = finder.castView(view, R.id.listview, "field 'listView'");
  }

  /**
   * Clears both view references so the fragment no longer holds the old views.
   */
  @Override public void reset(T target) {
    target.container = null;
    target.listView = null;
  }
}
