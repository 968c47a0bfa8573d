package com.xiaomi.gamecenter.sdk;

import java.util.List;

/** Stand-in for the Mi game-centre SDK's listener of that name. */
public interface OnInitProcessListener {
    void finishInitProcess(List<String> list, int code);
    void onMiSplashEnd();
}
