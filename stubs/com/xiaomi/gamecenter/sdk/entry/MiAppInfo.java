package com.xiaomi.gamecenter.sdk.entry;

/** Stand-in for the Mi game-centre SDK's app info. */
public class MiAppInfo {
    private String appId;
    private String appKey;

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }
}
