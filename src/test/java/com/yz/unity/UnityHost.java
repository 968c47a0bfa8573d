package com.yz.unity;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.KeyEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The start: plays the game's part. It launches the main activity, then for each call in
 * -Dcalls (split on ';') calls the YZPluginListener method of that name, as Unity's
 * AndroidJavaObject does, with the rest of the call as its String argument; "back" presses and
 * releases the back key. With -Drobolectric.logging=stdout the log, and so what reaches the game,
 * goes to standard output.
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHost {
    @Test
    public void run() throws Exception {
        ActivityController<YZUnityPlayerproxyActivity> controller =
                Robolectric.buildActivity(YZUnityPlayerproxyActivity.class).setup();
        YZPluginListener plugin = YZPluginListener.GetInstance();
        for (String call : System.getProperty("calls", "").split(";")) {
            String[] parts = call.trim().split(" ", 2);
            String name = parts[0];
            if (name.equals("back")) {
                controller.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                controller.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
            } else if (!name.isEmpty()) {
                Object answer;
                try {
                    answer = YZPluginListener.class.getMethod(name, String.class)
                            .invoke(plugin, parts.length > 1 ? parts[1] : "");
                } catch (NoSuchMethodException e) {
                    answer = YZPluginListener.class.getMethod(name).invoke(plugin);
                }
                System.out.println(name + " returned " + answer);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
        controller.destroy();
    }
}
