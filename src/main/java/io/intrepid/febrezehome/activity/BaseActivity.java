/*
 * Supplies the shared plumbing for the app's screens. In onCreate it fetches the application's
 * analytics tracker and opens a default Realm. Each resume reports a screen view named after the
 * concrete subclass, and onDestroy closes that Realm and unsubscribes a registered presenter.
 * Datastores are built lazily on first request, and all of them rest on the device datastore,
 * which wraps this activity's Realm, so they should only be requested after onCreate has run.
 * Error callbacks from presenters become short toasts.
 */
package io.intrepid.febrezehome.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import io.intrepid.febrezehome.FebrezeHomeApplication;
import io.intrepid.febrezehome.R;
import io.intrepid.febrezehome.datastore.AlertDatastore;
import io.intrepid.febrezehome.datastore.AlertDatastoreImpl;
import io.intrepid.febrezehome.datastore.DeviceDatastore;
import io.intrepid.febrezehome.datastore.DeviceDatastoreImpl;
import io.intrepid.febrezehome.datastore.NestDatastore;
import io.intrepid.febrezehome.datastore.NestDatastoreImpl;
import io.intrepid.febrezehome.presenters.ErrorMessageCallbacks;
import io.intrepid.febrezehome.presenters.SubscriptionPresenter;
import io.realm.Realm;

public class BaseActivity extends AppCompatActivity implements ErrorMessageCallbacks {

    /**
     * Opened in onCreate and closed in onDestroy, so the device datastore built on it is usable
     * only between those two calls.
     */
    protected Realm realm;

    /**
     * Only the most recently registered presenter is kept, so only that one is unsubscribed in
     * onDestroy.
     */
    private SubscriptionPresenter subscriptionPresenter;

    private NestDatastore nestDatastore;
    private DeviceDatastore deviceDatastore;
    private AlertDatastore alertDatastore;

    private Tracker tracker;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Obtain the shared Tracker instance.
        tracker = ((FebrezeHomeApplication) getApplication()).getDefaultTracker();

        realm = Realm.getDefaultInstance();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Uses the runtime subclass's simple name, e.g. "ChangePasswordActivity", so each screen
        // is reported separately without overriding this method.
        tracker.setScreenName(getClass().getSimpleName());
        tracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        realm.close();

        // Registering a presenter is optional; activities that never do skip unsubscription.
        if (subscriptionPresenter != null) {
            subscriptionPresenter.unsubscribeAll();
        }
    }

    /**
     * Joins extra details after the resource text: with moreInfo {"timeout", "503"} the toast
     * reads "<message> Reason: timeout 503". With no extra strings, or an explicit null array,
     * only the message is shown.
     */
    protected void showErrorMessage(@StringRes int messageResId, String... moreInfo) {
        String errorMessage = getString(messageResId);

        if (moreInfo != null && moreInfo.length > 0) {
            errorMessage = errorMessage + " Reason:";
            for (String info : moreInfo) {
                errorMessage = errorMessage + " " + info;
            }
        }
        showToast(errorMessage);
    }

    /** Asks for confirmation; OK runs confirmListener, Cancel does nothing. */
    protected void showConfirmation(@StringRes int messageResId, DialogInterface.OnClickListener confirmListener) {
        new AlertDialog.Builder(this)
                .setMessage(messageResId)
                .setPositiveButton(R.string.button_ok, confirmListener)
                .setNegativeButton(R.string.settings_cancel, null)
                .create()
                .show();
    }

    public void showToast(String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }

    public void openUrlInBrowser(String url) {
        Intent openBrowserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        startActivity(openBrowserIntent);
    }

    public void openUrlInWebView(String url) {
        WebViewActivity.start(this, url);
    }

    protected void registerSubscriptionPresenter(SubscriptionPresenter subscriptionPresenter) {
        this.subscriptionPresenter = subscriptionPresenter;
    }

    protected NestDatastore getNestDatastore() {
        // Created once per activity and shares the same device datastore instance as the alert
        // datastore.
        if (nestDatastore == null) {
            nestDatastore = new NestDatastoreImpl(getDeviceDatastore());
        }
        return nestDatastore;
    }

    protected DeviceDatastore getDeviceDatastore() {
        if (deviceDatastore == null) {
            // Wraps whatever realm holds at call time, so calling this before onCreate would
            // capture null.
            deviceDatastore = new DeviceDatastoreImpl(realm);
        }
        return deviceDatastore;
    }

    protected AlertDatastore getAlertDatastore() {
        if (alertDatastore == null) {
            alertDatastore = new AlertDatastoreImpl(getDeviceDatastore());
        }

        return alertDatastore;
    }

    @Override
    public void onErrorMessage(@StringRes int resId, String... moreInfo) {
        // Presenter errors go through the same "Reason:" formatting as errors raised by the
        // activity itself.
        showErrorMessage(resId, moreInfo);
    }

}
