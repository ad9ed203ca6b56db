package com.wellevel.appengine.utility.callback;

/**
 * Success callback of UtilityMgmt.scanQRCode.
 */
public interface ScanQRCodeSuccessCallback {
    /**
     * Called with the text read from the QR code.
     *
     * @param decodedData the decoded text
     */
    void onResponse(String decodedData);
}
