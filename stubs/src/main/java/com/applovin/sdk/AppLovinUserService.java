// Stand-in for AppLovin's AppLovinUserService (the ads SDK is not served here, and it is an ad
// service): the stand-in has no consent dialog to show, so a request is dismissed at once (on the main
// thread), leaving the consent as it was.
package com.applovin.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class AppLovinUserService {
  public interface OnConsentDialogDismissListener {
    void onDismiss();
  }

  AppLovinUserService() {
  }

  public void showConsentDialog(Activity activity, final OnConsentDialogDismissListener listener) {
    new Handler(Looper.getMainLooper()).post(new Runnable() {
      @Override
      public void run() {
        listener.onDismiss();
      }
    });
  }
}
