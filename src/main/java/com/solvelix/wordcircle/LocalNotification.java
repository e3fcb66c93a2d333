/*
 * Turns a broadcast into a status-bar notification: the title, message, sound name, package id,
 * notification id and userInfo come from the intent's extras. It makes sure a channel exists, then
 * builds a notification that opens MonkeyGame and passes userInfo along. It tries to post the
 * notification with vibration first, and if that throws, tries once more without vibration.
 */
package com.solvelix.wordcircle;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationCompat;

public class LocalNotification extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // Missing string extras come back as null and are replaced with empty strings below, so
        // the isEmpty checks and builder calls always get a value. A missing notifId falls back to
        // 0, and notifications that share an id replace each other.
        String message  = intent.getStringExtra("message");
        String title    = intent.getStringExtra("title");
        String sound    = intent.getStringExtra("sound");
        String appId    = intent.getStringExtra("appId");
        int id          = intent.getIntExtra("notifId", 0);
        String userInfo = intent.getStringExtra("userInfo");

        if(message == null) {
            message = "";
        }
        
        if(title == null) {
            title = "";
        }
        
        if(sound == null) {
            sound = "";
        }

        if(appId == null) {
            appId = "";
        }

        NotificationManager mgr = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // From Android 8 a notification is shown only on a channel that exists.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mgr.createNotificationChannel(new NotificationChannel("solvelix", "Word Circle", NotificationManager.IMPORTANCE_DEFAULT));
        }

        Intent notificationIntent = new Intent(context, MonkeyGame.class);
        notificationIntent.putExtra("userInfo", userInfo);
        // Request code 0 together with FLAG_UPDATE_CURRENT reuses a single PendingIntent and
        // updates its extras, so tapping opens MonkeyGame with the userInfo of the most recent
        // notification.
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, notificationIntent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        Uri soundUri = null;

        if (!appId.isEmpty()) {
            if (!sound.isEmpty()) {
                soundUri = Uri.parse("android.resource://" + appId + "/raw/" + sound);
            } else {
                soundUri = Uri.parse("android.resource://" + appId + "/raw/push");
            }
        }

        // The second attempt drops vibration in case the first build/notify fails
        for (int i = 0; i < 2; i++) {
        
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "solvelix")
                .setSmallIcon(R.drawable.ic_stat_gcm)
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher))
                .setContentTitle(title)
                .setContentText(message)
                .setTicker(message)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(message))
                .setAutoCancel(true)
                .setOnlyAlertOnce(true);

            // The flags are added one at a time and each at most once, so the sum equals a bitwise
            // OR. On the first pass the mask holds DEFAULT_VIBRATE, plus DEFAULT_SOUND when a
            // sound URI exists.
            int defaults = 0;

            if (i == 0) {
                defaults += NotificationCompat.DEFAULT_VIBRATE;
            }

            if (soundUri != null) {
                builder.setSound(soundUri);
                defaults += NotificationCompat.DEFAULT_SOUND;
            }
            
            builder.setDefaults(defaults);
            builder.setContentIntent(contentIntent);

            // A successful notify returns at once, so the second pass runs only after the first
            // one throws. If the second pass also fails, the exception is swallowed and nothing is
            // shown.
            try {
                mgr.notify(id, builder.build());
                return;
            } catch (Exception e) {
            }
        }
    }
}
