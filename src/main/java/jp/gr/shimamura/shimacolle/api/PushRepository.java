/*
 * Registers the device's push token by posting the fields of a DeviceTokenRequest through a
 * Retrofit built once in the constructor on ApiClient.client. The outcome arrives asynchronously:
 * accept with the response when status is "success", otherwise acceptError.
 */
package jp.gr.shimamura.shimacolle.api;

import retrofit2.Retrofit;

import jp.gr.shimamura.shimacolle.AppConfig;
import jp.gr.shimamura.shimacolle.api.request.DeviceTokenRequest;
import jp.gr.shimamura.shimacolle.api.response.DeviceTokenResponse;
import jp.gr.shimamura.shimacolle.listener.DataListener;
import jp.gr.shimamura.shimacolle.util.TrackingUtils;

/**
 * プッシュ通知に関するAPI通信を行う
 */
public class PushRepository {

    private static final String TAG = PushRepository.class.getName();

    private com.google.gson.Gson gson;

    private Retrofit retrofit;

    /**
     * コンストラクタ
     */
    public PushRepository() {
        gson = new com.google.gson.Gson();
        retrofit = new Retrofit.Builder()
                .baseUrl(AppConfig.getBaseUrl())
                .addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create())
                .client(ApiClient.client)
                .build();
    }

    /**
     * デバイストークンを登録する
     */
    public void registerDeviceToken(DeviceTokenRequest deviceTokenRequest, DataListener<DeviceTokenResponse> listener) {
        TrackingUtils.trackEvent(TAG, "register device token start");
        // The "end" event after this call follows enqueue only and does not mean the registration
        // has finished.
        retrofit.create(ApiService.class).registerPushToken(deviceTokenRequest.toMap()).enqueue(
                ApiClient.callbackFor(listener));
        TrackingUtils.trackEvent(TAG, "register device token end");
    }
}
