/*
 * Opens WebViewActivity with the intent SignUpActivity builds for the bundled terms page, then
 * checks the page was loaded, the asset exists with content, and the toolbar closes the activity.
 */
package io.intrepid.febrezehome.activity;

import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;

import io.intrepid.febrezehome.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {

    @Test
    public void showsTheTermsPageAndClosesFromTheToolbar() throws Exception {
        SignUpActivity opener = Robolectric.buildActivity(SignUpActivity.class).setup().get();
        opener.openUrlInWebView("file:///android_asset/termsAndConditions.html");
        Intent intent = shadowOf(opener).getNextStartedActivity();
        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();

        WebView webView = (WebView) activity.findViewById(R.id.webview);
        assertEquals("file:///android_asset/termsAndConditions.html", shadowOf(webView).getLastLoadedUrl());
        try (InputStream page = activity.getAssets().open("termsAndConditions.html")) {
            // A first byte other than -1 shows the asset is present and not empty.
            assertTrue(page.read() != -1);
        }

        ((Toolbar) activity.findViewById(R.id.toolbar)).getChildAt(0).performClick();
        assertTrue(activity.isFinishing());
    }
}
