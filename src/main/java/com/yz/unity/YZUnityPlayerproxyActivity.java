/*
 * Runs the Unity player and forwards its lifecycle, back key and activity results to the shared
 * plugin listener. onCreate hands the activity over after super, so the listener can use it for
 * SDK calls, and onDestroy notifies the listener before super tears the activity down.
 */
package com.yz.unity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.unity3d.player.UnityPlayerActivity;

public class YZUnityPlayerproxyActivity extends UnityPlayerActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		YZPluginListener.GetInstance().onCreate(this);
	}
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Every BACK event is consumed, but onBackPressed runs only on ACTION_UP, so one press
		// starts the exit flow once rather than twice.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK){
			if (event.getAction() == KeyEvent.ACTION_UP) {
				onBackPressed();
			}
			return true;
		}
		return super.dispatchKeyEvent(event);
	}
	
	/**
	 * super is not called, so the activity does not finish by itself; closing is left to the
	 * listener's SDK exit flow.
	 */
	@Override
	public void onBackPressed() {
		YZPluginListener.GetInstance().onBackPressed(this);
	}
	
	@Override
	protected void onDestroy() {
		YZPluginListener.GetInstance().onDestroy();
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		YZPluginListener.GetInstance().onActivityResult(requestCode, resultCode, data);
	}
	
	/* ====================================== 第三方SDK相关不支持的 生命周期函数" */
	@Override
	protected void onStop() {
		super.onStop();
	    YZPluginListener.GetInstance().onStop();
	}

	@Override
	protected void onPause() {
		super.onPause();
	    YZPluginListener.GetInstance().onPause();
	}

	@Override
	protected void onStart() {
		super.onStart();
	    YZPluginListener.GetInstance().onStart();
	}

	@Override
	protected void onResume() {
		super.onResume();
	    YZPluginListener.GetInstance().onResume();
	}

	/* ====================================== 第三方SDK相关不支持的 生命周期函数" */
}
