/*
 * Turns each incoming push message into a tappable system notification that opens MainActivity,
 * and saves the registration token whenever it is refreshed. onMessageReceived drops the message
 * when the notification permission is missing. Otherwise it fills the message's data map from the
 * raw bundle if needed and picks a title and body through a chain of fallbacks. It then copies
 * every data entry into the launch intent and posts on the "reminders" channel. The same counter
 * value serves as both the PendingIntent request code and the notification id.
 */
package com.norrofen.shufadaquan.messaging;

import android.Manifest;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.BaseBundle;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.collection.ArrayMap;
import androidx.core.app.NotificationChannelCompat;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.norrofen.shufadaquan.main.MainActivity;
import com.norrofen.shufazidian.R;

import ids.NotificationIds;

import java.util.HashMap;
import java.util.Map;

import notification.NotificationParams;

public class AppFirebaseMessagingService extends FirebaseMessagingService {

    @Override
    public final void onMessageReceived(RemoteMessage message) {
        // On Android 13 and later, without the POST_NOTIFICATIONS grant the message is discarded
        // entirely; nothing is queued for later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                && ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS)
                != PackageManager.PERMISSION_GRANTED) {
            return;
        }

        // Builds the data map only once and caches it on the message. It keeps String values only
        // and skips keys with the "google." or "gcm." prefix and the from, message_type and
        // collapse_key keys.
        if (message.dataMap == null) {
            BaseBundle bundle = message.bundle;
            ArrayMap<String, String> dataMap = new ArrayMap<>(0);
            for (String key : bundle.keySet()) {
                Object value = bundle.get(key);
                if (value instanceof String) {
                    String valueString = (String) value;
                    if (!key.startsWith("google.") && !key.startsWith("gcm.")
                            && !key.equals("from") && !key.equals("message_type") && !key.equals("collapse_key")) {
                        dataMap.put(key, valueString);
                    }
                }
            }
            message.dataMap = dataMap;
        }

        // A copy, so later reads do not touch the map cached on the message.
        Map<String, String> dataMap = new HashMap<>(message.dataMap);
        Bundle bundle = message.bundle;

        // When no notification object exists but the bundle carries the notification flag, one is
        // built from the raw gcm.n.title and gcm.n.body values.
        if (message.notification == null && NotificationParams.hasNotificationFlag(bundle)) {
            NotificationParams params = new NotificationParams(bundle);
            message.notification = new RemoteMessage.Notification(params.getRawValue("gcm.n.title"), params.getRawValue("gcm.n.body"));
        }

        String title = null;
        String body = null;

        RemoteMessage.Notification pendingRewardedRequest = message.notification;
        if (pendingRewardedRequest != null) {
            title = pendingRewardedRequest.title;
        }
        if (pendingRewardedRequest != null) {
            body = pendingRewardedRequest.body;
        }

        // Title falls back from the notification title to data "title" to the app name. Body falls
        // back from the notification body to data "body", then data "message", then the default
        // string. Example: data {message: "Hi"} with no notification gives the app name and "Hi".
        if (TextUtils.isEmpty(title)) {
            title = dataMap.get("title");
        }
        if (TextUtils.isEmpty(body)) {
            body = dataMap.get("body");
        }
        if (TextUtils.isEmpty(body)) {
            body = dataMap.get("message");
        }
        if (TextUtils.isEmpty(title)) {
            title = getString(R.string.app_name);
        }
        if (TextUtils.isEmpty(body)) {
            body = getString(R.string.reminder_notification_default_body);
        }

        Intent intent = new Intent(this, MainActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

        // Every data entry, including title and body, becomes a String extra for MainActivity.
        for (Map.Entry<String, String> entry : dataMap.entrySet()) {
            intent.putExtra(entry.getKey(), entry.getValue());
        }

        // A fresh id per message keeps FLAG_UPDATE_CURRENT from overwriting an earlier
        // PendingIntent's extras, and lets each notification stand alone instead of replacing the
        // last one.
        int intentId = NotificationIds.counter.incrementAndGet();
        PendingIntent pendingIntent = PendingIntent.getActivity(this, intentId, intent,
                PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);

        // The channel id must match the one created below; priority 0 is the default level.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "reminders");
        builder.setSmallIcon(R.drawable.ic_notification_calligraphy);
        builder.setColor(getColor(R.color.colorPrimary));
        builder.setContentTitle(title);
        builder.setContentText(body);
        NotificationCompat.BigTextStyle bigText = new NotificationCompat.BigTextStyle();
        bigText.bigText(body);
        builder.setStyle(bigText);
        builder.setCategory("reminder");
        builder.setPriority(0);
        builder.setAutoCancel(true);
        builder.setContentIntent(pendingIntent);

        NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(this);
        // The channel the notification posts to (created once; later calls change nothing).
        notificationManagerCompat.createNotificationChannel(new NotificationChannelCompat.Builder(
                "reminders", NotificationManagerCompat.IMPORTANCE_DEFAULT)
                .setName(getString(R.string.reminder_notification_channel_name)).build());
        Notification notification = builder.build();
        notificationManagerCompat.notify(intentId, notification);
    }

    @Override
    public final void onNewToken(String token) {
        // Each new token overwrites the previous one in private preferences; apply() writes
        // asynchronously.
        getSharedPreferences("firebase_messaging", MODE_PRIVATE)
                .edit().putString("registration_token", token).apply();
    }
}
