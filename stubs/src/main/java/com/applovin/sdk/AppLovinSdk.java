// Stand-in for AppLovin's AppLovinSdk (the ads SDK is not served here, and it is an ad service): one
// instance per process; initializeSdk reports the SDK initialised on the main thread. The stand-in's
// ads load and play without any network (see com.applovin.mediation.ads).
package com.applovin.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class AppLovinSdk {
  public interface SdkInitializationListener {
    void onSdkInitialized(AppLovinSdkConfiguration configuration);
  }

  private static AppLovinSdk instance;

  private final AppLovinSdkConfiguration configuration = new AppLovinSdkConfiguration();
  private final AppLovinUserService userService = new AppLovinUserService();
  private final AppLovinSdkSettings settings = new AppLovinSdkSettings();
  private String userIdentifier;
  private String mediationProvider;

  private AppLovinSdk() {
  }

  public static synchronized AppLovinSdk getInstance(Context context) {
    if (instance == null) {
      instance = new AppLovinSdk();
    }
    return instance;
  }

  public static void initializeSdk(Context context, final SdkInitializationListener listener) {
    final AppLovinSdk sdk = getInstance(context);
    new Handler(Looper.getMainLooper()).post(new Runnable() {
      @Override
      public void run() {
        listener.onSdkInitialized(sdk.configuration);
      }
    });
  }

  public void setUserIdentifier(String userIdentifier) {
    this.userIdentifier = userIdentifier;
  }

  public String getUserIdentifier() {
    return this.userIdentifier;
  }

  public void setMediationProvider(String mediationProvider) {
    this.mediationProvider = mediationProvider;
  }

  public AppLovinSdkConfiguration getConfiguration() {
    return this.configuration;
  }

  public AppLovinUserService getUserService() {
    return this.userService;
  }

  public AppLovinSdkSettings getSettings() {
    return this.settings;
  }

  public void showMediationDebugger() {
    // The stand-in mediates no networks, so there is no debugger screen to open.
    Log.i("AppLovinSdk", "stand-in: no mediation debugger (provider " + this.mediationProvider + ")");
  }
}
