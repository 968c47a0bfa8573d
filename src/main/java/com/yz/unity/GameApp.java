/*
 * Initializes the SDK at process start by handing this Application to the shared plugin listener.
 */
package com.yz.unity;

import android.app.Application;

public class GameApp extends Application{
	@Override
	public void onCreate() {
	    super.onCreate();
	    YZPluginListener.GetInstance().OnApplication(this);	  
	}
}
