package com.google.zxing.client.android;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.support.fragment.CaptureFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

/**
 * ScannerActivity shows the capture fragment; a decoded picture (handed to the camera stand-in)
 * puts its text and the picture into the result views.
 */
@RunWith(RobolectricTestRunner.class)
public class ScannerActivityTest {

    @Test
    public void decodedPicture_showsItsTextAndThePicture() throws Exception {
        ScannerActivity activity = Robolectric.buildActivity(ScannerActivity.class).setup().get();

        BitMatrix matrix = new QRCodeWriter().encode("SN-1234", BarcodeFormat.QR_CODE, 200, 200);
        Bitmap picture = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < 200; y++) {
            for (int x = 0; x < 200; x++) {
                picture.setPixel(x, y, matrix.get(x, y) ? Color.BLACK : Color.WHITE);
            }
        }
        CaptureFragment.showFrame(picture);

        EditText serialNumber = (EditText) activity.findViewById(R.id.serial_number);
        ImageView capturedImage = (ImageView) activity.findViewById(R.id.capturedImage);
        assertEquals("SN-1234", serialNumber.getText().toString());
        assertEquals(View.VISIBLE, capturedImage.getVisibility());
        assertSame(picture, ((BitmapDrawable) capturedImage.getDrawable()).getBitmap());
    }
}
