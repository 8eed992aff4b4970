/*
 * Reads and writes single string and int values in one private SharedPreferences file named
 * "vote", reached through ShimamuraApplication.instance, which must be set before any call. Writes
 * use apply, so memory updates at once and disk later.
 */
package jp.gr.shimamura.shimacolle.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import jp.gr.shimamura.shimacolle.ShimamuraApplication;

public class PrefsUtils {

    public static String getString(String key) {
        // A missing key reads as "", so absence and a stored empty string look the same.
        return getPreferences().getString(key, "");
    }

    public static int getInt(String key, int defValue) {
        return getPreferences().getInt(key, defValue);
    }

    public static void putString(String key, String value) {
        Editor editor = getPreferences().edit();
        editor.putString(key, value);
        editor.apply();
    }

    public static void putInt(String key, int value) {
        Editor editor = getPreferences().edit();
        editor.putInt(key, value);
        editor.apply();
    }

    public static final String getPreferenceName() {
        return "vote";
    }

    private static SharedPreferences getPreferences() {
        return ShimamuraApplication.instance.getSharedPreferences(getPreferenceName(), Context.MODE_PRIVATE);
    }

}
