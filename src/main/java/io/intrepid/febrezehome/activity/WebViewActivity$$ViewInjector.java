package io.intrepid.febrezehome.activity;

import android.view.View;

import butterknife.ButterKnife;

import io.intrepid.febrezehome.R;

/**
 * Binds the toolbar and the web view. Both ids are required.
 */
public class WebViewActivity$$ViewInjector<T extends WebViewActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.webview, "field 'webView'");
    target.webView = finder.castView(view, R.id.webview, "field 'webView'");
  }

  @Override public void reset(T target) {
    target.toolbar = null;
    target.webView = null;
  }
}
