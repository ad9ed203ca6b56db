/*
 * Declares the decode callback that ScannerActivity implements; it receives the raw result, result
 * handler, captured bitmap and view.
 */
package com.google.zxing.support.fragment;

import android.graphics.Bitmap;
import android.view.View;

import com.google.zxing.Result;
import com.google.zxing.client.android.result.ResultHandler;

public interface IHandleDecodedContent {	
	void getDecodedContent(Result rawResult, ResultHandler resultHandler,
			Bitmap barcode,View mView);

}
