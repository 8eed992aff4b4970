package jp.gr.shimamura.shimacolle.api;

import a.ab;
import a.v;

import c.m;

import jp.gr.shimamura.shimacolle.AppConfig;
import jp.gr.shimamura.shimacolle.api.request.DeviceTokenRequest;
import jp.gr.shimamura.shimacolle.api.response.DeviceTokenResponse;
import jp.gr.shimamura.shimacolle.listener.DataListener;
import jp.gr.shimamura.shimacolle.util.TrackingUtils;

/**
 * プッシュ通知に関するAPI通信を行う
 */
public class PushRepository {

    private static final String TAG = ItemRepository.class.getName();

    private com.google.a.e gson;

    private m retrofit;

    /**
     * コンストラクタ
     */
    public PushRepository() {
        gson = new com.google.a.e();
        retrofit = new m.a_2()
                .a(AppConfig.getBaseUrl())
                .a(c.a.a.a_2.a())
                .a(ApiClient.client)
                .a();
    }

    /**
     * デバイストークンを登録する
     */
    public void registerDeviceToken(DeviceTokenRequest deviceTokenRequest, DataListener<DeviceTokenResponse> listener) {
        TrackingUtils.trackEvent(TAG, "register device token start");
        ab body =
                ab.a(v.a("application/x-www-form-urlencoded"), gson.a(deviceTokenRequest));
        retrofit.a(ApiService.class).registerPushToken(deviceTokenRequest.toMap()).a(
                ApiClient.callbackFor(listener));
        TrackingUtils.trackEvent(TAG, "register device token end");
    }
}
