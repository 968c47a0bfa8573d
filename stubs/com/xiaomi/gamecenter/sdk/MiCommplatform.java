package com.xiaomi.gamecenter.sdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;

import java.util.ArrayList;
import java.util.Random;
import java.util.UUID;

/**
 * Stand-in for the Mi game-centre SDK, a sign-in and billing service that is not rebuilt here.
 * Login signs in a guest, the exit dialog is always confirmed, and billing answers unpaid.
 */
public class MiCommplatform {
    private static final long GUEST_UID = 1 + new Random().nextInt(Integer.MAX_VALUE);
    private static MiCommplatform instance;

    private boolean loginPending;
    private boolean loggedIn;

    public static void Init(Context context, MiAppInfo appInfo, OnInitProcessListener listener) {
        instance = new MiCommplatform();
        listener.finishInitProcess(new ArrayList<String>(), 0);
    }

    /** Null before Init. */
    public static MiCommplatform getInstance() {
        return instance;
    }

    public void onMainActivityCreate(Activity activity) {
    }

    public void onMainActivityDestory() {
    }

    /** Answers later on the main looper, as a login screen would; -18006 while one is pending. */
    public void miLogin(Activity activity, final OnLoginProcessListener listener) {
        if (loginPending) {
            listener.finishLoginProcess(-18006, null);
            return;
        }
        loginPending = true;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                loginPending = false;
                loggedIn = true;
                listener.finishLoginProcess(0,
                        new MiAccountInfo(GUEST_UID, UUID.randomUUID().toString(), "guest" + GUEST_UID));
            }
        });
    }

    public void realNameVerify(Activity activity, OnRealNameVerifyProcessListener listener) {
        if (loggedIn) {
            listener.onSuccess();
        } else {
            listener.onFailure();
        }
    }

    /** The player confirms the exit. */
    public void miAppExit(Activity activity, OnExitListner listener) {
        listener.onExit(10001);
    }

    /** Logs the order and answers unpaid. */
    public void miUniPay(Activity activity, MiBuyInfo buyInfo, OnPayProcessListener listener) {
        Log.i("MiCommplatform", "miUniPay " + buyInfo);
        listener.finishPayProcess(-18004);
    }
}
