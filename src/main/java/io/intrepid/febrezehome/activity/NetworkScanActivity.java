/*
 * Walks the user through adding a device over Wi-Fi. It scans for networks whose SSID starts with
 * "febreze-", joins one (asking the user when several are found), and shows a web view fragment
 * while connected to it. When a success event brings back a device code, it leaves the device
 * network, rejoins the previous one and, once a network is connected, claims the device with the
 * server. It then polls the device's details until a "current_humidity" value appears, and only
 * then starts onboarding. A receiver registered in onResume feeds scan and connection broadcasts
 * into this flow, and shared flags (deviceCode, connecting, submitting,
 * ignoreFebrezeWifiDisconnect) decide which step each broadcast triggers. One Handler carries
 * every delayed retry and poll, and onDestroy clears it.
 */
package io.intrepid.febrezehome.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.widget.ArrayAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.wellevel.appengine.account.response.ReturnCodeResponse;
import com.wellevel.appengine.callback.WellevelErrorCallback;
import com.wellevel.appengine.database.DevicesInfo;
import com.wellevel.appengine.device.callback.AddDeviceSuccessCallback;
import com.wellevel.appengine.device.callback.GetDeviceSuccessCallback;
import com.wellevel.appengine.device.callback.RemoveDeviceSuccessCallback;
import com.wellevel.appengine.device.response.AddDeviceResponse;
import com.wellevel.appengine.device.response.DeviceDetailInfo;
import com.wellevel.appengine.device.response.GetDeviceResponse;
import com.wellevel.appengine.exception.WellevelError;

import io.intrepid.febrezehome.R;
import io.intrepid.febrezehome.event.FebrezeDeviceWifiSuccessEvent;
import io.intrepid.febrezehome.fragment.DeviceWebViewFragment;
import io.intrepid.febrezehome.model.FebrezeDevice;
import io.intrepid.febrezehome.network.WellevelApi;
import io.intrepid.febrezehome.service.DeviceDataService;
import io.intrepid.febrezehome.utils.DeviceUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import timber.log.Timber;

public class NetworkScanActivity extends EventBaseActivity {
    /**
     * Scan results are matched on this prefix with startsWith. Connection info and broadcast
     * extras are matched with contains, because those SSIDs can arrive wrapped in quotes.
     */
    private static final String FEBREZE_SSID_PREFIX = "febreze-";
    /**
     * onActivityResult forwards the device id only when the returning request carries this code
     * and RESULT_OK.
     */
    private static final int ONBOARDING_REQUEST_CODE = 123;
    /**
     * Checked only when a scan result arrives: the first batch received more than 60 s after
     * doScan set scanStartTime shows the timeout alert instead of scanning again.
     */
    private static final long WIFI_SCAN_TIMEOUT_MS = 60000;
    /**
     * Measured from a successful claim; once 120 s have passed, delayedDeviceCheck removes the
     * device and rescans.
     */
    private static final long GET_DEVICE_TIMEOUT_MS = 120000;
    /**
     * Failed claims are retried at most 50 times, RETRY_DELAY_MS apart, which is roughly 250 s in
     * total before falling back to a fresh scan.
     */
    private static final int MAX_RETRIES = 50;
    private static final int RETRY_DELAY_MS = 5000;
    /**
     * Marks both "no previous network saved" and a failed addNetwork, matching the -1 that
     * WifiManager.addNetwork returns on failure.
     */
    private static final int INVALID_NETWORK_ID = -1;
    /**
     * An empty code means the flow is still scanning or connecting to a device network. A
     * non-empty code means the device step is done and a claim is pending. onResume,
     * onNetworkConnected, onScanResultsAvailable and onBackPressed all branch on this.
     */
    private String deviceCode = "";
    private Handler handler = new Handler();
    private WifiManager wifiManager;
    /**
     * Set on each CONNECTED broadcast and cleared on each DISCONNECTED one, so
     * onNetworkDisconnected can tell whether the lost network was a device network.
     */
    private String mostRecentlyConnectedSsid = "";
    private Dialog progressDialog;
    private Dialog alertDialog;
    /**
     * Stops repeated scan batches from starting a second connection. doScan,
     * disconnectFromFebrezeWifi and a successful device connection clear it.
     */
    private boolean connecting;
    private long scanStartTime;
    private long getDeviceStartTime;
    /**
     * Boxed, and set only when a claim succeeds; onActivityResult returns it as the "device_id"
     * extra.
     */
    private Integer deviceId;
    private FebrezeDevice febrezeDevice;
    private DeviceWebViewFragment webviewFragment;
    private int oldNetworkId = INVALID_NETWORK_ID; // the one we were connected to, before connecting to febreze-xyz, so we can go back to it gently
    /**
     * True while a claim request is in flight; submitDeviceCode returns at once while it is set,
     * so overlapping broadcasts and retries cannot send a second claim.
     */
    private boolean submitting;
    private int numRetries;
    private boolean ignoreFebrezeWifiDisconnect; // When the webview is displayed, it whines on disconnect, so we use this to block showing progress dialog and get notified on disconnect

