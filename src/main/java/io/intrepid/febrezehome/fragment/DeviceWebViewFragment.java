/*
 * Loads the device's page into a WebView and exchanges data with it through JavaScript. After each
 * page load it asks the page, through the HTMLOUT bridge, to report a value, and then runs the
 * febreze_shim.js asset inside the page. Each report is stored as deviceCode, except when it
 * equals DEVICE_HOME_NETWORK_SETUP_SUCCESS. In that case a FebrezeDeviceWifiSuccessEvent carrying
 * the last stored code is posted on the bus. The page URL is reloaded on every resume and on each
 * refresh click.
 */
package io.intrepid.febrezehome.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import io.intrepid.febrezehome.FebrezeHomeApplication;
import io.intrepid.febrezehome.R;
import io.intrepid.febrezehome.event.FebrezeDeviceWifiSuccessEvent;

import java.io.BufferedReader;
import java.io.InputStreamReader;

import timber.log.Timber;

public class DeviceWebViewFragment extends Fragment {
    public static final String DEVICE_HOME_NETWORK_SETUP_SUCCESS = "DEVICE_HOME_NETWORK_SETUP_SUCCESS";
    public static final String TAG = DeviceWebViewFragment.class.getSimpleName();
    private static final String JSI_NAME = "HTMLOUT";

    @InjectView(R.id.webview)
    WebView webview;

    // device code last reported by the device webpage
    private String deviceCode;

    /**
     * Reads every line and appends a newline after each, so the result ends with a newline even
     * when the source does not. On normal completion it closes the reader, which also closes the
     * wrapped stream.
     */
    public String convertStreamToString(InputStreamReader is) throws Exception {
        BufferedReader reader = new BufferedReader(is);
        StringBuilder sb = new StringBuilder();
        String line;
        while ((line = reader.readLine()) != null) {
            sb.append(line).append("\n");
        }
        reader.close();
        return sb.toString();
    }

    /**
     * Returns the febreze_shim.js asset as a string for injection. Any exception from opening or
     * reading it propagates to the caller.
     */
    public String getStringFromFile() throws Exception {
        InputStreamReader inputStreamReader = new InputStreamReader(getActivity().getAssets().open("febreze_shim.js"));
        return convertStreamToString(inputStreamReader);
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_device_webview, container, false);
        ButterKnife.inject(this, v);

        // JavaScript must be enabled for both the bridge and the injected asset to run.
        WebSettings websettings = webview.getSettings();
        websettings.setJavaScriptEnabled(true);
        websettings.setDomStorageEnabled(true);
        // Scripts in the page see the bridge as window.HTMLOUT, the name that the onPageFinished
        // call uses.
        webview.addJavascriptInterface(new JSInterface(), JSI_NAME);

        webview.setWebViewClient(new WebViewClient() {
            // This runs after every finished load, so the report request and the script are
            // repeated on each resume and refresh.
            @Override
            public void onPageFinished(WebView webView, String url) {
                // calling this prompts the JSInterface above to receive the result (which can be the device code or a success message)
                webview.loadUrl("javascript:window.HTMLOUT.processHTML(_getToken7.toString() + _getToken8.toString())");
                try {
                    // This is issued after the report request. If reading the asset fails, the
                    // stack trace is printed and the page runs without the script.
                    webview.loadUrl("javascript:" + getStringFromFile());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // The error is only logged, and the page is not reloaded automatically.
                Timber.e("Whoops!");
            }
        });

        return v;
    }

    @Override
    public void onResume() {
        Timber.e("onResume()");
        super.onResume();
        // Because the page reloads on every resume, returning to this screen restarts the page and
        // its report cycle.
        webview.loadUrl(getString(R.string.febreze_device_page_url));
    }

    @OnClick(R.id.refresh_button)
    public void onClickRefreshButton() {
        webview.loadUrl(getString(R.string.febreze_device_page_url));
    }

    /**
     * Used for communicating with Febreze IoT device website.
     */
    class JSInterface {

        /**
         * The page's script calls this, and WebView runs bridge calls on its own thread, not on
         * the UI thread.
         */
        @JavascriptInterface
        public void processHTML(String html) {
            // TextUtils.equals accepts null, so a null report is stored as deviceCode instead of
            // throwing.
            if (TextUtils.equals(html, DEVICE_HOME_NETWORK_SETUP_SUCCESS)) {
                Timber.d("Successful setup");
                // The event carries whatever code was reported last. If the success message
                // arrives before any code, the event carries null.
                FebrezeHomeApplication.bus.post(new FebrezeDeviceWifiSuccessEvent(deviceCode));
            } else {
                deviceCode = html;
            }

        }
    }

}
