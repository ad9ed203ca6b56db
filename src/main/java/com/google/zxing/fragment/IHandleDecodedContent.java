/*
 * Declares one callback that receives a decoded barcode result, its result handler, the captured
 * bitmap and a view.
 */
package com.google.zxing.fragment;

import android.graphics.Bitmap;
import android.view.View;

import com.google.zxing.Result;
import com.google.zxing.client.android.result.ResultHandler;

public interface IHandleDecodedContent {	
	void getDecodedContent(Result rawResult, ResultHandler resultHandler,
			Bitmap barcode,View mView);

}