    /**
     * While the alertDialog field is set (the scan-timeout alert), every broadcast is dropped,
     * which freezes the flow until the user answers. Otherwise scan results and the DISCONNECTED
     * and CONNECTED detailed states are dispatched, and any other state is only logged.
     */
    private BroadcastReceiver wifiReceiver = new BroadcastReceiver() {
        public void onReceive(Context c, Intent intent) {
            if (alertDialog != null) {
                Timber.d("dealing w/error");
            } else {
                final String action = intent.getAction();
                Timber.d("Got intent with action %s", action);

                if (action.equals(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION)) {
                    onScanResultsAvailable();
                } else if (action.equals(WifiManager.NETWORK_STATE_CHANGED_ACTION)) {
                    final Bundle extras = intent.getExtras();
                    if (extras != null) {
                        final NetworkInfo networkInfo = extras.getParcelable(WifiManager.EXTRA_NETWORK_INFO);
                        if (networkInfo != null) {
                            NetworkInfo.DetailedState state = networkInfo.getDetailedState();
                            Timber.d(state.toString());

                            switch (state) {
                                case DISCONNECTED:
                                    onNetworkDisconnected(networkInfo);
                                    break;
                                case CONNECTED:
                                    onNetworkConnected(networkInfo);
                                    break;
                            }
                        }
                    }
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_network_scan);

        wifiManager = (WifiManager) getSystemService(WIFI_SERVICE);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Registering here and unregistering in onPause means broadcasts only drive the flow while
        // the activity is in the foreground.
        IntentFilter intentFilter = new IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
        intentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        registerReceiver(wifiReceiver, intentFilter);

        // Resuming with a pending device code goes straight back to claiming instead of
        // rescanning.
        if (!TextUtils.isEmpty(deviceCode)) {
            submitDeviceCode();
        } else {
            doScan(R.string.scanning_for_febreze_networks);
        }
    }

    /**
     * Resets the per-attempt state so a rescan starts clean. This also discards any pending device
     * code. The argument is the string resource shown in the spinner. Results arrive later through
     * wifiReceiver. With Wi-Fi off, the error alert's OK button finishes the activity.
     */
    public void doScan(int noDoubleScanningMsgResId) {
        if (!wifiManager.isWifiEnabled()) {
            failWithAlertMessage(getString(R.string.device_scan_no_wifi));
        } else {
            scanStartTime = System.currentTimeMillis();
            deviceCode = "";
            connecting = false;
            submitting = false;
            showProgressDialog(noDoubleScanningMsgResId);
            wifiManager.startScan();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops pending claim retries and device polls so none of them runs after the activity is
        // gone.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pausing tears down the device connection: the app leaves the device network and unbinds
        // the process. onResume then either resubmits the code or rescans.
        unregisterReceiver(wifiReceiver);
        disconnectFromFebrezeWifi();
        if (webviewFragment != null && isWebviewFragmentShowing()) {
            removeWebviewFragment();
        }
        removeProgressDialog();
        hideAlertDialog();
    }

    /**
     * Receives the device code from the web view step. The flag is set before disconnecting, so
     * the DISCONNECTED broadcast that follows calls submitDeviceCode instead of showing the
     * lost-connection message.
     */
    public void onEventMainThread(FebrezeDeviceWifiSuccessEvent event) {
        deviceCode = event.getDeviceCode();
        ignoreFebrezeWifiDisconnect = true;
        removeWebviewFragment();
        showProgressDialog(getString(R.string.reconnecting_to_wifi));
        disconnectFromFebrezeWifi();
    }

    /**
     * Acts only when the current SSID contains the device prefix. It deletes that network's saved
     * configuration, re-enables the network saved in oldNetworkId (disabling the others), resets
     * it, and reconnects. The process is unbound in every case, including when Wi-Fi was never on
     * a device network.
     */
    private void disconnectFromFebrezeWifi() {
        connecting = false;
        if (wifiManager == null) return;
        WifiInfo connectionInfo = wifiManager.getConnectionInfo();
        if (connectionInfo != null && connectionInfo.getSSID().contains(FEBREZE_SSID_PREFIX)) {
            wifiManager.removeNetwork(connectionInfo.getNetworkId());
            wifiManager.saveConfiguration();
            // return to the network used before connecting to the device:
            if (oldNetworkId != INVALID_NETWORK_ID) {
                wifiManager.enableNetwork(oldNetworkId, true);
                oldNetworkId = INVALID_NETWORK_ID;
            }
            wifiManager.reconnect();
        }
        unbindFebrezeNetworkIfNecessary();
    }

    /**
     * Treats the device as online only when its "current_humidity" attribute has a non-null value.
     * If that attribute is present but null, the loop breaks out; if it is absent, the loop runs
     * to the end. Both paths, and every server error, schedule another poll. Needs febrezeDevice,
     * which a successful claim sets.
     */
    public void confirmDeviceIsOnline(final int deviceId) {
        WellevelApi.getDevice(deviceId, febrezeDevice.getTypeName(), new GetDeviceSuccessCallback() {
            @Override
            public void onResponse(GetDeviceResponse getDeviceResponse) {
                List<DeviceDetailInfo> deviceDetailInfoList = getDeviceResponse.getDeviceDetailInfoList();
                for (DeviceDetailInfo deviceDetailInfo : deviceDetailInfoList) {
                    if ("current_humidity".equals(deviceDetailInfo.getAttrName())) {
                        if (deviceDetailInfo.getAttrValue() != null) {
                            showProgressDialog("Device found! Setting up data...");
                            // The device is initialized and written to the database before
                            // onboarding starts, so the onboarding screen can rely on it.
                            DeviceUtils.initializeDevice(NetworkScanActivity.this, deviceId);
                            DeviceDataService.writeNewDeviceToDb(getDeviceResponse);

                            goToDeviceOnboardingActivity(deviceId);
                            return;
                        }
                        break;
                    }
                }
                delayedDeviceCheck(deviceId);
            }
        }, new WellevelErrorCallback() {
            @Override
            public void onResponse(WellevelError wellevelError) {
                // Fine, the device probably isn't in yet. keep waiting.
                Timber.e("Couldn't get device : %s", wellevelError.getErrorMessage());
                delayedDeviceCheck(deviceId);
            }
        });
    }

    private void goToDeviceOnboardingActivity(int deviceId) {
        Intent onboardingIntent = new Intent(NetworkScanActivity.this, DeviceOnboardingActivity.class);
        onboardingIntent.putExtra("device_id", deviceId);
        startActivityForResult(onboardingIntent, ONBOARDING_REQUEST_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Whatever the onboarding result, this activity finishes; only a matching RESULT_OK passes
        // the device id back to the caller.
        if (resultCode == Activity.RESULT_OK && requestCode == ONBOARDING_REQUEST_CODE) {
            // Return device ID in the intent
            Intent result = new Intent();
            result.putExtra("device_id", deviceId);
            setResult(Activity.RESULT_OK, result);
        }

        finish();
    }

    /**
     * Polls about once per second. For example, a claim at t = 0 with every check failing gives
     * around 120 polls, and the first check after t = 120000 ms removes the device and rescans.
     */
    public void delayedDeviceCheck(final int deviceId) {
        if (System.currentTimeMillis() - getDeviceStartTime > GET_DEVICE_TIMEOUT_MS) {
            removeDeviceAndRescan(deviceId);
        } else {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    confirmDeviceIsOnline(deviceId);
                }
            }, 1000);
        }
    }

    /**
     * Rescans whether the removal succeeds or fails, so a server error cannot leave the user
     * stuck.
     */
    private void removeDeviceAndRescan(int deviceId) {
        WellevelApi.removeDevice(deviceId, new RemoveDeviceSuccessCallback() {
            @Override
            public void onResponse(ReturnCodeResponse response) {
                doScan(R.string.timeout_and_rescan);
            }
        }, new WellevelErrorCallback() {
            @Override
            public void onResponse(WellevelError error) {
                doScan(R.string.timeout_and_rescan);
            }
        });
    }

    /**
     * Until a network is connected, this rechecks every second; these checks do not count against
     * MAX_RETRIES. An empty code counts as a failed claim.
     */
    public void submitDeviceCode() {
        if (submitting) return;

        if (!isConnectedToInternet()) {
            Timber.d("...not connected yet.");
            postDelayedClaimDeviceRequest(1000);
            return;
        } else if (TextUtils.isEmpty(deviceCode)) {
            onClaimDeviceFailure();
            return;
        }

        submitting = true;
        Timber.d("Submitting device code : %s", deviceCode);
        String wellevelFriendlyDeviceCode = formatDeviceCode(deviceCode);

        // Every claim sends this fixed node id together with the formatted code.
        String nodeZeroId = "pg_fnw_client";
        WellevelApi.claimDevice(wellevelFriendlyDeviceCode, nodeZeroId, new AddDeviceSuccessCallback() {
            @Override
            public void onResponse(AddDeviceResponse wellevelResponse) {
                // The code is cleared before polling starts, so later CONNECTED or DISCONNECTED
                // broadcasts cannot submit it again. The start time must be set before
                // confirmDeviceIsOnline, because delayedDeviceCheck measures its window from it.
                submitting = false;
                deviceCode = "";
                getDeviceStartTime = System.currentTimeMillis();
                Toast.makeText(NetworkScanActivity.this, "Device added successfully", Toast.LENGTH_SHORT).show();
                DevicesInfo devicesInfo = wellevelResponse.getDevicesInfo();
                deviceId = devicesInfo.getId();
                febrezeDevice = new FebrezeDevice();
                febrezeDevice.setId(devicesInfo.getId());
                febrezeDevice.setTypeName(devicesInfo.getTypeName());
                showProgressDialog(R.string.waiting_for_device);
                confirmDeviceIsOnline(deviceId);
            }
        }, new WellevelErrorCallback() {
            @Override
            public void onResponse(WellevelError wellevelError) {
                // Clearing the flag lets the retry posted by onClaimDeviceFailure get past the
                // submitting guard.
                submitting = false;
                Timber.e("Error: " + wellevelError.getMessage() + " ---- device code: " + deviceCode);
                NetworkScanActivity.this.onClaimDeviceFailure();
            }
        });
    }

    /**
     * The retry counter is only reset in onNetworkConnected. After 50 failures the pending code is
     * dropped by doScan, and the flow starts over from scanning.
     */
    private void onClaimDeviceFailure() {
        if (numRetries < MAX_RETRIES) {
            numRetries++;
            postDelayedClaimDeviceRequest(RETRY_DELAY_MS);
        } else {
            removeProgressDialog();
            doScan(R.string.scanning_for_febreze_networks);
        }
    }

    /**
     * Counts any connected active network as internet access; no request is made to confirm the
     * server is reachable.
     */
    public boolean isConnectedToInternet() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        boolean connected = activeNetwork != null && activeNetwork.isConnected();
        return connected;
    }

