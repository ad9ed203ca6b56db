/*
 * Binds a LedColorPickerView's color RecyclerView and its center LedColorView by id into the
 * target's fields, failing if either id is absent. reset nulls both fields.
 */
package io.intrepid.febrezehome.view;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import io.intrepid.febrezehome.R;

public class LedColorPickerView$$ViewInjector<T extends io.intrepid.febrezehome.view.LedColorPickerView> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.color_picker_recyclerview, "field 'colorPickerView'");
    target.colorPickerView = (RecyclerView) finder.castView(view, R.id.color_picker_recyclerview, "field 'colorPickerView'");
    view = (View) finder.findRequiredView(source, R.id.center_color_view, "field 'centerColorSelector'");
    // The center selector is cast to LedColorView, so the view behind center_color_view must be
    // that type or the cast fails here.
    target.centerColorSelector = (LedColorView) finder.castView(view, R.id.center_color_view, "field 'centerColorSelector'");
  }

  @Override public void reset(T target) {
    target.colorPickerView = null;
    target.centerColorSelector = null;
  }
}
