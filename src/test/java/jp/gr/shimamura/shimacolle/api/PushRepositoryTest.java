/*
 * Registers a new random token through PushRepository, then asks the shop's /stub/tokens endpoint
 * what it holds and checks that the token appears. reply.data() waits for the repository's answer
 * before the shop is queried.
 */
package jp.gr.shimamura.shimacolle.api;

import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.UUID;

import jp.gr.shimamura.shimacolle.AppHost;
import jp.gr.shimamura.shimacolle.api.request.DeviceTokenRequest;
import jp.gr.shimamura.shimacolle.api.response.DeviceTokenResponse;

@RunWith(RobolectricTestRunner.class)
public class PushRepositoryTest {

    @Before
    public void setUp() throws Exception {
        AppHost.prepare();
    }

    @Test
    public void registrationReachesTheShop() throws Exception {
        // 新しいトークンを受け取ったとき (ShimamuraFirebaseMessagingService.onNewToken)
        String token = UUID.randomUUID().toString();
        Reply<DeviceTokenResponse> reply = new Reply<>();
        new PushRepository().registerDeviceToken(new DeviceTokenRequest(token), reply);
        reply.data();
        // Wrapping the token in quotes requires a whole JSON string value to match, not just part
        // of one.
        assertTrue(AppHost.shop("/stub/tokens").contains("\"" + token + "\""));
    }
}
