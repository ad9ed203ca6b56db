package com.google.zxing.client.android;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.google.zxing.Result;
import com.google.zxing.client.android.result.ResultHandler;
import com.google.zxing.support.fragment.CaptureFragment;
import com.google.zxing.support.fragment.IHandleDecodedContent;

/*
 * This file is sample for qr code.Here you can override the DecodeContent method
 * which returns the Results Captured,Bitmap and DisplayContents
 */
public class ScannerActivity extends FragmentActivity implements IHandleDecodedContent{
	Fragment fragment;
	FragmentTransaction mFragmentTransaction;
	private int mScannerOverlay;
	public IHandleDecodedContent mHandleDecodedContent;

	@Override
	@SuppressLint("NewApi")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		setContentView(R.layout.activity_scanner);
		// The capture fragment is built with this overlay layout and added into R.id.container of
		// activity_scanner.
		mScannerOverlay=R.layout.activity_qrcode;
		//fragment for capturing qrcode
		mFragmentTransaction=getSupportFragmentManager().beginTransaction();		
		fragment = CaptureFragment.newInstance(mScannerOverlay);
		mFragmentTransaction.add(R.id.container, fragment).commit();
	}
	
	/**
	 * Mandatory to override this method
	 * @param rawResult//This variable carries the raw result of Barcode
	 * @param resultHandler //This variable carries the Result Handler
	 * @param barcode//This variable contains the Bitmap of Capture Object
	 * @param mView
	 */
	@Override
	public void getDecodedContent(Result rawResult,
			ResultHandler resultHandler, Bitmap barcode,View mView) {

		//store the captured images and display results
		Log.i("DECODE",rawResult+" "+barcode+" "+resultHandler.getDisplayContents());
		// The result widgets are looked up in the view passed by the caller, not in this
		// activity's layout. mView must contain capturedImage and serial_number, or these lookups
		// return null and the calls below throw.
		ImageView mCapturedImage=(ImageView) mView.findViewById(R.id.capturedImage);
		EditText mSerialNumber=(EditText) mView.findViewById(R.id.serial_number);					
		mSerialNumber.setText(resultHandler.getDisplayContents());
		// The captured barcode bitmap is shown beside the decoded text.
		mCapturedImage.setVisibility(View.VISIBLE);
		mCapturedImage.setImageBitmap(barcode);
	}
}
