package com.wellevel.appengine.utility;

import android.content.Intent;

import com.wellevel.appengine.Wellevel;
import com.wellevel.appengine.utility.callback.ScanQRCodeErrorCallback;
import com.wellevel.appengine.utility.callback.ScanQRCodeSuccessCallback;

public class UtilityMgmt {

    // The callbacks stay in this process for ZXingActivity to read: in an Intent they would be
    // parcelled, which fails for a callback holding its caller's state, or answers a copy.
    static ScanQRCodeSuccessCallback successCallback;
    static ScanQRCodeErrorCallback errorCallback;

    public static void scanQRCode(ScanQRCodeSuccessCallback successCallback, ScanQRCodeErrorCallback errorCallback) {
        Intent zxingActivity = new Intent(Wellevel.getInstance().getContext(), ZXingActivity.class);

        UtilityMgmt.successCallback = successCallback;
        UtilityMgmt.errorCallback = errorCallback;

        // NEW_TASK is needed because the activity is started from the SDK's stored Context rather
        // than from an Activity.
        zxingActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        Wellevel.getInstance().getContext().startActivity(zxingActivity);
    }
}
