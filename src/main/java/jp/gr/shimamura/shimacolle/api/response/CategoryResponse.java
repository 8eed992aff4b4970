/*
 * Item-list response: the product list and, when the request asks for them, the categories found
 * in the result.
 */
package jp.gr.shimamura.shimacolle.api.response;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import jp.gr.shimamura.shimacolle.model.Category;
import jp.gr.shimamura.shimacolle.model.ModelGoods;

/**
 * 商品一覧 (itemlist) のレスポンス
 */
public class CategoryResponse extends DeviceTokenResponse {

    /**
     * Has no default value, so getCategories returns null when the JSON has no categories key.
     */
    @SerializedName("categories")
    private ArrayList<Category> categories;

    @SerializedName("items")
    private List<ModelGoods> items = new ArrayList<>();

    public ArrayList<Category> getCategories() {
        return categories;
    }

    public List<ModelGoods> getItems() {
        return items;
    }
}
