/*
 * Checks the two ways of searching for stores by comparing the store codes returned, in order: by
 * keyword with a page of 20, and by location within a radius. storeCodes sends each request to
 * StoreRepository.getStore, waits through Reply and keeps only the code of each store.
 */
package jp.gr.shimamura.shimacolle.api;

import static org.junit.Assert.assertEquals;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jp.gr.shimamura.shimacolle.AppHost;
import jp.gr.shimamura.shimacolle.api.request.StoreSearchRequest;
import jp.gr.shimamura.shimacolle.api.response.StoreSearchResult;
import jp.gr.shimamura.shimacolle.model.ModelStoreInfo;

@RunWith(RobolectricTestRunner.class)
public class StoreRepositoryTest {

    @Before
    public void setUp() throws Exception {
        AppHost.prepare();
    }

    @Test
    public void byKeywordAndNearestFirstWithinTheRadius() {
        // 店舗検索の一覧 (Fragment007ShopSearchResult): キーワード、1ページ20件
        StoreSearchRequest keyword = new StoreSearchRequest();
        keyword.setPageNumber(0);
        keyword.setPageSize(20);
        keyword.setKeyword("さいたま市");
        // The keyword matches two stores, and the order in which they come back is asserted too.
        assertEquals(Arrays.asList("0101", "0102"), storeCodes(keyword));

        // 地図 (Fragment007ShopMap): 現在地から50km以内を全件、近い順 (新宿駅から)
        StoreSearchRequest location = new StoreSearchRequest();
        location.setPageNumber(0);
        location.setPageSize(0);
        // The radius of 50 goes with the coordinates set below. The four stores expected include
        // the two from the keyword search, listed nearest first from that point.
        location.setRadius(50L);
        location.setLatitude(35.6896);
        location.setLongitude(139.7006);
        assertEquals(Arrays.asList("0201", "0102", "0101", "0202"), storeCodes(location));
    }

    private static List<String> storeCodes(StoreSearchRequest request) {
        Reply<StoreSearchResult> reply = new Reply<>();
        new StoreRepository().getStore(request, reply);
        List<String> codes = new ArrayList<>();
        // data() fails the test on an error reply before any store is read.
        for (ModelStoreInfo store : reply.data().getStores()) {
            codes.add(store.getStoreCode());
        }
        return codes;
    }
}
