package com.wellevel.appengine.utility.callback;

import com.wellevel.appengine.callback.WellevelErrorCallback;

import java.io.Serializable;

/**
 * Error callback of UtilityMgmt.scanQRCode (2100 cancelled, 2101 failed). It travels to
 * ZXingActivity as a Serializable extra, so an implementation must be serializable.
 */
public interface ScanQRCodeErrorCallback extends WellevelErrorCallback, Serializable {
}
