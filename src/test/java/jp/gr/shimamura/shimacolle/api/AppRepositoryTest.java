/*
 * Runs AppRepository and ItemRepository calls against the ShopServer that AppHost.prepare starts
 * before each test. Hooks sent through AppHost.shop change what the server answers. Each test that
 * sets a hook puts the default back in a finally block, because the server lives for the whole JVM
 * and its state would otherwise reach later tests. Reply receives what a repository call delivers,
 * read back with data() or error().
 */
package jp.gr.shimamura.shimacolle.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jp.gr.shimamura.shimacolle.ApiError;
import jp.gr.shimamura.shimacolle.AppHost;
import jp.gr.shimamura.shimacolle.api.response.GoodsDetail;
import jp.gr.shimamura.shimacolle.api.response.NotificationResponse;
import jp.gr.shimamura.shimacolle.api.response.VersionResult;
import jp.gr.shimamura.shimacolle.model.GoodsImage;
import jp.gr.shimamura.shimacolle.model.Infos;
import jp.gr.shimamura.shimacolle.util.AppUtils;

@RunWith(RobolectricTestRunner.class)
public class AppRepositoryTest {

    @Before
    public void setUp() throws Exception {
        AppHost.prepare();
    }

    @Test
    public void versionsFromInitJson() throws Exception {
        // Sets the latest and oldest versions that the version check then reports.
        AppHost.shop("/stub/versions?latest=1.2.0&oldest=1.0.0");
        try {
            VersionResult version = version();
            assertFalse(version.isMaintenance());
            assertEquals("1.2.0", version.getAppVersion().getLatest());
            assertEquals("1.0.0", version.getAppVersion().getOldest());
            assertTrue(version.getAppVersion().getUrl().startsWith("https://play.google.com/"));
        } finally {
            // Restores both versions to 1.1.1 whether or not the assertions passed.
            AppHost.shop("/stub/versions?latest=1.1.1&oldest=1.1.1");
        }
    }

    @Test
    public void noticesAndGoodsImages() {
        Reply<NotificationResponse> notices = new Reply<>();
        new AppRepository().getInfos(notices);
        List<Integer> ids = new ArrayList<>();
        for (Infos infos : notices.data().getNotifications()) {
            ids.add(infos.getId());
        }
        // The notices are expected in descending id order: 3, 2, 1.
        assertEquals(Arrays.asList(3, 2, 1), ids);

        Reply<GoodsImage> images = new Reply<>();
        // The images JSON URL is built from the two codes. The server answers with four images,
        // each 750 by 1000.
        AppRepository.getGoodsImage(AppUtils.getImagesJsonUrl("001", "5001003"), images);
        assertEquals(4, images.data().getItems());
        assertEquals(750, images.data().getSize().getWidth());
        assertEquals(1000, images.data().getSize().getHeight());
    }

    @Test
    public void maintenanceIsToldByInitJsonAndBy503() throws Exception {
        AppHost.shop("/stub/maintenance?on=true");
        try {
            // With maintenance on, the version check carries the flag, and the goods request is
            // refused as SERVER_MAINTAIN, the error ApiClient gives for HTTP 503.
            assertTrue(version().isMaintenance());
            Reply<GoodsDetail> item = new Reply<>();
            new ItemRepository().getItem("001", "101-0001-11", item);
            assertEquals(ApiError.SERVER_MAINTAIN, item.error());
        } finally {
            AppHost.shop("/stub/maintenance?on=false");
        }
    }

    /**
     * Runs the version check and returns the data its reply received.
     */
    private static VersionResult version() {
        Reply<VersionResult> reply = new Reply<>();
        new AppRepository().checkAppVersion(reply);
        return reply.data();
    }
}
