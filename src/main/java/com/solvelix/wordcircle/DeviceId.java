/*
 * Returns a device identifier from the first usable source: the OpenUDID value, then the telephony
 * device ID, then the build serial on Gingerbread and later, then Settings.Secure.ANDROID_ID. If
 * no candidate passes isValidId, it returns an empty string. Exceptions from every lookup are
 * swallowed, so a failing source simply passes control to the next one.
 */
package com.solvelix.wordcircle;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.solvelix.engine.OpenUDID.OpenUDID_manager;

class DeviceId {
  public static String getDeviceId2() {
    String deviceId = "";
    try {
        if(OpenUDID_manager.isInitialized())
            deviceId = OpenUDID_manager.getOpenUDID();
    } catch (Exception e) {}
    // The fallback chain runs only when OpenUDID is not initialised or gives an empty string; a
    // nonempty OpenUDID value is returned without validation.
    if ( deviceId.length() == 0 ) {
        boolean bad_id = true;
        try {
            Object o = BBAndroidGame.H().I().getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
            TelephonyManager manager = (TelephonyManager)o;
            deviceId = manager.getDeviceId();
            bad_id = !isValidId(deviceId);
            if ( bad_id && Integer.parseInt(Build.VERSION.SDK) >= Build.VERSION_CODES.GINGERBREAD ) {
                deviceId=Build.SERIAL;
                bad_id = !isValidId(deviceId);
            }
        } catch (Exception e) {}

        // The do-while(false) body runs exactly once.
        do {
            if ( bad_id ) {
                try {
                    deviceId = Settings.Secure.getString(BBAndroidGame.H().I().getApplicationContext().getContentResolver(),
                    Settings.Secure.ANDROID_ID);
                } catch (Exception e) {}

                bad_id = !isValidId(deviceId);
            }
        } while(false);

        if ( bad_id ) {
            return "";
        }
    }
    return deviceId;
  }

  /**
   * Passes the same object whose application context getDeviceId2 uses to OpenUDID_manager.sync.
   */
  public static void syncOpenUdid() {
      OpenUDID_manager.sync(BBAndroidGame.H().I());
  }

  private static boolean isValidId(String id) {

    if (id == null) {
      return false;
    }
    // Rejects null and empty values, "0", "unknown", and the fifteen-zero string.
    return (id.length() != 0 && !id.equals("000000000000000") && !id.equals("0") && !id.equals("unknown"));
  }
}
