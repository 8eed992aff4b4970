/*
 * Stateless helpers shared across screens. They pick the largest Infos id, reformat timestamps,
 * build image URLs under AppConfig.getImageBaseUrl(), clip strings to a TrackEventType length
 * limit, map cart error codes to string resources, and gather selected numbers from a three-level
 * category tree. Each join method calls its matching collector and turns the list into one
 * comma-separated string.
 */
package jp.gr.shimamura.shimacolle.util;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import jp.gr.shimamura.shimacolle.AppConfig;
import jp.gr.shimamura.shimacolle.model.Category;
import jp.gr.shimamura.shimacolle.model.CategoryChildThree;
import jp.gr.shimamura.shimacolle.model.CategoryChildTwo;
import jp.gr.shimamura.shimacolle.model.Infos;
import jp.gr.shimamura.shimacolle.model.enums.TrackEventType;
import jp.shimacolle.R;

public class AppUtils {

    /**
     * The running maximum starts at 0, so an empty list, or one with only zero or negative ids,
     * gives 0; ids 3, 7, 5 give 7.
     */
    public static int getMaxId(List<Infos> list) {
        int tmpId = 0;
        for (Infos info : list) {
            if (tmpId < info.getId()) {
                tmpId = info.getId();
            }
        }
        return tmpId;
    }

    /**
     * Keeps only year/month/day of a timestamp with milliseconds and offset, printed in the
     * device's default time zone, so the day can differ from the one written in the input; on a
     * parse failure the input is returned unchanged.
     */
    public static String formatDate(String from) {
        SimpleDateFormat parser = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZZZZZ", Locale.JAPAN);
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd", Locale.JAPAN);
        try {
            return formatter.format(parser.parse(from));
        } catch (ParseException ex) {
            ex.printStackTrace();
        }
        return from;
    }

    /**
     * Code A and color B give <base>/A/B/A_B_list.jpg: folder by code then color, with both
     * repeated in the file name.
     */
    public static String getListImageUrl(String code, String color) {
        return AppConfig.getImageBaseUrl() + "/" + String.format("%s/%s/%s_%s_list.jpg", code, color, code, color);
    }

    /**
     * Same folder layout as the image URLs: A, B gives <base>/A/B/images.json.
     */
    public static String getImagesJsonUrl(String baseCode, String color) {
        return String.format("%s/%s/%s/images.json", AppConfig.getImageBaseUrl(),
                baseCode, color);
    }

    /**
     * count goes in as text, so any padding must already be in it: A, B, 2 gives
     * <base>/A/B/A_B_2.jpg.
     */
    public static String getImageUrl(String baseCode, String color, String count) {
        return AppConfig.getImageBaseUrl() + "/" + String.format("%s/%s/%s_%s_%s.jpg", baseCode, color, baseCode,
                color, count);
    }

    /**
     * Trailing slash lets a file name be appended directly.
     */
    public static String buildDirectoryUrl(String baseCode, String color) {
        return String.format("%s/%s/%s/", AppConfig.getImageBaseUrl(), baseCode, color);
    }

    /**
     * null passes through; longer strings keep their first maxStringLength chars, so a limit of 5
     * turns abcdefg into abcde.
     */
    public static String truncateForTracking(TrackEventType eventType, String value) {
        if (value == null) {
            return value;
        }
        if (value.length() <= eventType.maxStringLength) {
            return value;
        }
        return value.substring(0, eventType.maxStringLength);
    }

    /**
     * 1-based labels: count 3 gives "1", "2", "3"; zero or negative gives an empty list.
     */
    public static ArrayList<String> createNumberList(int count) {
        ArrayList<String> list = new ArrayList<>();
        if (count <= 0) {
            return list;
        }

        for (int i = 0; i < count; i++) {
            list.add(String.valueOf(i + 1));
        }
        return list;
    }

    /**
     * An unrecognised code leaves 0, which is no valid resource id, so callers must check for 0
     * before resolving it.
     */
    public static int getErrorMessageRes(String code) {
        int messageRes = 0;
        switch (code) {
            case "goods.info.invalid":
                messageRes = R.string.cart_err_invalid;
                break;
            case "goods.info.term.out":
                messageRes = R.string.cart_err_info_term_out;
                break;
            case "goods.info.stock.out":
                messageRes = R.string.cart_err_stock_out;
                break;
            case "goods.info.unavailable":
                messageRes = R.string.cart_err_info_unavailable;
                break;
            case "cart.goods_count.over":
                messageRes = R.string.cart_err_count_over;
                break;
            case "unexpected.problem":
                messageRes = R.string.cart_err_unxepected_problem;
                break;
        }
        return messageRes;
    }

    /**
     * Depth-first in list order: a selected category comes before its selected second-level
     * children, each before its selected third-level ones; every node is tested on its own, so
     * selecting a parent does not add its children.
     */
    public static List<String> getSelectedCategoryNos(ArrayList<Category> categories) {
        List<String> selectedNos = new ArrayList<>();
        for (Category category : categories) {
            if (category.isSelected()) {
                selectedNos.add(category.getCategoryNo());
            }
            // A category without a second level adds at most its own number.
            if (category == null || category.getChildren() == null) {
                continue;
            }
            List<CategoryChildTwo> child2s = category.getChildren();
            for (CategoryChildTwo child2 : child2s) {
                if (child2.isSelected()) {
                    selectedNos.add(child2.getCategoryNo());
                }
                List<CategoryChildThree> child3s = child2.getChildCategories();
                if (child3s == null || child3s.isEmpty()) {
                    continue;
                }
                for (CategoryChildThree child3 : child3s) {
                    if (child3.isSelected()) {
                        selectedNos.add(child3.getCategoryNo());
                    }
                }
            }
        }
        return selectedNos;
    }

    /**
     * Same walk as getSelectedCategoryNos for one category, leaving out the category's own number.
     */
    public static List<String> getSelectedChildNos(Category category) {
        List<String> selectedNos = new ArrayList<>();
        if (category == null || category.getChildren() == null) {
            return selectedNos;
        }
        List<CategoryChildTwo> child2s = category.getChildren();
        for (CategoryChildTwo child2 : child2s) {
            if (child2.isSelected()) {
                selectedNos.add(child2.getCategoryNo());
            }
            List<CategoryChildThree> child3s = child2.getChildCategories();
            if (child3s == null || child3s.isEmpty()) {
                continue;
            }
            for (CategoryChildThree child3 : child3s) {
                if (child3.isSelected()) {
                    selectedNos.add(child3.getCategoryNo());
                }
            }
        }
        return selectedNos;
    }

    /**
     * Selected numbers 10 and 12 give "10,12"; no selection gives "" rather than null.
     */
    public static String joinSelectedCategoryNos(ArrayList<Category> categories) {
        List<String> list = getSelectedCategoryNos(categories);
        if (list == null || list.isEmpty()) {
            return "";
        }
        return TextUtils.join(",", list.toArray(new String[list.size()]));
    }

    public static String joinSelectedChildNos(Category category) {
        List<String> list = getSelectedChildNos(category);
        if (list == null || list.isEmpty()) {
            return "";
        }
        return TextUtils.join(",", list.toArray(new String[list.size()]));
    }
}
