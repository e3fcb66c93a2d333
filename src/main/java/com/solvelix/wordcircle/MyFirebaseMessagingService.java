/*
 * Handles incoming Firebase Cloud Messaging messages. Only data-only messages whose "alert" field
 * holds text other than empty or "null" lead to a notification. That notification shows the alert
 * text with the default notification sound and opens MonkeyGame when tapped.
 */
package com.solvelix.wordcircle;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String CHANNEL_ID = "wordcircle_push";

    /**
     * Posts with id 0, so each push replaces the previous one. FLAG_ONE_SHOT lets the
     * PendingIntent fire only once. The channel is created before notify because from Android 8 a
     * notification needs an existing channel.
     */
    private void showNotification(String data) {
        Intent intent = new Intent(this, MonkeyGame.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent,
                                                                PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);

        Uri defaultSoundUri= RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, CHANNEL_ID)
            .setSmallIcon(R.drawable.ic_stat_gcm)
            .setContentTitle("Wordscapes")
            .setContentText(data)
            .setAutoCancel(true)
            .setSound(defaultSoundUri)
            .setContentIntent(pendingIntent);

        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Word Circle",
                                                                      NotificationManager.IMPORTANCE_DEFAULT));
        }
        manager.notify(0, notificationBuilder.build());
    }
    
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        if (remoteMessage.getData().size() > 0) {
            handleDataMessage();
        }
        
        // Messages that carry a notification payload are skipped here, and only the data map's
        // "alert" entry is read.
        if (remoteMessage.getNotification() == null && remoteMessage.getData().size() > 0) {
            Object data = remoteMessage.getData().get("alert");

            if (data != null) {
                String message = data.toString();                
                
                // An empty alert and the literal text "null" both produce no notification.
                if (!message.isEmpty() && !message.equals("null")) {
                    showNotification(message);
                }
            }
        }
    }
    
    private void handleDataMessage() {
    }
}
