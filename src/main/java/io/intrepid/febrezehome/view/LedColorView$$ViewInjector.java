/*
 * Binds the color swatch and the four border views of a LedColorView by id into its fields, and
 * nulls all five in reset.
 */
package io.intrepid.febrezehome.view;

import android.view.View;

import butterknife.ButterKnife;

import io.intrepid.febrezehome.R;

public class LedColorView$$ViewInjector<T extends io.intrepid.febrezehome.view.LedColorView> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup is required, and the fields are plain View, so no cast is needed. A layout
    // missing any of these ids fails at this point.
    view = (View) finder.findRequiredView(source, R.id.color, "field 'ledColorView'");
    target.ledColorView = view;
    view = (View) finder.findRequiredView(source, R.id.left_border, "field 'leftBorder'");
    target.leftBorder = view;
    view = (View) finder.findRequiredView(source, R.id.right_border, "field 'rightBorder'");
    target.rightBorder = view;
    view = (View) finder.findRequiredView(source, R.id.top_border, "field 'topBorder'");
    target.topBorder = view;
    view = (View) finder.findRequiredView(source, R.id.bottom_border, "field 'bottomBorder'");
    target.bottomBorder = view;
  }

  @Override public void reset(T target) {
    target.ledColorView = null;
    target.leftBorder = null;
    target.rightBorder = null;
    target.topBorder = null;
    target.bottomBorder = null;
  }
}
