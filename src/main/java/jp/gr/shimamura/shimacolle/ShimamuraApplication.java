/*
 * Sets up analytics and Repro when the application process starts, and holds app-wide state in
 * static fields backed by a private SharedPreferences file. onCreate opens that file before
 * loading favorite goods, recent shops and search keywords from Gson JSON strings. Because of
 * this, the static helpers that read or write preferences need onCreate to have run first. The
 * shop and keyword histories keep the newest entry first, drop an older duplicate and are capped
 * in size. Each change rewrites the whole list as JSON.
 */
package jp.gr.shimamura.shimacolle;

import android.app.Application;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import io.repro.android.Repro;

import java.util.ArrayList;
import java.util.List;

import jp.gr.shimamura.shimacolle.model.ModelGoods;
import jp.gr.shimamura.shimacolle.model.ModelStoreInfo;
import jp.gr.shimamura.shimacolle.model.analytics.AnalyticsTrackers;
import jp.gr.shimamura.shimacolle.model.firebase.FirebaseAnalyticsManager;
import jp.gr.shimamura.shimacolle.model.repro.ReproManager;
import jp.gr.shimamura.shimacolle.util.PrefsUtils;
import jp.gr.shimamura.shimacolle.util.TrackingUtils;

public class ShimamuraApplication extends Application {

    /**
     * Assigned in onCreate, so it is null before the application starts.
     */
    public static ShimamuraApplication instance;
    /**
     * Opened in onCreate; every static read and write below goes through it and would fail on null
     * before then.
     */
    private static SharedPreferences preferences;
    public static List<ModelGoods> favoriteGoods;
    public static List<ModelStoreInfo> shopHistories;
    public static List<String> keywordHistories;
    public static int notificationCount;

    public static ModelStoreInfo getSelectedShop() {
        Gson gson = new Gson();
        final String sp = preferences.getString("SP_KEY_SELECT_SHOP", "");
        // An empty string means no shop was saved, so null is returned instead of parsing.
        if (sp.equals("")) {
            return null;
        } else {
            return gson.fromJson(sp, new TypeToken<ModelStoreInfo>() {
            }.getType());
        }
    }

    public static void saveBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    /**
     * Adding B to [A,B,C] gives [B,A,B,C], and the loop then removes the older B to leave [B,A,C].
     */
    public static void addShopHistory(ModelStoreInfo store) {
        shopHistories.add(0, store);
        // Starting at index 1 skips the entry just inserted, and only the first older match with
        // the same store code is removed.
        for (int i = 1; i < shopHistories.size(); i++) {
            if (shopHistories.get(i).getStoreCode().equals(store.getStoreCode())) {
                shopHistories.remove(i);
                break;
            }
        }
        // Caps the list at three: adding D to [A,B,C] gives [D,A,B,C], then the oldest entry, C,
        // is dropped.
        if (3 < shopHistories.size()) {
            shopHistories.remove(shopHistories.size() - 1);
        }
        Gson gson = new Gson();
        preferences.edit().putString("SP_KEY_SHOP_HISTORIES", gson.toJson(shopHistories)).apply();
    }

    public static boolean readBooleanPref(String key) {
        return preferences.getBoolean(key, false);
    }

    public static String readStringPref(String key) {
        return preferences.getString(key,"");
    }

    public static void saveSelectedShop(ModelStoreInfo store) {
        Gson gson = new Gson();
        preferences.edit().putString("SP_KEY_SELECT_SHOP", gson.toJson(store)).apply();
    }

    private void loadFavorites() {
        Gson gson = new Gson();
        final String fav = readStringPref("SP_KEY_FAVORITES");
        // Gson returns null for an empty string, which the check below turns into an empty list.
        // The TypeToken subclass keeps the ModelGoods element type, which erasure would otherwise
        // lose.
        favoriteGoods = gson.fromJson(fav, new TypeToken<ArrayList<ModelGoods>>(){}.getType());

        if (favoriteGoods == null) {
            favoriteGoods = new ArrayList<>();
        }
    }

    public static void addKeyword(String keyword) {
        // Null and empty keywords are ignored and nothing is written.
        if (keyword != null) {
            if (keyword.isEmpty()) {
                return;
            }
            keywordHistories.add(0, keyword);
            // Removes later entries equal to the keyword, which now sits at index 0.
            for (int i = 1; i < keywordHistories.size(); i++) {
                if (keyword.equals(keywordHistories.get(i))) {
                    keywordHistories.remove(i);
                }
            }
            // Drops the oldest entry once the list passes ten.
            if (10 < keywordHistories.size()) {
                keywordHistories.remove(keywordHistories.size() - 1);
            }
            Gson gson = new Gson();
            preferences.edit().putString("SP_KEY_KEYWORDS", gson.toJson(keywordHistories)).apply();
        }
    }

    private void loadShopHistories() {
        Gson gson = new Gson();
        final String sp = preferences.getString("SP_KEY_SHOP_HISTORIES", "");
        shopHistories = gson.fromJson(sp, new TypeToken<ArrayList<ModelStoreInfo>>() {
        }.getType());
        if (shopHistories == null) {
            shopHistories = new ArrayList<>();
        }
    }

    private void loadKeywords() {
        Gson gson = new Gson();
        final String sp = readStringPref("SP_KEY_KEYWORDS");
        keywordHistories = gson.fromJson(sp, new TypeToken<ArrayList<String>>() {
        }.getType());
        if (keywordHistories == null) {
            keywordHistories = new ArrayList<>();
        }
    }

    /**
     * True when the count exceeds the stored maximum, read with a default of 0. For example, a
     * count of 5 with a stored 3 gives 2, so the result is true.
     */
    public boolean hasNotifications() {
        return ((notificationCount -
                PrefsUtils.getInt("SP_KEY_NOTIFCATIONS_MAX_NUM", 0)) > 0);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        AnalyticsTrackers.getInstance().install(this);
        TrackingUtils.trackEvent("ShimamuraApplication", "onCreate");

        instance = this;
        // Must be set before ReproManager.startUp and the three loads below, which all use it.
        preferences = getSharedPreferences("ShimamuraApplication", MODE_PRIVATE);

        // Repro serviceの初期化
        Repro.disableInAppMessageOnActive();
        Repro.setup(this, AppConfig.getAppKey());
        Repro.enablePushNotification();

        // FirebaseAnalyticsの初期化
        FirebaseAnalyticsManager.getInstance().install(this);

        // ReproManagerの初期化
        ReproManager.getInstance().startUp(this, preferences);

        // The loads run last, so the static lists are non-null once onCreate returns.
        loadFavorites();
        loadShopHistories();
        loadKeywords();
    }

}
