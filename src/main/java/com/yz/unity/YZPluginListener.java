/*
 * Connects a Unity game to the MiCommplatform SDK through one shared instance. The Application
 * passes in a Context so the SDK can initialize. The proxy activity forwards its lifecycle, which
 * lets this class keep that Activity and a main-thread Handler. Public entry points such as Login,
 * RealNameVerify, Pay and Logout then start SDK flows on that Activity. Login and real-name
 * results go back as JSON strings to the GameManager object's OnMessgae method. OnApplication must
 * run before those flows, and onCreate before any method that uses act or handler.
 */
package com.yz.unity;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.unity3d.player.UnityPlayer;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnExitListner;
import com.xiaomi.gamecenter.sdk.OnInitProcessListener;
import com.xiaomi.gamecenter.sdk.OnLoginProcessListener;
import com.xiaomi.gamecenter.sdk.OnPayProcessListener;
import com.xiaomi.gamecenter.sdk.OnRealNameVerifyProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class YZPluginListener{
	public static final int gameId = 1170266;
    /**
     * Set by onCreate; RealNameVerify, Login, Logout, Pay and ReStart read it, so onCreate must
     * run first.
     */
    Activity act;
    /**
     * Main-looper Handler created in onCreate; Login posts every result through it so OnLogin runs
     * on the main thread.
     */
    Handler handler;
    public MiAppInfo appInfo;

	/**
	 * Created eagerly when the class loads, so GetInstance gives GameApp, the activity and every
	 * other caller the same object.
	 */
	static YZPluginListener instance = new YZPluginListener();

	public static YZPluginListener GetInstance() {
		return instance;
	}

    /**
     * Static and false by default; while true, OnLogout, OnRealNameVerify and OnLogin send nothing
     * to Unity.
     */
    public static boolean isDebug;
	/**
	 * Sends {"fuc":"OnLogout","msg":msg,"state":IsSucc} to GameManager; any JSON or send exception
	 * is swallowed, so callers never see a failure.
	 */
	public void OnLogout(String msg, boolean IsSucc) {	
        try{
            if (!isDebug) {
                UnityPlayer.UnitySendMessage("GameManager","OnMessgae",new JSONObject().put("fuc", "OnLogout").put("msg", msg).put("state", IsSucc).toString());
            }
        }
        catch (Exception e){
        }
	}

    /**
     * Same message shape with fuc set to OnRealNameVerify; RealNameVerify's listener supplies a
     * fixed text and outcome.
     */
    public void OnRealNameVerify(String msg, boolean IsSucc) {
        try{
            if (!isDebug) {
                UnityPlayer.UnitySendMessage("GameManager","OnMessgae",new JSONObject().put("fuc", "OnRealNameVerify").put("msg", msg).put("state", IsSucc).toString());
            }
        }
        catch (Exception e){
        }
    }

    /**
     * Same shape with fuc OnLogin; msg carries the account JSON on success or the SDK code as text
     * otherwise.
     */
    public void OnLogin(String msg, boolean IsSucc) {
        try{
            if (!isDebug) {
                UnityPlayer.UnitySendMessage("GameManager", "OnMessgae", new JSONObject().put("fuc", "OnLogin").put("msg", msg).put("state", IsSucc).toString());
            }
        }
        catch (Exception e){
        }
    }

	//扩展接口
	public void SDKInitSuccListener() {
    	Log.e("SDKInitSuccListener","SDKInitSuccListener");
    }
    /**
     * Forwarded from the activity after its super call; whatever the codes, it only re-runs Init.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent intent){
		Init();
	}
    //扩展接口

	
	public void Init(){
	}

	/**
	 * Called from Application.onCreate, so SDK initialization starts before any activity forwards
	 * its lifecycle; the init result is only logged.
	 */
	public void OnApplication(Context application){
		//SDK 初始化，请在 Application 的调用
        appInfo = new MiAppInfo();
        appInfo.setAppId("YOUR_MI_APP_ID");
        appInfo.setAppKey("YOUR_MI_APP_KEY");
        MiCommplatform.Init(application, appInfo, new OnInitProcessListener() {

                    @Override
                    public void finishInitProcess(List<String> list, int code) {                            
                    	Log.e("dev_OnApplication","Init success");
                }
                @Override
                public void onMiSplashEnd() {
                } });
	}
    
    /**
     * Stores the activity, creates the main-thread handler, tells the SDK its main activity
     * exists, then runs Init.
     */
    public void onCreate(Activity activity){
        act = activity;
        handler = new Handler(Looper.getMainLooper());
        MiCommplatform.getInstance().onMainActivityCreate(activity);
        Init();
    }
    public void onStart(){

    }
    public void onStop(){

    }
    public void onPause(){

    }

    public void onResume(){
	}
    /**
     * Schedules the launch intent with AlarmManager one second ahead and then ends the process so
     * the alarm relaunches the app; called at time T, the launch fires at T + 1000 ms.
     * FLAG_ONE_SHOT lets that PendingIntent be sent once.
     */
    public boolean ReStart(){
        Log.d("Unity","========restart ");
		if(act != null){
			try {
				Intent mStartActivity = act.getPackageManager().getLaunchIntentForPackage(act.getPackageName());
				PendingIntent mPendingIntent = PendingIntent.getActivity(act, 0, mStartActivity, PendingIntent.FLAG_ONE_SHOT);
				AlarmManager mgr = (AlarmManager) act.getSystemService(Context.ALARM_SERVICE);
				mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 1000, mPendingIntent);
				System.exit(0);
			}
			catch(Exception e) {
				// Shown when building or scheduling the restart throws; the text asks the user to
				// restart the app by hand.
				Toast.makeText(act, "重启失败,请手动重启应用", Toast.LENGTH_LONG).show();
			}
		}
		else{
			Toast.makeText(act, "重启失败,请手动重启应用", Toast.LENGTH_LONG);
		}
        return true;
    }
    /**
     * Starts the SDK exit flow; only result code 10001 kills the process, and any other code
     * leaves the app running.
     */
    public void onBackPressed(Activity activity){
        MiCommplatform.getInstance().miAppExit(activity, new OnExitListner() {
            @Override
            public void onExit(int errorCode) {
                if (errorCode == 10001) {
                    android.os.Process.killProcess(android.os.Process.myPid());
                }
            }
        });
    }
    /**
     * The activity calls this before its own super.onDestroy, so the SDK hears of the teardown
     * while the activity still exists.
     */
    public void onDestroy(){
        MiCommplatform.getInstance().onMainActivityDestory();
        Exit();
    }

    /**
     * Fixed answers: IsBindAccount always returns false and IsSDKLogin always true, whatever the
     * SDK state.
     */
    public boolean IsBindAccount(){
        return false;
    }
    public boolean IsSDKLogin()
    {
        return true;
    }
    /**
     * Each of the three SDK outcomes maps to one OnRealNameVerify call; only onSuccess reports
     * true, while closeProgress and onFailure report false.
     */
    public void RealNameVerify(String msg) {
        MiCommplatform.getInstance().realNameVerify(act, new OnRealNameVerifyProcessListener() {
            @Override
            public void onSuccess() {
                OnRealNameVerify("实名认证成功",true);

            }

            @Override
            public void closeProgress() {
                OnRealNameVerify("实名关闭",false);
            }

            @Override
            public void onFailure() {
                OnRealNameVerify("实名认证失败",false);
            }
        });
    }

    /**
     * Starts the SDK login on act; every outcome is posted to handler, so OnLogin always runs on
     * the main looper.
     */
    public void Login(String msg)
    {
        MiCommplatform.getInstance().miLogin(act, new OnLoginProcessListener() {

            @Override
            public void finishLoginProcess(int code, MiAccountInfo miAccountInfo) {
                // Code 0 means success, and the account's nikename, sessionId and uid go to Unity
                // as one JSON string.
                if (code == 0) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            JSONObject jobj = new JSONObject();
                            try{
                                jobj.put("nikename",miAccountInfo.getNikename());
                                jobj.put("sessionId",miAccountInfo.getSessionId());
                                jobj.put("uid",miAccountInfo.getUid());
                            }catch(JSONException e)
                            {
                            }
                            OnLogin(jobj.toString(), true);
                        }
                    });


                }else if (-18006 == code) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            OnLogin(String.valueOf(code), false);
                        }
                    });
                }else{
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            OnLogin(String.valueOf(code), false);
                        }
                    });
                }

            }
        });
    }

    /**
     * Runs the same SDK exit flow as onBackPressed: the result code is logged, and 10001 kills the
     * process.
     */
    public void Logout(String msg)
    {    
        MiCommplatform.getInstance().miAppExit(act,new OnExitListner() {
            @Override
            public void onExit(int code) {
                Log.e("errorCode===","" + code);
                if (code == 10001) {
                    android.os.Process.killProcess(android.os.Process.myPid());
                }

            }
        });
    }
    
    /**
     * Switches to the UI thread, then reads cpOrderId, amount, productCode and callbackInfo from
     * msg; a parse error is printed and no payment starts.
     */
    public void Pay(String msg)
    {
        act.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    Log.w("pay", msg);
                    JSONObject jobj = new JSONObject(msg);
                    String orderID = jobj.optString("cpOrderId");
                    int price = jobj.optInt("amount");
                    String productID = jobj.optString("productCode");
                    String extraData = jobj.optString("callbackInfo");

                    try {              	 
                    	MiBuyInfo mBuyInfo = new MiBuyInfo();

	                    // optString returns an empty string for a missing key, so a non-empty
	                    // productCode selects a one-unit product purchase. Otherwise the order is
	                    // priced by amount, with callbackInfo as user info. For example,
	                    // {"cpOrderId":"A1","amount":600} takes the else branch with amount 600.
	                    if (productID!=null && productID.length()>0) {
	                        mBuyInfo.setCpOrderId(orderID);
							mBuyInfo.setProductCode(productID);
	                        mBuyInfo.setCount(1);
	                    }
	                    else{
	                        mBuyInfo.setCpOrderId(orderID);
							mBuyInfo.setCpUserInfo(extraData);
	                        mBuyInfo.setAmount(price);
	                    }
	                    MiCommplatform.getInstance().miUniPay(act,mBuyInfo,new OnPayProcessListener() {
	                        @Override
	                        public void finishPayProcess(int code) {
	                        }
	                    });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }
    public void Exit(){
    }
    public String GetChannelId()
    {
        return "1055008";
    }
}
