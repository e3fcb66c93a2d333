/*
 * Logs one Firebase Analytics event and converts its JSON parameter string into a Bundle.
 */
package com.solvelix.wordcircle;

import android.os.Bundle;
import android.util.Log;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

class FirebaseAnalyticsBridge {
   public static String TAG = "NativeFirebaseAnalytics";

   public static void initialize() {
   }

   /**
    * paramsJson must hold the objects "strings", "ints" and "floats". A null string sends the
    * event with no parameters.
    */
   public static void logEvent(String eventName, String paramsJson) {
      FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(BBAndroidGame.H().I());
      if(analytics == null) {
         return;
      }

      Bundle bundle = null;
      if(paramsJson != null) {
         try {
            bundle = new Bundle();
            JSONObject params = new JSONObject(paramsJson);
            // All three groups are looked up before any key is added. If one is missing, the
            // JSONException is logged and the event is sent with an empty Bundle. A bad value
            // found later keeps the keys added up to that point.
            JSONObject strings = params.getJSONObject("strings");
            JSONObject ints = params.getJSONObject("ints");
            JSONObject floats = params.getJSONObject("floats");
            Iterator<String> keys = strings.keys();

            while(keys.hasNext()) {
               String key = keys.next();
               bundle.putString(key, strings.getString(key));
            }

            // Floats are read as doubles and narrowed to float. Groups are added in the order
            // strings, floats, ints, so a key repeated across groups ends with its ints value.
            keys = floats.keys();

            while(keys.hasNext()) {
               String key = keys.next();
               bundle.putFloat(key, (float)floats.getDouble(key));
            }

            keys = ints.keys();

            while(keys.hasNext()) {
               String key = keys.next();
               bundle.putInt(key, ints.getInt(key));
            }
         } catch (JSONException e) {
            Log.d(TAG, e.toString());
         }
      }

      analytics.logEvent(eventName, bundle);
   }
}
