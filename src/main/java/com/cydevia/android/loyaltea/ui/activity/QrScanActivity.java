/*
 * A portrait QR-code scanner built on the zxing capture activity. onCreate wires a flash button
 * that toggles the camera torch and registers this activity as the zxscan user callback. When a
 * code is read, onCodeRead switches the status icon and reticle to their success images.
 */
package com.cydevia.android.loyaltea.ui.activity;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.google.zxing.client.android.CaptureActivity;

import eu.branebex.zxscan.ZXScanHelper;
import eu.branebex.zxscan.ZXUserCallback;

import loyaltea.m666910.tonixmobil.R;

public class QrScanActivity extends CaptureActivity implements View.OnClickListener, ZXUserCallback  {
	ImageView mStatus;
	ImageView mReticle;
	/**
	 * Starts off and is flipped on each tap of the flash button, and each new value is passed to
	 * the camera manager.
	 */
	boolean mTorchOn = false;
	@Override
	protected void onResume() 
	{
		super.onResume();
	}
	@Override
	protected void onPause() 
	{
		super.onPause();
	}
	public void onCreate(Bundle icicle) 
	{
		super.onCreate(icicle);
		
		View button = findViewById(R.id.action_flash);
		button.setOnClickListener(this);
		
		mStatus = (ImageView) findViewById(R.id.iv_qr_status);
		mReticle = (ImageView)  findViewById(R.id.iv_reticle);
		
		// Registered through a static helper, so this activity receives the scanner's lifecycle
		// and code-read callbacks, and its lifecycle callbacks do nothing.
		ZXScanHelper.setUserCallback(this);

		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	}
	@Override
	public void onClick(View v) 
	{
		if(v.getId()==R.id.action_flash)
		{
			mTorchOn = !mTorchOn;
			getCameraManager().setTorch(mTorchOn);
		}
	}
	@Override
	public void onScannerActivityCreated(Activity activity) 
	{
		
	}
	@Override
	public void onScannerActivityDestroyed(Activity activity) 
	{
		
	}
	@Override
	public void onScannerActivityResumed(Activity activity) 
	{
		
	}
	@Override
	public boolean onCodeRead(String result) 
	{
		mStatus.setImageResource(R.drawable.ic_qrcode_ok);
		mReticle.setBackgroundResource(R.drawable.qrcode_reticle_active);
		return true;
	}
	
}
