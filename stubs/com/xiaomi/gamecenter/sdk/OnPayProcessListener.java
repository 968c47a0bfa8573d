package com.xiaomi.gamecenter.sdk;

/** Stand-in for the Mi game-centre SDK's listener of that name. */
public interface OnPayProcessListener {
    void finishPayProcess(int code);
}
