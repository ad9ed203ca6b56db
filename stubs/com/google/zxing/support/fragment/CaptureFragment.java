// Stand-in for com.google.zxing.support.fragment.CaptureFragment (zxing's android client, not served).
// The camera is a device: in its place the host hands the fragment a still picture through
// showFrame(Bitmap). The fragment decodes it with zxing core and passes the result, the picture and
// its overlay view to the hosting activity's IHandleDecodedContent.
package com.google.zxing.support.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.client.android.result.ResultHandler;
import com.google.zxing.common.HybridBinarizer;

public class CaptureFragment extends Fragment {

    private static final String TAG = CaptureFragment.class.getSimpleName();
    private static final String ARG_OVERLAY_LAYOUT = "overlay_layout";

    /** The picture the stand-in camera sees; null while none has been handed in. */
    private static Bitmap frame;
    /** The fragment showing the camera now, if any. */
    private static CaptureFragment resumed;

    private View overlayView;

    public static CaptureFragment newInstance(int overlayLayout) {
        CaptureFragment fragment = new CaptureFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_OVERLAY_LAYOUT, overlayLayout);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The camera hook: the picture is decoded at once by a showing fragment, or by the next one to
     * show.
     */
    public static void showFrame(Bitmap bitmap) {
        frame = bitmap;
        if (resumed != null) {
            resumed.decodeFrame();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        overlayView = inflater.inflate(getArguments().getInt(ARG_OVERLAY_LAYOUT), container, false);
        return overlayView;
    }

    @Override
    public void onResume() {
        super.onResume();
        resumed = this;
        decodeFrame();
    }

    @Override
    public void onPause() {
        if (resumed == this) {
            resumed = null;
        }
        super.onPause();
    }

    private void decodeFrame() {
        Bitmap bitmap = frame;
        if (bitmap == null) {
            return;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        BinaryBitmap binaryBitmap = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels)));
        Result rawResult;
        try {
            rawResult = new MultiFormatReader().decode(binaryBitmap);
        } catch (NotFoundException e) {
            // Like a camera frame with no code in it: keep waiting for the next one.
            Log.d(TAG, "No barcode found in frame");
            return;
        }
        // A frame is decoded once.
        frame = null;
        if (getActivity() instanceof IHandleDecodedContent) {
            ((IHandleDecodedContent) getActivity()).getDecodedContent(rawResult, new ResultHandler(rawResult), bitmap, overlayView);
        }
    }
}
