/*
 * Lazily fetches the device advertising id off the main thread and caches it in a static field.
 * The first call sets the cache to "" and starts an AsyncTask, so that call returns "" at once.
 * Later calls also return "" until onPostExecute stores either the fetched id or "-1" when nothing
 * usable came back.
 */
package com.solvelix.wordcircle;

import android.os.AsyncTask;
import android.provider.Settings;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

class AdvertisingId {
  static String cachedId = null;
  public static String getAdvertisingId() {
    if (cachedId == null) {
      // Setting "" before the task starts means a later call sees a non-null cache and does not
      // launch a second lookup.
      cachedId = "";

      new AsyncTask<Void, Void, String>() {
        @Override
        protected String doInBackground(Void... params) {
          AdvertisingIdClient.Info adInfo = null;
          String aid = null;
          try {
            try {
              adInfo = AdvertisingIdClient.getAdvertisingIdInfo(BBAndroidGame.H().I().getApplicationContext());
            } catch (Exception e) {
              e.printStackTrace();
            }

            // without Play services info, fall back to the secure setting
            if (adInfo != null) {
              aid = adInfo.getId();
            } else {
              aid = Settings.Secure.getString(BBAndroidGame.H().I().getApplicationContext().getContentResolver(), "advertising_id");
            }
          } catch (Exception ignored) {}
          return aid;
        }
        
        @Override
        protected void onPostExecute(String id) {
          if ((id != null) && !id.isEmpty()) {
            cachedId = id;
          } else {
            cachedId = "-1";
          }
        }
      }.execute(new Void[0]);
    }
    return cachedId;
  }
}
