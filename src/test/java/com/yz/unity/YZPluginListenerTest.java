/*
 * Robolectric tests that drive the YZPluginListener singleton against a freshly set-up
 * YZUnityPlayerproxyActivity and read its effects back from the Robolectric log. Messages for the
 * game are checked under the tag UnitySendMessage, each stripped of its "GameManager.OnMessgae "
 * prefix and parsed as JSON, and orders are checked as raw text under the tag MiCommplatform.
 * Login answers arrive only after the main looper is idled, so tests call idle() before reading
 * them. The singleton and the static isDebug flag are shared by all tests, and every test that
 * changes global state restores it in a finally block.
 */
package com.yz.unity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.Context;
import android.os.Looper;
import android.os.Process;
import android.view.KeyEvent;

import java.security.Permission;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class YZPluginListenerTest {
    /**
     * The same singleton serves every test, so state it keeps can carry over from one test to the
     * next.
     */
    private final YZPluginListener plugin = YZPluginListener.GetInstance();
    private Activity activity;

    @Before
    public void start() {
        // setup() drives the activity through create, start and resume, so every plugin call below
        // finds a running activity.
        activity = Robolectric.buildActivity(YZUnityPlayerproxyActivity.class).setup().get();
    }

    /** What the game got on GameManager.OnMessgae, in order. */
    private static List<JSONObject> sent() throws Exception {
        // Every UnitySendMessage log must carry the OnMessgae prefix, or the assertion fails; the
        // rest must be valid JSON, or JSONObject throws.
        List<JSONObject> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("UnitySendMessage")) {
            assertTrue(item.msg.startsWith("GameManager.OnMessgae "));
            messages.add(new JSONObject(item.msg.substring("GameManager.OnMessgae ".length())));
        }
        return messages;
    }

    private static List<String> orders() {
        List<String> orders = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("MiCommplatform")) {
            orders.add(item.msg);
        }
        return orders;
    }

    /**
     * Runs the tasks posted to the main looper; before this, a pending login has sent nothing.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void gameAppInitialisesTheSdkBeforeTheActivity() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof GameApp);
        // The "Init success" log is the first one under this tag, written by GameApp before the
        // activity is set up.
        assertEquals("Init success", ShadowLog.getLogsForTag("dev_OnApplication").get(0).msg);
        assertFalse(activity.isFinishing());
    }

    @Test
    public void loginSendsTheAccountAsJsonAndRefusesASecondWhilePending() throws Exception {
        plugin.Login("");
        // The second call is refused at once, so its -18006 message comes before the first login's
        // success, which waits for idle().
        plugin.Login("");
        idle();
        List<JSONObject> messages = sent();
        assertEquals(2, messages.size());
        assertEquals("{\"fuc\":\"OnLogin\",\"msg\":\"-18006\",\"state\":false}", messages.get(0).toString());
        JSONObject login = messages.get(1);
        assertEquals("OnLogin", login.getString("fuc"));
        assertTrue(login.getBoolean("state"));
        // The msg field is itself a JSON string holding the account, with the key spelled
        // nikename.
        JSONObject account = new JSONObject(login.getString("msg"));
        assertTrue(account.getString("nikename").length() > 0);
        assertTrue(account.getString("sessionId").length() > 0);
        assertTrue(account.getLong("uid") > 0);
    }

    @Test
    public void debugSendsNothing() throws Exception {
        YZPluginListener.isDebug = true;
        try {
            plugin.Login("");
            idle();
            assertTrue(sent().isEmpty());
        } finally {
            // isDebug is static, so leaving it true would silence the messages in every later
            // test.
            YZPluginListener.isDebug = false;
        }
    }

    @Test
    public void payHandsOverTheProductOrTheAmount() {
        // With a product code, the order carries only productCode and count=1. With an empty one,
        // it carries cpUserInfo from callbackInfo and the amount, here 600. Input that is not JSON
        // logs no order at all.
        plugin.Pay("{\"cpOrderId\":\"o1\",\"productCode\":\"gold\",\"amount\":600,\"callbackInfo\":\"x\"}");
        plugin.Pay("{\"cpOrderId\":\"o2\",\"productCode\":\"\",\"amount\":600,\"callbackInfo\":\"x\"}");
        plugin.Pay("not json");
        List<String> orders = orders();
        assertEquals(2, orders.size());
        assertEquals("miUniPay {cpOrderId=o1, productCode=gold, count=1}", orders.get(0));
        assertEquals("miUniPay {cpOrderId=o2, cpUserInfo=x, amount=600}", orders.get(1));
    }

    @Test
    public void realNameVerifyFailsBeforeLoginAndPassesAfter() throws Exception {
        plugin.RealNameVerify("");
        plugin.Login("");
        idle();
        plugin.RealNameVerify("");
        List<JSONObject> messages = sent();
        assertEquals("{\"fuc\":\"OnRealNameVerify\",\"msg\":\"实名认证失败\",\"state\":false}", messages.get(0).toString());
        // Index 2, because index 1 is the OnLogin message sent after idle().
        assertEquals("{\"fuc\":\"OnRealNameVerify\",\"msg\":\"实名认证成功\",\"state\":true}", messages.get(2).toString());
    }

    @Test
    public void logoutAndTheBackKeyReleaseEndTheProcess() {
        int pid = Process.myPid();
        plugin.Logout("");
        assertTrue(ShadowProcess.wasKilled(pid));
        // Clears the kill record so the back-key checks below start from a process that was not
        // killed.
        ShadowProcess.clearKilledProcesses();

        assertTrue(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertFalse(ShadowProcess.wasKilled(pid));
        assertFalse(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A)));
        assertFalse(ShadowProcess.wasKilled(pid));
        // Only the release of the back key ends the process. Its press is consumed without
        // killing, and other keys are not consumed.
        assertTrue(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK)));
        assertTrue(ShadowProcess.wasKilled(pid));
    }

    @Test
    public void reStartSchedulesTheLaunchIntentASecondAhead() {
        long before = System.currentTimeMillis();
        // checkPermission allows everything, including the later reset to null. checkExit turns
        // any System.exit during ReStart into a SecurityException instead of stopping the test
        // JVM.
        SecurityManager blockExit = new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit");
            }
        };
        System.setSecurityManager(blockExit);
        boolean answer;
        try {
            answer = plugin.ReStart();
        } finally {
            System.setSecurityManager(null);
        }
        assertTrue(answer);
        ShadowAlarmManager alarms = shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        // The trigger time must lie one second after a clock reading taken around the call. For
        // example, with before = 5000 it must fall between 6000 and the current time + 1000.
        assertTrue(alarm.triggerAtTime >= before + 1000 && alarm.triggerAtTime <= System.currentTimeMillis() + 1000);
        assertEquals(YZUnityPlayerproxyActivity.class.getName(),
                shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
        assertEquals("重启失败,请手动重启应用", ShadowToast.getTextOfLatestToast());
    }
}
