package com.wellevel.appengine.utility;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcel;

import com.wellevel.appengine.exception.WellevelError;
import com.wellevel.appengine.utility.callback.ScanQRCodeErrorCallback;
import com.wellevel.appengine.utility.callback.ScanQRCodeSuccessCallback;
import com.wellevel.cloud.CloudStandIn;

import io.intrepid.febrezehome.TestCloud;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * QR scan: UtilityMgmt.scanQRCode starts ZXingActivity, which asks the scanning app (the host's
 * part: its answer is handed back with receiveResult) and passes the text or 2100/2101 on.
 */
@RunWith(RobolectricTestRunner.class)
public class ScanQRCodeTest {

    /** What the callbacks received: they hold this test, as a caller's callbacks hold its state. */
    private Object got;

    class Success implements ScanQRCodeSuccessCallback {
        @Override
        public void onResponse(String decodedData) {
            got = decodedData;
        }
    }

    class Failure implements ScanQRCodeErrorCallback {
        @Override
        public void onResponse(WellevelError error) {
            got = error.getErrorCode();
        }
    }

    private CloudStandIn cloud;
    private ZXingActivity activity;
    private Intent scanRequest;

    @Before
    public void setUp() throws Exception {
        cloud = TestCloud.start();
        UtilityMgmt.scanQRCode(new Success(), new Failure());
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // as on a device, the intent is parcelled on its way to the activity
        Parcel parcel = Parcel.obtain();
        started.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        started = Intent.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        assertEquals(ZXingActivity.class.getName(), started.getComponent().getClassName());
        activity = Robolectric.buildActivity(ZXingActivity.class, started).setup().get();
        scanRequest = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals("com.google.zxing.client.android.SCAN", scanRequest.getAction());
        assertEquals("QR_CODE_MODE", scanRequest.getStringExtra("SCAN_MODE"));
    }

    @After
    public void tearDown() {
        cloud.stop();
    }

    @Test
    public void scannedText_goesToTheSuccessCallback() {
        shadowOf(activity).receiveResult(scanRequest, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "SN-1234"));
        assertEquals("SN-1234", got);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void cancelledScanIs2100_failedScanIs2101() {
        shadowOf(activity).receiveResult(scanRequest, Activity.RESULT_CANCELED, null);
        assertEquals(2100, got);
        shadowOf(activity).receiveResult(scanRequest, Activity.RESULT_FIRST_USER, null);
        assertEquals(2101, got);
    }
}
