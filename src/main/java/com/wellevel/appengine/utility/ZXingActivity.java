/*
 * Runs a QR scan through an external ZXing scanner app and reports the outcome to the callbacks
 * that UtilityMgmt.scanQRCode stored in its static fields before starting this activity. onCreate
 * copies those callbacks and launches the scan intent only on a fresh start. onActivityResult
 * turns the result code into a success carrying the decoded text, or into a cancelled or failed
 * error, and then finishes the activity.
 */
package com.wellevel.appengine.utility;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;

import com.wellevel.appengine.R;
import com.wellevel.appengine.callback.WellevelErrorCallback;
import com.wellevel.appengine.constants.ErrorCodes;
import com.wellevel.appengine.exception.WellevelError;
import com.wellevel.appengine.utility.callback.ScanQRCodeSuccessCallback;
import com.wellevel.appengine.utils.CommonUtils;
import com.wellevel.appengine.utils.Logger;

public class ZXingActivity extends Activity {

    ScanQRCodeSuccessCallback successCallback = null;
    WellevelErrorCallback errorCallback = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Copied at creation, so a later scanQRCode call that replaces the static fields does not
        // change which callbacks receive this scan's result.
        successCallback = UtilityMgmt.successCallback;
        errorCallback = UtilityMgmt.errorCallback;

        Intent zxingScanIntent = new Intent("com.google.zxing.client.android.SCAN");
        zxingScanIntent.putExtra("SCAN_MODE", "QR_CODE_MODE");

        // On recreation the scan was already started, so it is not launched a second time.
        if (savedInstanceState == null) {
            try {
                ZXingActivity.this.startActivityForResult(zxingScanIntent, 0);
            } catch (ActivityNotFoundException e) {
                WellevelError wellevelError = new WellevelError(ErrorCodes.QR_CODE_SCAN_FAILED,
                                                                CommonUtils.getString(R.string.qr_code_scan_failed));
                errorCallback.onResponse(wellevelError);
                // Finished here because no scan result will arrive to reach the finish call in
                // onActivityResult.
                finish();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Request code 0 matches the startActivityForResult call in onCreate; any other code is
        // ignored and leaves the activity open.
        if (requestCode == 0) {
            if (resultCode == RESULT_OK) {
                // The decoded data string is in the SCAN_RESULT extra
                if (intent != null) {
                    String decodedDataString = intent.getStringExtra("SCAN_RESULT");

                    // Success Callback routine
                    Logger.d("AppEngineLog", "Scanned QR Code data: " + decodedDataString);
                    successCallback.onResponse(decodedDataString);
                }
            } else if (resultCode == RESULT_CANCELED) {
                // Error handle here, sending User Cancel error and return
                WellevelError wellevelError = new WellevelError(ErrorCodes.QR_CODE_SCAN_CANCELLED,
                                                                CommonUtils.getString(R.string.qr_code_scan_cancelled));

                // Error Callback routine
                errorCallback.onResponse(wellevelError);
            } else {
                // Error handle here, sending Scan Failed error and return
                WellevelError wellevelError = new WellevelError(ErrorCodes.QR_CODE_SCAN_FAILED,
                                                                CommonUtils.getString(R.string.qr_code_scan_failed));
                // Every result code other than OK or CANCELED is reported as a scan failure.
                errorCallback.onResponse(wellevelError);
            }
            // Dismiss this activity
            finish();
        }
    }
}
