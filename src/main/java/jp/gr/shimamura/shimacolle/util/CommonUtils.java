/*
 * Static helpers shared across screens: date rounding, map and phone intents, Picasso image
 * loading, store-info binding, number and string parsing, and version comparison. Intent launches
 * swallow failures so callers are never interrupted by a missing handler. isVersionUnsupported and
 * isVersionOutdated both delegate to isVersionLower, which relies on parseVersion to split dotted
 * strings into integers.
 */
package jp.gr.shimamura.shimacolle.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.Uri;
import android.support.v4.app.ActivityCompat;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.squareup.picasso.Picasso;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

import jp.gr.shimamura.shimacolle.model.CategoryChildTwo;
import jp.gr.shimamura.shimacolle.model.ModelStoreInfo;
import jp.shimacolle.R;

public class CommonUtils {

    /**
     * Formats the current time to whole seconds and parses it back, which drops the milliseconds;
     * if parsing fails, the unrounded time is returned.
     */
    public static Date getCurrentDateTime() {
        Date today = Calendar.getInstance().getTime();
        SimpleDateFormat todayFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.JAPAN);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.JAPAN);
        String todayString = todayFormat.format(today);
        Date now = today;
        try {
            now = format.parse(todayString);
        } catch (ParseException ex) {
            ex.printStackTrace();
        }
        return now;
    }

    public static void openMap(Context context, LatLng position) {
        if (context == null || position == null) {
            return;
        }
        // Locale.ENGLISH keeps the decimal separator a dot, so the geo URI stays parseable in
        // locales that would print a comma.
        String geo = String.format(Locale.ENGLISH, "geo:%f,%f", position.latitude, position.longitude);
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(geo));
        // Startup failures, such as no app handling geo URIs, are only logged.
        try {
            context.startActivity(intent);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public static void dialPhone(Context context, CharSequence phoneNumber) {
        if (context == null || phoneNumber == null) {
            return;
        }
        // Without the CALL_PHONE permission the method returns silently; nothing is requested from
        // the user.
        if (ActivityCompat.checkSelfPermission(context, android.Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
            Intent intent = new Intent(Intent.ACTION_CALL);
            intent.setData(Uri.parse("tel:" + phoneNumber));
            try {
                context.startActivity(intent);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    public static void loadImageRes(ImageView imageView, int resId) {
        Picasso.get().load(resId).into(imageView);
    }

    public static void loadImageUrl(ImageView imageView, String url) {
        // A null URL is tracked as an empty string, but the null is still passed on to Picasso.
        TrackingUtils.trackEvent("loadURL", url != null ? url : "");
        Picasso.get().load(url).into(imageView);
    }

    public static void loadImageUrlWithPlaceholder(ImageView imageView, String url, int placeHolderRes) {
        Picasso.get().load(url).placeholder(placeHolderRes).into(imageView);
    }

    public static void bindStoreInfo(TextView viewName, TextView viewAddress, TextView viewPhone,
                                     TextView viewTime, TextView viewExplanation, ModelStoreInfo store) {
        viewName.setText(store.getStoreName());
        viewAddress.setText(store.getStoreAddress());
        viewPhone.setText(String.format(viewPhone.getContext().getString(R.string.format_tel),
                store.getStorePhoneNumber()));
        viewTime.setText(store.getStoreWorkingTime(viewName.getContext()));
        // The explanation view is hidden for null or empty text and shown again otherwise, so
        // recycled views do not keep a previous visibility.
        if (store.getStoreExplanation() == null || store.getStoreExplanation().isEmpty()) {
            viewExplanation.setVisibility(View.GONE);
        } else {
            viewExplanation.setVisibility(View.VISIBLE);
            viewExplanation.setText(store.getStoreExplanation());
        }
    }

    /**
     * Any unparseable input, including null, yields 0, so a real "0" cannot be told apart from bad
     * input.
     */
    public static int parseIntOrZero(String value) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException ex) {
            return 0;
        }
    }

    public static int dpToPx(int dp) {
        DisplayMetrics displayMetrics = Resources.getSystem().getDisplayMetrics();
        // The cast truncates: 3 dp at density 1.5 gives 4.5, which becomes 4 px.
        return (int) (dp * displayMetrics.density);
    }

    /**
     * Values below 10 get a leading zero (7 becomes "07"); 12 stays "12".
     */
    public static String padZero(int i) {
        if (i < 10) {
            return "0" + i;
        }
        return String.valueOf(i);
    }

    /**
     * Returns true when the given version is higher than 1.1.1, according to isVersionLower.
     */
    public static boolean isVersionUnsupported(String version) {
        String currentSupportedVersion = "1.1.1";
        return isVersionLower(currentSupportedVersion, version);
    }

    public static boolean isVersionOutdated(String version) {
        String currentOutdatedVersion = "1.1.1";
        return isVersionLower(currentOutdatedVersion, version);
    }

    /**
     * Returns true when versionBase is lower than compareToVersion. It compares the first three
     * numeric parts in order. For example, "1.1.1" against "1.2.0" matches on 1, then 1 < 2 gives
     * true. Identical strings return false early. If either side has fewer than three parts, the
     * IndexOutOfBounds exception is caught and false is returned.
     */
    public static boolean isVersionLower(String versionBase, String compareToVersion) {
        if (versionBase.compareTo(compareToVersion) == 0) {
            return false;
        }
        // parseVersion runs outside the try, so a non-numeric part throws NumberFormatException to
        // the caller.
        List<Integer> base = parseVersion(versionBase);
        List<Integer> compareTo = parseVersion(compareToVersion);
        try {
            for (int i = 0; i <= 2; i++) {
                if (base.get(i) < compareTo.get(i)) {
                    return true;
                }
                if (base.get(i) > compareTo.get(i)) {
                    return false;
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return false;
    }

    public static List<Integer> parseVersion(String version) {
        List<Integer> ints = new ArrayList<>();
        // LITERAL makes "." split on an actual dot; as a regex it would match every character.
        String[] split = Pattern.compile(".", Pattern.LITERAL).split(version);
        for (int i = 0; i < split.length; i++) {
            ints.add(Integer.parseInt(split[i]));
        }
        return ints;
    }

    public static boolean isBlank(String value) {
        // Only null, the empty string and a single newline count as blank; whitespace such as " "
        // does not.
        return value == null || value.equals("") || value.equals("\n");
    }

    public static String[] getChildCategoryNames(CategoryChildTwo childTwo) {
        // A null or empty child list yields an empty array rather than null, so callers can index
        // or iterate without checks.
        if (childTwo.getChildCategories() == null || childTwo.getChildCategories().isEmpty()) {
            return new String[0];
        }
        String[] names = new String[childTwo.getChildCategories().size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = childTwo.getChildCategories().get(i).getCategoryName();
        }
        return names;
    }
}
