/*
 * Static helpers that check whether location is available, open a store page, and set window
 * brightness; each works directly on the Context or Activity it is given.
 */
package jp.gr.shimamura.shimacolle.util;

import android.app.Activity;
import android.content.Context;
import android.location.LocationManager;
import android.view.WindowManager;

public class LocationUtils {

    /**
     * 位置情報サービス (GPS またはネットワーク) が有効か
     */
    public static boolean isLocationEnabled(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // A missing LocationManager counts as disabled; having either provider turned on is
        // enough.
        return manager != null && (manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER));
    }

    /**
     * ストアのアプリページを開く (URL がなければこのアプリのマーケットのページ)
     */
    public static void openStore(Context context, String url) {
        ViewUtils.openUrl(context, url != null ? url : "market://details?id=" + context.getPackageName());
    }

    /**
     * 画面の明るさを設定する (-1.0f でシステムの設定に戻す)
     */
    public static void setScreenBrightness(Activity activity, float brightness) {
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        // Values from 0 to 1 override the brightness for this window only, and take effect once
        // the attributes are set back on the window.
        params.screenBrightness = brightness;
        activity.getWindow().setAttributes(params);
    }
}
