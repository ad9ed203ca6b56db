package com.wellevel.appengine.utility.callback;

import com.wellevel.appengine.callback.WellevelErrorCallback;

/**
 * Error callback of UtilityMgmt.scanQRCode (2100 cancelled, 2101 failed).
 */
public interface ScanQRCodeErrorCallback extends WellevelErrorCallback {
}
