package com.xiaomi.gamecenter.sdk.entry;

import java.util.LinkedHashMap;
import java.util.Map;

/** Stand-in for the Mi game-centre SDK's order: it keeps the fields that were set, in order. */
public class MiBuyInfo {
    private final Map<String, Object> fields = new LinkedHashMap<>();

    public void setCpOrderId(String cpOrderId) {
        fields.put("cpOrderId", cpOrderId);
    }

    public void setProductCode(String productCode) {
        fields.put("productCode", productCode);
    }

    public void setCount(int count) {
        fields.put("count", count);
    }

    public void setCpUserInfo(String cpUserInfo) {
        fields.put("cpUserInfo", cpUserInfo);
    }

    public void setAmount(int amount) {
        fields.put("amount", amount);
    }

    @Override
    public String toString() {
        return fields.toString();
    }
}
