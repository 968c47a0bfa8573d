package com.unity3d.player;

import android.app.Activity;

/** Stand-in for the Unity engine's player activity: no engine runs here, so it renders nothing. */
public class UnityPlayerActivity extends Activity {
}