    @NonNull
    public static String formatDeviceCode(String deviceCode) {
        return deviceCode.substring(0, deviceCode.length() - 2) + "-" + deviceCode.substring(deviceCode.length() - 2);
    }

    /**
     * All retries go through the shared handler, so onDestroy cancels them.
     */
    private void postDelayedClaimDeviceRequest(int delayMs) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                submitDeviceCode();
            }
        }, delayMs);
    }

    /**
     * Splits on ':' and keeps only the pieces between the first and the last. For example,
     * "E:bad:code:x" gives "bad code", and a message with exactly one colon gives "". A message
     * with no colon makes copyOfRange throw IllegalArgumentException.
     */
    private String getErrorMsgWithoutPrefix(WellevelError wellevelError) {
        String[] fullMsg = wellevelError.getLocalizedMessage().split(":");
        String[] msg = Arrays.copyOfRange(fullMsg, 1, fullMsg.length - 1);
        return TextUtils.join(" ", msg);
    }

    private boolean isWebviewFragmentShowing() {
        // The lookup depends on the same tag that showWebviewFragment passes to replace().
        return getSupportFragmentManager().findFragmentByTag(DeviceWebViewFragment.TAG) != null;
    }

    /**
     * Clearing the flag means that, while the web view is up, losing the device network shows the
     * lost-connection spinner. One fragment instance is reused across connections.
     */
    private void showWebviewFragment() {
        ignoreFebrezeWifiDisconnect = false;
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        if (webviewFragment == null) {
            webviewFragment = new DeviceWebViewFragment();
        }
        ft.replace(R.id.fragment_container, webviewFragment, DeviceWebViewFragment.TAG);
        ft.commit();
    }

    private void removeWebviewFragment() {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.remove(webviewFragment);
        ft.commit();
    }

    /**
     * Both overloads update the same single spinner dialog.
     */
    private void showProgressDialog(@StringRes int msgResId) {
        showProgressDialog(getString(msgResId));
    }

    /**
     * Posted to the UI thread because it is called from server callbacks. The dialog is built once
     * and then reused, so later calls only change its text. Cancelling it, for example with back,
     * finishes the activity.
     */
    private void showProgressDialog(final String msg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Timber.e("Progress dialog '%s'", msg);
                if (progressDialog == null) {
                    progressDialog = new Dialog(NetworkScanActivity.this,
                            android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
                    progressDialog.setContentView(R.layout.dialog_febreze_progress_spinner);
                    progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            Timber.d("Canceled!");
                            finish();
                        }
                    });
                }
                final TextView spinner = (TextView) progressDialog.findViewById(R.id.spinner_text);
                spinner.setText(msg);
                progressDialog.show();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back does nothing while a device code is pending; otherwise it uses the default
        // behaviour.
        if (TextUtils.isEmpty(deviceCode)) {
            super.onBackPressed();
        }
    }

    /**
     * Nulling the field makes the next showProgressDialog build a fresh dialog.
     */
    private void removeProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * The field is cleared only if the alert is actually showing, and the receiver only resumes
     * handling broadcasts once it is null.
     */
    private void hideAlertDialog() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (alertDialog != null && alertDialog.isShowing()) {
                    alertDialog.dismiss();
                    alertDialog = null;
                }
            }
        });
    }

    /**
     * Broadcasts whose extra info is "<unknown ssid>" are ignored. A device network with no
     * pending code binds the process and shows the web view. Any other network, when a code is
     * pending and no claim is in flight, resets the retry count and claims.
     */
    private void onNetworkConnected(NetworkInfo networkInfo) {
        String connectedNetworkName = networkInfo.getExtraInfo();
        Timber.d("Connected networkInfo : " + connectedNetworkName + " / " + networkInfo.isConnected());

        if (!"<unknown ssid>".equals(connectedNetworkName)) {

            mostRecentlyConnectedSsid = wifiManager.getConnectionInfo().getSSID();
            Timber.d("Connected to - %s / %s", mostRecentlyConnectedSsid, deviceCode);

            if (connectedNetworkName.contains(FEBREZE_SSID_PREFIX) && TextUtils.isEmpty(deviceCode)) {
                connecting = false;
                bindNetworkToFebrezeIfNecessary();
                showWebviewFragment();
                removeProgressDialog();
                hideAlertDialog();
            } else if (!TextUtils.isEmpty(deviceCode) && !submitting) {
                numRetries = 0;
                submitDeviceCode();
            }
        }
    }

    /**
     * Before API 23 this returns without binding. From API 23 the process is bound to the first
     * Wi-Fi network listed by getAllNetworks.
     */
    private void bindNetworkToFebrezeIfNecessary() {
        // Route all of the process's traffic through the wifi network once a device network is connected.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
            return;
        else {
            ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
            Network[] allNets = cm.getAllNetworks();
            for (Network network : allNets) {
                NetworkInfo netInfo = cm.getNetworkInfo(network);
                if (netInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                    cm.bindProcessToNetwork(network);
                    return;
                }
            }
        }
    }

    /**
     * Passing null undoes bindNetworkToFebrezeIfNecessary and restores the system's default
     * network choice for this process.
     */
    private void unbindFebrezeNetworkIfNecessary() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
            cm.bindProcessToNetwork(null);
        }
    }

    /**
     * There are three cases. A device network lost while the web view is active gets the
     * lost-connection spinner. A disconnect after the success event continues to claiming.
     * Anything else is ignored. The SSID is cleared afterwards, so repeated DISCONNECTED
     * broadcasts do not repeat the message.
     */
    private void onNetworkDisconnected(NetworkInfo networkInfo) {
        Timber.d("onNetworkDisconnected(" + networkInfo.getExtraInfo() + ")");
        // Only show a message if the device was unexpectedly disconnected from the FNW client, not when we're submitting device code, because in that case it's expected:
        if (mostRecentlyConnectedSsid.contains(FEBREZE_SSID_PREFIX) && !ignoreFebrezeWifiDisconnect) {
            removeWebviewFragment();
            showProgressDialog(R.string.lost_connection_to_device);
        } else if (ignoreFebrezeWifiDisconnect) {
            submitDeviceCode();
        }
        mostRecentlyConnectedSsid = "";
    }

    private void onScanResultsAvailable() {
        // Scan batches are ignored while the web view is shown or a code is pending, so stray
        // results cannot restart the connection flow.
        if (!isWebviewFragmentShowing() && TextUtils.isEmpty(deviceCode)) {
            if (System.currentTimeMillis() > scanStartTime + WIFI_SCAN_TIMEOUT_MS) {
                NetworkScanActivity.this.removeProgressDialog();
                AlertDialog.Builder builder = new AlertDialog.Builder(NetworkScanActivity.this).setCancelable(false)
                    .setMessage(R.string.wifi_scan_timeout)
                    .setPositiveButton(R.string.retry, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // doScan restarts the timeout clock; clearing the alert afterwards
                            // lets the receiver handle broadcasts again.
                            doScan(R.string.scanning_for_febreze_networks);
                            hideAlertDialog();
                        }
                    }).setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    });
                // Storing the alert makes wifiReceiver drop broadcasts until it is hidden.
                alertDialog = builder.show();
            } else {
                List<ScanResult> results = wifiManager.getScanResults();
                final List<ScanResult> febrezeNetworks = new ArrayList<>();
                for (ScanResult result : results) {

                    boolean isFebreze = !TextUtils.isEmpty(result.SSID) && result.SSID.startsWith(FEBREZE_SSID_PREFIX);
                    if (isFebreze) {
                        Timber.d("Considering network " + result.SSID);
                        febrezeNetworks.add(result);
                    }
                }

                // With no match, scanning restarts. Each new batch comes back here until a device
                // appears or the 60 s timeout fires.
                if (febrezeNetworks.isEmpty()) {
                    // Nothing found yet, scan again soon
                    wifiManager.startScan();
                } else if (febrezeNetworks.size() == 1) {
                    connectToDeviceWifi(febrezeNetworks.get(0));
                } else {
                    startNetworkChoiceDialog(febrezeNetworks);
                }
            }
        }
    }

    /**
     * Records the current network so disconnectFromFebrezeWifi can return to it. Then it adds an
     * open network (no key management) for the quoted SSID and enables it while disabling the
     * others. When already on that SSID it returns early, leaving connecting set and recording no
     * previous network.
     */
    private void connectToDeviceWifi(ScanResult result) {
        if (connecting) {
            return;
        }
        connecting = true;
        String ssidRaw = result.SSID;
        showProgressDialog("Connecting to network: " + ssidRaw);
        String deviceSSID = formatSsid(ssidRaw);

        WifiInfo connectedWifiInfo = wifiManager.getConnectionInfo();
        if (connectedWifiInfo != null) {
            if (deviceSSID.equals(connectedWifiInfo.getSSID())) {
                return;
            }
            oldNetworkId = connectedWifiInfo.getNetworkId();
        }
        if (!wifiManager.isWifiEnabled()) {
            wifiManager.setWifiEnabled(true);
        }

        WifiConfiguration config = new WifiConfiguration();

        config.SSID = deviceSSID;
        config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);

        int res = wifiManager.addNetwork(config);

        // When addNetwork fails, the saved configuration with the same quoted SSID is looked up
        // and reused instead.
        if (res == INVALID_NETWORK_ID) {
            List<WifiConfiguration> configuredNetworks = wifiManager.getConfiguredNetworks();
            for (WifiConfiguration config1 : configuredNetworks) {
                if (deviceSSID.equals(config1.SSID)) {
                    res = config1.networkId;
                    break;
                }
            }
        }

        if (res != INVALID_NETWORK_ID) {
            wifiManager.enableNetwork(res, true);
        } else {
            failWithAlertMessage(getString(R.string.device_wifi_connection_error, deviceSSID));
        }

    }

    /**
     * WifiConfiguration.SSID and WifiInfo.getSSID() hold a plain-text SSID wrapped in double
     * quotes, for example febreze-ab becomes "febreze-ab". The SSID comparisons in
     * connectToDeviceWifi depend on this form.
     */
    private String formatSsid(String ssid) {
        return "\"" + ssid + "\"";
    }

    /**
     * Lists the matching SSIDs in scan order with nothing preselected (-1). Tapping one connects
     * to the ScanResult at the same index and closes the dialog.
     */
    private void startNetworkChoiceDialog(final List<ScanResult> results) {
        String[] items = new String[results.size()];
        for (int i = 0; i < results.size(); i++) {
            items[i] = results.get(i).SSID;
        }

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, android.R.id.text1, items);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setTitle(getString(R.string.choose_febreze_device)).setSingleChoiceItems(adapter, -1, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                connectToDeviceWifi(results.get(which));
                dialog.dismiss(); // dismiss the alertbox after chose option
            }
        }).create().show();
    }

    /**
     * The alert cannot be cancelled, and OK finishes the activity. It is not stored in
     * alertDialog, so the receiver keeps handling broadcasts while it is shown.
     */
    private void failWithAlertMessage(CharSequence message) {
        new AlertDialog.Builder(NetworkScanActivity.this).setCancelable(false).setMessage(message)
            .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                }).show();
    }
}
