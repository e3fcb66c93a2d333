// Stand-in for Firebase Cloud Messaging's FirebaseMessagingService (not served here: an AAR on
// Google's Maven only): a Service that no push server reaches; a subclass handles the messages handed
// to onMessageReceived.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {
  @Override
  public IBinder onBind(Intent intent) {
    // Not a bound service: messages arrive through onMessageReceived.
    return null;
  }

  /** Called for each message received; the service itself has nothing to do with it. */
  public void onMessageReceived(RemoteMessage message) {
    android.util.Log.d("FirebaseMessaging", "stand-in: message with " + message.getData().size() + " data entries");
  }
}
