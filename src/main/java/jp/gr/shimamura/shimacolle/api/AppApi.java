package jp.gr.shimamura.shimacolle.api;

import c.b.x;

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
    @c.b.f
    c.b_2<GoodsImage> getGoodsImage(@x String imageUrl);

    /**
     * アプリのバージョン情報を取得する
     */
    @c.b.f
    c.b_2<VersionResult> getAppVersion(@x String options);

    /**
     * お知らせ情報を取得する
     */
    @c.b.f
    c.b_2<NotificationResponse> getInfos(@x String options);
}
