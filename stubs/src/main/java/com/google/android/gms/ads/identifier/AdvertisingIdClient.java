// Stand-in for Play services' AdvertisingIdClient (not served here, and it belongs to the ads
// services): it answers "limit ad tracking": the zeroed advertising id with
// isLimitAdTrackingEnabled() true, as Play services does for a user who opted out. Only a test's
// own call to answerWith gives another answer (e.g. a user who allows ad tracking).
package com.google.android.gms.ads.identifier;

import android.content.Context;

public class AdvertisingIdClient {
  private static Info answer = new Info("00000000-0000-0000-0000-000000000000", true);

  public static Info getAdvertisingIdInfo(Context context) {
    return answer;
  }

  /** For a test only: the answer every later getAdvertisingIdInfo gives. */
  public static void answerWith(String id, boolean limitAdTrackingEnabled) {
    answer = new Info(id, limitAdTrackingEnabled);
  }

  public static final class Info {
    private final String id;
    private final boolean limitAdTrackingEnabled;

    public Info(String id, boolean limitAdTrackingEnabled) {
      this.id = id;
      this.limitAdTrackingEnabled = limitAdTrackingEnabled;
    }

    public String getId() {
      return this.id;
    }

    public boolean isLimitAdTrackingEnabled() {
      return this.limitAdTrackingEnabled;
    }
  }
}
