/*
 * Tests the messaging service that the manifest registers for the Firebase messaging event:
 * registering a token, a registration refused while the shop is in maintenance, and how received
 * messages become notifications. service() resolves the manifest entry, so whichever subclass is
 * declared there is the one under test. tearDown switches maintenance off after each test, so a
 * test that turned it on does not affect the next. Posted notifications are read from
 * Robolectric's shadow of the system NotificationManager held in nm.
 */
package jp.gr.shimamura.shimacolle.fcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.List;

import jp.gr.shimamura.shimacolle.AppHost;
import jp.gr.shimamura.shimacolle.screen.Activity001Splash;
import jp.gr.shimamura.shimacolle.util.PrefsUtils;

@RunWith(RobolectricTestRunner.class)
public class ShimamuraFirebaseMessagingServiceTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

    @Before
    public void setUp() throws Exception {
        AppHost.prepare();
    }

    @After
    public void tearDown() throws Exception {
        AppHost.shop("/stub/maintenance?on=false");
    }

    /** Android と同じく、マニフェストで MESSAGING_EVENT を受けるサービスを作る */
    private ShimamuraFirebaseMessagingService service() throws Exception {
        Intent event = new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app.getPackageName());
        // Takes the first matching service. If none is declared, get(0) throws, and asSubclass
        // throws if the declared class is not a ShimamuraFirebaseMessagingService.
        String name = app.getPackageManager().queryIntentServices(event, 0).get(0).serviceInfo.name;
        return Robolectric.buildService(Class.forName(name).asSubclass(ShimamuraFirebaseMessagingService.class), event)
                .create().get();
    }

    @Test
    public void newTokenIsRegisteredAndMessageBecomesNotificationOpeningTheApp() throws Exception {
        ShimamuraFirebaseMessagingService service = service();
        service.onNewToken("token-j24");
        // Registration finishes asynchronously, so the test waits up to 10 seconds for the token
        // to reach the preferences. It then checks that Repro and the shop's token list hold it
        // too.
        assertTrue(AppHost.idleUntil(() -> "token-j24".equals(PrefsUtils.getString("KEY_DEVICE_TOKEN")), 10000));
        assertEquals("token-j24", io.repro.android.Repro.getPushRegistrationId());
        assertTrue(AppHost.shop("/stub/tokens").contains("\"token-j24\""));

        // A message with a plain data entry posts one notification on the "default" channel,
        // carrying the message title and body.
        service.onMessageReceived(new RemoteMessage(Collections.singletonMap("k", "v"), "セール", "本日限り"));
        List<Notification> shown = shadowOf(nm).getAllNotifications();
        assertEquals(1, shown.size());
        Notification n = shown.get(0);
        assertEquals("default", n.getChannelId());
        assertEquals("セール", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("本日限り", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // タップするとスプラッシュからアプリが始まる
        n.contentIntent.send();
        // Sending the contentIntent starts the splash activity.
        assertEquals(Activity001Splash.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void failedRegistrationKeepsNoToken() throws Exception {
        AppHost.shop("/stub/maintenance?on=true");
        service().onNewToken("token-refused");
        // The condition is never true, so this always waits the full 2 seconds, giving the refused
        // registration time to settle. Its result is ignored.
        AppHost.idleUntil(() -> false, 2000);
        assertEquals("", PrefsUtils.getString("KEY_DEVICE_TOKEN"));
    }

    @Test
    public void onlyMessagesReproLetsThroughAreShownWithCyclingIds() throws Exception {
        ShimamuraFirebaseMessagingService service = service();
        service.onMessageReceived(new RemoteMessage(Collections.singletonMap("rpr", "{}"), "Repro", "Repro の通知"));
        // A message whose data has the "rpr" key posts no notification.
        assertEquals(0, shadowOf(nm).size());

        // With the last id at 9999, the next message gets 10000 and the one after wraps to 0, so
        // ids cycle after 10000.
        PrefsUtils.putInt("SP_KEY_LATEST_NOTIFICATION_ID", 9999);
        service.onMessageReceived(new RemoteMessage(Collections.<String, String>emptyMap(), "a", "1"));
        service.onMessageReceived(new RemoteMessage(Collections.<String, String>emptyMap(), "b", "2"));
        assertEquals("a", shadowOf(nm).getNotification(10000).extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("b", shadowOf(nm).getNotification(0).extras.getCharSequence(Notification.EXTRA_TITLE).toString());
    }
}
