/*
 * Receives Firebase Cloud Messaging pushes and device-token refreshes. An incoming message is
 * shown as a system notification only when Repro's check accepts it, and tapping it reopens the
 * splash screen. The notification id is a counter kept in preferences, so successive notifications
 * do not replace each other. A new token goes to Repro and to the server through PushRepository,
 * and it is saved locally only after the server accepts it.
 */
package jp.gr.shimamura.shimacolle.fcm;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import io.repro.android.Repro;

import jp.gr.shimamura.shimacolle.ApiError;
import jp.gr.shimamura.shimacolle.api.PushRepository;
import jp.gr.shimamura.shimacolle.api.request.DeviceTokenRequest;
import jp.gr.shimamura.shimacolle.api.response.DeviceTokenResponse;
import jp.gr.shimamura.shimacolle.listener.DataListener;
import jp.gr.shimamura.shimacolle.screen.Activity001Splash;
import jp.gr.shimamura.shimacolle.util.PrefsUtils;
import jp.gr.shimamura.shimacolle.util.TrackingUtils;
import jp.shimacolle.R;

public class ShimamuraFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = ShimamuraFirebaseMessagingService.class.getName();

    /**
     * Builds the high-importance "default" channel used on Android O and later. The id must match
     * the one passed to NotificationCompat.Builder in showNotification. Calling this for each
     * notification is harmless because Android keeps the existing channel's importance.
     */
    private static void createNotificationChannel(final Context context) {
        final NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        final String channelId = "default";
        final String name = context.getString(R.string.app_name);
        final NotificationChannel channel = new NotificationChannel(channelId, name, NotificationManager.IMPORTANCE_HIGH);
        channel.enableLights(true);
        channel.setLightColor(Color.WHITE);
        nm.createNotificationChannel(channel);
    }

    /**
     * NEW_TASK with CLEAR_TASK drops any existing task, so a tap always restarts from the splash
     * screen. The tracking event fires when the notification is built, not when it is tapped.
     */
    private static Intent createLauncherIntent(final Context context) {
        final Intent intent = new Intent(context, Activity001Splash.class);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setAction(Intent.ACTION_MAIN);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        TrackingUtils.trackEvent("pushNotificationDestination", "OK");
        return intent;
    }

    private void showNotification(final RemoteMessage message) {
        final Context context = getApplicationContext();
        // A data-only message has no notification payload, so it keeps these defaults: an empty
        // body under the app name.
        String body = "";
        String title = context.getResources().getString(R.string.app_name);
        if (message.getData().size() > 0) {
            TrackingUtils.trackEvent(TAG, "Message data payload: " + message.getData());
        }
        if (message.getNotification() != null) {
            body = message.getNotification().getBody();
            title = message.getNotification().getTitle();
        }
        final NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification ids cycle back to 0 once they pass 10000
        int notificationId = PrefsUtils.getInt("SP_KEY_LATEST_NOTIFICATION_ID", 0);
        // A stored 9999 becomes 10000 and a stored 10000 becomes 0. A fresh install starts at 1.
        if (notificationId < 10000) {
            ++notificationId;
        } else {
            notificationId = 0;
        }
        // Saved before posting, so the next message gets a new id.
        PrefsUtils.putInt("SP_KEY_LATEST_NOTIFICATION_ID", notificationId);
        // Using the id as the request code gives each notification its own PendingIntent.
        // FLAG_UPDATE_CURRENT refreshes one left over from an earlier cycle that has the same
        // code.
        final PendingIntent contentIntent = PendingIntent.getActivity(context, notificationId, createLauncherIntent(context),
                PendingIntent.FLAG_UPDATE_CURRENT);
        final NotificationCompat.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createNotificationChannel(context);
            builder = new NotificationCompat.Builder(context, "default");
        } else {
            builder = new NotificationCompat.Builder(context);
        }
        // Lollipop and later use the transparent icon tinted with the accent color. Older versions
        // use the full launcher icon.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder.setSmallIcon(R.mipmap.ic_pn_transparent);
            builder.setColor(ContextCompat.getColor(context, R.color.color_dot_red));
        } else {
            builder.setSmallIcon(R.mipmap.ic_launcher);
        }
        builder.setContentTitle(title);
        final NotificationCompat.BigTextStyle bigText = new NotificationCompat.BigTextStyle();
        bigText.bigText(body);
        builder.setStyle(bigText);
        builder.setContentText(body);
        builder.setDefaults(NotificationCompat.DEFAULT_ALL);
        builder.setAutoCancel(true);
        builder.setTicker(body);
        builder.setContentIntent(contentIntent);
        nm.notify(notificationId, builder.build());
    }

    @Override
    public void onMessageReceived(final RemoteMessage message) {
        super.onMessageReceived(message);
        // When Repro's check returns false, this service posts nothing.
        if (Repro.applicationShouldHandlePushNotification(this, message.getData())) {
            showNotification(message);
        }
    }

    @Override
    public void onNewToken(final String token) {
        super.onNewToken(token);
        final DeviceTokenRequest request = new DeviceTokenRequest(token);
        // Repro gets the token whatever the outcome of the server registration.
        Repro.setPushRegistrationID(token);
        new PushRepository().registerDeviceToken(request, new DataListener<DeviceTokenResponse>() {
            @Override
            public void accept(final DeviceTokenResponse data) {
                // The token is stored only on success. After a failure, the stored value keeps
                // whatever token was saved before.
                PrefsUtils.putString("KEY_DEVICE_TOKEN", token);
            }

            @Override
            public void acceptError(final ApiError error) {
                // Registration failures are ignored
            }
        });
    }
}
