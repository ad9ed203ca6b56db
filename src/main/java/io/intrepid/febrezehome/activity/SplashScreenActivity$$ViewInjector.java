/*
 * Binds the splash screen's GIF view. inject looks up the required view with id gif_image, casts
 * it to GifImageView and stores it in the activity's gifImageView field, and reset sets that field
 * back to null.
 */
package io.intrepid.febrezehome.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.felipecsl.gifimageview.library.GifImageView;

import io.intrepid.febrezehome.R;

public class SplashScreenActivity$$ViewInjector<T extends io.intrepid.febrezehome.activity.SplashScreenActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.gif_image, "field 'gifImageView'");
    target.gifImageView = (GifImageView) finder.castView(view, R.id.gif_image, "field 'gifImageView'");
  }

  @Override public void reset(T target) {
    target.gifImageView = null;
  }
}
