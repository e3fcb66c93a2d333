/*
 * Reports whether the device has an active, connected network, asking the platform
 * ConnectivityManager through the game's application context.
 */
package com.solvelix.wordcircle;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;

class NetworkUtils {
   public static boolean isNetworkConnected() {
      ConnectivityManager manager = (ConnectivityManager)BBAndroidGame.H().I().getApplicationContext().getSystemService("connectivity");
      boolean connected;
      // A missing connectivity service, or no active network, counts as not connected.
      if(manager == null) {
         connected = false;
      } else {
         NetworkInfo networkInfo = manager.getActiveNetworkInfo();
         connected = networkInfo != null && networkInfo.isConnected();
      }

      return connected;
   }

   public static void doNothing() {
   }
}
