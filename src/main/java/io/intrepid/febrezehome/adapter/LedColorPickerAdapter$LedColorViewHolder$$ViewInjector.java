/*
 * Binds a color wheel item. inject finds the required view with id color_view, casts it to
 * LedColorView and stores it in the holder's colorView field, and reset sets that field back to
 * null.
 */
package io.intrepid.febrezehome.adapter;

import android.view.View;

import butterknife.ButterKnife;

import io.intrepid.febrezehome.R;
import io.intrepid.febrezehome.view.LedColorView;

public class LedColorPickerAdapter$LedColorViewHolder$$ViewInjector<T extends io.intrepid.febrezehome.adapter.LedColorPickerAdapter.LedColorViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.color_view, "field 'colorView'");
    target.colorView = (LedColorView) finder.castView(view, R.id.color_view, "field 'colorView'");
  }

  @Override public void reset(T target) {
    target.colorView = null;
  }
}
