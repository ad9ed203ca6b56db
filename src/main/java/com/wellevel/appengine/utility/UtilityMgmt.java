/*
 * Opens the QR scanning activity from the SDK's context and hands it the caller's callbacks inside
 * the intent.
 */
package com.wellevel.appengine.utility;

import android.content.Intent;
import android.os.Bundle;

import com.wellevel.appengine.Wellevel;
import com.wellevel.appengine.utility.callback.ScanQRCodeErrorCallback;
import com.wellevel.appengine.utility.callback.ScanQRCodeSuccessCallback;

public class UtilityMgmt {

    public static void scanQRCode(ScanQRCodeSuccessCallback successCallback, ScanQRCodeErrorCallback errorCallback) {
        Intent zxingActivity = new Intent(Wellevel.getInstance().getContext(), ZXingActivity.class);

        Bundle bundle = new Bundle();
        // The callbacks go in as Serializable extras under the keys that ZXingActivity reads back
        // in onCreate, so the keys must match on both sides.
        bundle.putSerializable("QR_CODE_SUCCESS_CALLBACK", successCallback);
        bundle.putSerializable("QR_CODE_ERROR_CALLBACK", errorCallback);

        zxingActivity.putExtras(bundle);

        // NEW_TASK is required because the start comes from a Context that may not be an Activity.
        zxingActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        Wellevel.getInstance().getContext().startActivity(zxingActivity);
    }
}
