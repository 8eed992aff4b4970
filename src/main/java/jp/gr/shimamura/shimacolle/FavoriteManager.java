/*
 * Keeps the user's favorite items as a list of keys, each an SKU and a business code joined by a
 * hyphen, loaded from a comma-separated string in preferences when the instance is built. Each add
 * or remove first checks whether the key is present and returns early if there is nothing to do.
 * Otherwise it changes the list, joins it back into one string, stores it and re-reads it so the
 * cached CSV matches what was saved. setFavorite routes to one of the two and then reports the new
 * count to ReproManager.
 */
package jp.gr.shimamura.shimacolle;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jp.gr.shimamura.shimacolle.model.repro.ReproManager;
import jp.gr.shimamura.shimacolle.util.PrefsUtils;
import jp.gr.shimamura.shimacolle.util.ViewUtils;
import jp.shimacolle.R;

public class FavoriteManager {
    private static FavoriteManager instance;
    /**
     * Cached copy of the stored CSV, replaced in the constructor and after each add or remove that
     * changes the list.
     */
    private String favoritesCsv = "";
    /**
     * Parsed keys in stored order, rebuilt by loadFavorites and then changed in place by add and
     * remove.
     */
    private List<String> favoriteIds;
    private final static String LOG_TAG = FavoriteManager.class.getName();

    private static final String SP_KEY_FAVORITES = "SP_KEY_FAVORITES";

    public FavoriteManager() {
        favoritesCsv = PrefsUtils.getString(SP_KEY_FAVORITES);
        loadFavorites();
    }

    /**
     * The first call builds the shared instance, which reads preferences once; later calls reuse
     * it.
     */
    public static FavoriteManager getInstance() {
        if (instance == null) {
            instance = new FavoriteManager();
        }

        return instance;
    }

    private void loadFavorites() {
        favoriteIds = new ArrayList<>();
        // A null or empty CSV leaves an empty list, so containsFavorite and the size checks work
        // before anything is stored.
        if (favoritesCsv == null) {
            return;
        }

        if (favoritesCsv.isEmpty()) {
            return;
        }

        // String.split drops trailing empty tokens, so "a,b," yields two keys.
        final String[] tokens = favoritesCsv.split(",");
        favoriteIds.addAll(Arrays.asList(tokens));
    }

    /**
     * SKU comes first: makeKey("01", "123") gives "123-01", and stored keys only match if built
     * the same way.
     */
    private String makeKey(String businessCode, String goodsSkuNo) {
        return goodsSkuNo + "-" + businessCode;
    }

    public void addFavorite(String businessCode, String goodsSkuNo) {
        // A key already present is ignored, so this path never stores the same key twice.
        if (containsFavorite(businessCode, goodsSkuNo)) {
            return;
        }

        // リストに追加
        favoriteIds.add(makeKey(businessCode, goodsSkuNo));

        // SharedPrefencesに保存
        PrefsUtils.putString(SP_KEY_FAVORITES, TextUtils.join(",", favoriteIds));

        // キャッシュ
        favoritesCsv = PrefsUtils.getString(SP_KEY_FAVORITES);
    }

    /**
     * A true flag removes the key and a false flag adds it; the count goes to Repro whether or not
     * the list changed.
     */
    public void setFavorite(String businessCode, String goodsSkuNo, boolean isFavorite) {
        if (isFavorite) {
            removeFavorite(businessCode, goodsSkuNo);
        } else {
            addFavorite(businessCode, goodsSkuNo);
        }

        // Reproにお気に入り数を通知
        ReproManager.getInstance().updateNumOfFavorite(favoriteIds.size());
    }

    // お気に入り数が上限に達したときにアラートを表示
    public boolean showLimitDialogIfFull(final Context context) {
        // The test is equality, so the dialog shows and true is returned only at exactly 20
        // entries.
        if (favoriteIds.size() == 20) {
            ViewUtils.showConfirmDialog(context, R.string.txt_favorite_limit, R.string.ok, -1, null);
            return true;
        }

        return false;
    }

    public String getFavoritesCsv() {
        return favoritesCsv;
    }

    public void removeFavorite(String businessCode, String goodsSkuNo) {
        if (!containsFavorite(businessCode, goodsSkuNo)) {
            return;
        }

        // リストから削除
        favoriteIds.remove(makeKey(businessCode, goodsSkuNo));

        // SharedPreferencesに保存
        PrefsUtils.putString(SP_KEY_FAVORITES, TextUtils.join(",", favoriteIds));

        // キャッシュ
        favoritesCsv = PrefsUtils.getString(SP_KEY_FAVORITES);
    }

    /**
     * Linear scan that builds the key from the two codes and compares it with each stored key.
     */
    public boolean containsFavorite(String businessCode, String goodsSkuNo) {
        for (String id : favoriteIds) {
            if (makeKey(businessCode, goodsSkuNo).equals(id)) {
                return true;
            }
        }

        return false;
    }

}
