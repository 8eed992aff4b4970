/*
 * Checks the shop and keyword histories in ShimamuraApplication. Both keep the newest entries
 * first up to a cap: three shops and ten words. Both are also written as JSON to the
 * "ShimamuraApplication" shared preferences, which the test reads back with Gson.
 */
package jp.gr.shimamura.shimacolle;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jp.gr.shimamura.shimacolle.model.ModelStoreInfo;

@RunWith(RobolectricTestRunner.class)
public class ShimamuraApplicationTest {

    @Test
    public void shopHistoriesAreTheLastThreeShopsNewestFirst() {
        // With a cap of three, after adding 1, 2, 1, 3, 4 the three newest entries are 4, 3, 1.
        for (String code : new String[]{"1", "2", "1", "3", "4"}) {
            ShimamuraApplication.addShopHistory(new Gson().fromJson("{\"storeCode\":\"" + code + "\"}", ModelStoreInfo.class));
        }
        assertEquals(Arrays.asList("4", "3", "1"), codes(ShimamuraApplication.shopHistories));
        assertEquals(Arrays.asList("4", "3", "1"),
                codes(Arrays.asList(new Gson().fromJson(stored("SP_KEY_SHOP_HISTORIES"), ModelStoreInfo[].class))));
    }

    @Test
    public void keywordHistoriesAreTheLastTenWordsNewestFirst() {
        for (int i = 0; i < 11; i++) {
            ShimamuraApplication.addKeyword("w" + i);
        }
        // Eleven words push w0 out. Re-adding w5 moves it from the middle to the front, so w4 now
        // follows w6, instead of adding a second copy.
        ShimamuraApplication.addKeyword("w5");
        ShimamuraApplication.addKeyword("");
        // Empty and null words change nothing in the list.
        ShimamuraApplication.addKeyword(null);
        List<String> expected = Arrays.asList("w5", "w10", "w9", "w8", "w7", "w6", "w4", "w3", "w2", "w1");
        assertEquals(expected, ShimamuraApplication.keywordHistories);
        assertEquals(expected, Arrays.asList(new Gson().fromJson(stored("SP_KEY_KEYWORDS"), String[].class)));
    }

    private static String stored(String key) {
        // Reads the raw stored JSON, so the check covers what persists, not only the in-memory
        // list.
        return RuntimeEnvironment.getApplication().getSharedPreferences("ShimamuraApplication", Context.MODE_PRIVATE)
                .getString(key, "");
    }

    private static List<String> codes(List<ModelStoreInfo> stores) {
        List<String> codes = new ArrayList<>();
        for (ModelStoreInfo store : stores) {
            codes.add(store.getStoreCode());
        }
        return codes;
    }
}
