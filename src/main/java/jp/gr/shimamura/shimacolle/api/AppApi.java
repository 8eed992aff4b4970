package jp.gr.shimamura.shimacolle.api;

import retrofit2.http.Url;

import jp.gr.shimamura.shimacolle.api.response.NotificationResponse;
import jp.gr.shimamura.shimacolle.api.response.VersionResult;
import jp.gr.shimamura.shimacolle.model.GoodsImage;

/**
 * URLを指定して取得するAPI
 */
public interface AppApi {

    /**
     * 商品画像リンクを取得する
     */
    @retrofit2.http.GET
    retrofit2.Call<GoodsImage> getGoodsImage(@Url String imageUrl);

    /**
     * アプリのバージョン情報を取得する
     */
    @retrofit2.http.GET
    retrofit2.Call<VersionResult> getAppVersion(@Url String options);

    /**
     * お知らせ情報を取得する
     */
    @retrofit2.http.GET
    retrofit2.Call<NotificationResponse> getInfos(@Url String options);
}
