// Stand-in for Play services' AdvertisingIdClient (not served here, and it belongs to the ads
// services): it always answers "limit ad tracking": the zeroed advertising id with
// isLimitAdTrackingEnabled() true, as Play services does for a user who opted out.
package com.google.android.gms.ads.identifier;

import android.content.Context;

public class AdvertisingIdClient {
  public static Info getAdvertisingIdInfo(Context context) {
    return new Info("00000000-0000-0000-0000-000000000000", true);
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
