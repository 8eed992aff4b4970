/*
 * Base class for every API request. Subclasses fill a private parameter map through put. toMap
 * then builds a fresh map to send and adds the device token saved in preferences.
 */
package jp.gr.shimamura.shimacolle.api.request;

import java.util.HashMap;
import java.util.Map;

import jp.gr.shimamura.shimacolle.util.PrefsUtils;

/**
 * デバイストークン登録のリクエスト (各リクエストの共通の親クラス)
 */
public class DeviceTokenRequest {

    /**
     * Holds the parameters set by subclasses; null values can sit here, but toMap filters them
     * out.
     */
    private final Map<String, Object> params = new HashMap<>();

    public DeviceTokenRequest() {
    }

    public DeviceTokenRequest(String deviceToken) {
        put("deviceToken", deviceToken);
    }

    protected void put(String key, Object value) {
        params.put(key, value);
    }

    protected Object get(String key) {
        return params.get(key);
    }

    /**
     * 送信するパラメータ (未設定の項目は含めない、登録済みのデバイストークンを付ける)
     */
    public Map<String, Object> toMap() {
        Map<String, Object> map = new HashMap<>();
        String deviceToken = PrefsUtils.getString("KEY_DEVICE_TOKEN");
        // A saved token is added only when it is non-empty.
        if (!deviceToken.isEmpty()) {
            map.put("deviceToken", deviceToken);
        }
        // These entries are copied after the saved token, so a non-null deviceToken passed to the
        // constructor replaces the saved one.
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            if (entry.getValue() != null) {
                map.put(entry.getKey(), entry.getValue());
            }
        }
        return map;
    }
}
