package com.wellevel.appengine.utility.callback;

import java.io.Serializable;

/**
 * Success callback of UtilityMgmt.scanQRCode. It travels to ZXingActivity as a Serializable
 * extra, so an implementation must be serializable.
 */
public interface ScanQRCodeSuccessCallback extends Serializable {
    /**
     * Called with the text read from the QR code.
     *
     * @param decodedData the decoded text
     */
    void onResponse(String decodedData);
}
