/*
 * Binds the WebView field and sends refresh button clicks to onClickRefreshButton through a
 * debouncing listener, for ButterKnife. reset clears only the webview field, because the refresh
 * button is never stored.
 */
package io.intrepid.febrezehome.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import io.intrepid.febrezehome.R;

public class DeviceWebViewFragment$$ViewInjector<T extends DeviceWebViewFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.webview, "field 'webview'");
    target.webview = finder.castView(view, R.id.webview, "field 'webview'");
    // The refresh button is looked up only to attach the listener, and a layout without it fails
    // here.
    view = finder.findRequiredView(source, R.id.refresh_button, "method 'onClickRefreshButton'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClickRefreshButton();
        }
      });
  }

  @Override public void reset(T target) {
    target.webview = null;
  }
}
