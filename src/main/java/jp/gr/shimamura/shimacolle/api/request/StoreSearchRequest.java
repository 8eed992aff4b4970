/*
 * Holds the store search parameters; a key is set only when its setter is called, and unset keys
 * are absent from toMap.
 */
package jp.gr.shimamura.shimacolle.api.request;

/**
 * 店舗検索のリクエスト
 */
public class StoreSearchRequest extends DeviceTokenRequest {

    public void setPageNumber(int pageNumber) {
        put("pageNumber", pageNumber);
    }

    public void setPageSize(int pageSize) {
        put("pageSize", pageSize);
    }

    public void setKeyword(String keyword) {
        put("keyword", keyword);
    }

    public void setRadius(long radius) {
        put("radius", radius);
    }

    /**
     * Primitive arguments are boxed, so once a value is set it is never null and is always sent.
     */
    public void setLatitude(double latitude) {
        put("latitude", latitude);
    }

    public void setLongitude(double longitude) {
        put("longitude", longitude);
    }
}
