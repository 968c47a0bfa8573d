package com.xiaomi.gamecenter.sdk;

/** Stand-in for the Mi game-centre SDK's listener of that name. */
public interface OnRealNameVerifyProcessListener {
    void onSuccess();
    void closeProgress();
    void onFailure();
}
