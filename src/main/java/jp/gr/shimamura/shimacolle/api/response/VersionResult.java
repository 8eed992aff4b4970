/*
 * Startup data read by Gson: a maintenance flag, false when the key is absent, and the app version
 * details; it does not extend the status base.
 */
package jp.gr.shimamura.shimacolle.api.response;

import com.google.gson.annotations.SerializedName;

import jp.gr.shimamura.shimacolle.model.ModelAppVersion;

/**
 * アプリのバージョン・メンテナンス情報 (init.json)
 */
public class VersionResult {

    @SerializedName("maintenance")
    private boolean maintenance;

    @SerializedName("appVersion")
    private ModelAppVersion appVersion;

    public ModelAppVersion getAppVersion() {
        return appVersion;
    }

    public boolean isMaintenance() {
        return maintenance;
    }
}
