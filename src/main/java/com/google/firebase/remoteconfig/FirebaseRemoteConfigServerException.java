/*
 * Remote Config exception that carries an HTTP status code, built through a SafeDK-gated
 * constructor chain. Each public constructor first calls logExecution, whose StartTimeStats result
 * selects a private constructor. That constructor calls logAndStartMeasure, whose boolean result
 * selects the constructor that calls super. When the boolean is false, the message becomes the
 * fixed disabled text and the status code is left at 0. After the chain returns, the public
 * constructor stops the measure under that constructor's signature key.
 */
package com.google.firebase.remoteconfig;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

/**
 * Exception carrying an HTTP status code.
 */
public class FirebaseRemoteConfigServerException extends FirebaseRemoteConfigException {

  private static final String SDK_DISABLED_MSG = "SafeDK: SDK com.google.firebase.remoteconfig has been disabled";

  /**
   * Not final, because it is only assigned on the enabled path; otherwise it keeps the default 0.
   */
  private int httpStatusCode;

  private FirebaseRemoteConfigServerException(int httpStatusCode, String message, StartTimeStats startTimeStats) {
    // Helpers passed as this(...) arguments must be static, since no statement may run before
    // another constructor call.
    this(httpStatusCode, message, logAndStartMeasure(
        "FirebaseRemoteConfig|SafeDK: Execution> Lcom/google/firebase/remoteconfig/FirebaseRemoteConfigServerException;-><init>(ILjava/lang/String;)V",
        "com.google.firebase.remoteconfig|Lcom/google/firebase/remoteconfig/FirebaseRemoteConfigServerException;-><init>(ILjava/lang/String;)V"));
  }

  // The status code is only kept while the SDK is enabled.
  private FirebaseRemoteConfigServerException(int httpStatusCode, String message, boolean sdkEnabled) {
    super(sdkEnabled ? message : SDK_DISABLED_MSG);
    if (sdkEnabled) {
      this.httpStatusCode = httpStatusCode;
    }
  }

  /**
   * Reads the field with no logging, gating or timing; getHttpStatusCode uses it once its own
   * checks pass.
   */
  public int rawHttpStatusCode() {
    return httpStatusCode;
  }

  private FirebaseRemoteConfigServerException(int httpStatusCode, @NonNull String message, @Nullable Throwable cause, StartTimeStats startTimeStats) {
    this(httpStatusCode, message, cause, logAndStartMeasure(
        "FirebaseRemoteConfig|SafeDK: Execution> Lcom/google/firebase/remoteconfig/FirebaseRemoteConfigServerException;-><init>(ILjava/lang/String;Ljava/lang/Throwable;)V",
        "com.google.firebase.remoteconfig|Lcom/google/firebase/remoteconfig/FirebaseRemoteConfigServerException;-><init>(ILjava/lang/String;Ljava/lang/Throwable;)V"));
  }

  // The status code is only kept while the SDK is enabled.
  private FirebaseRemoteConfigServerException(int httpStatusCode, String message, Throwable cause, boolean sdkEnabled) {
    super(sdkEnabled ? message : SDK_DISABLED_MSG, cause);
    if (sdkEnabled) {
      this.httpStatusCode = httpStatusCode;
    }
  }

  public FirebaseRemoteConfigServerException(int httpStatusCode, @NonNull String message) {
    // The StartTimeStats argument type is what routes this call to the private constructor above
    // rather than the boolean one.
    this(httpStatusCode, message, logExecution(
        "FirebaseRemoteConfig|SafeDK: Execution> Lcom/google/firebase/remoteconfig/FirebaseRemoteConfigServerException;-><init>(ILjava/lang/String;)V"));
    // Runs only after the whole chain, including super, has finished, so the measured span covers
    // construction.
    StartTimeStats.getInstance().stopMeasure("Lcom/google/firebase/remoteconfig/FirebaseRemoteConfigServerException;-><init>(ILjava/lang/String;)V");
  }

  public FirebaseRemoteConfigServerException(
      int httpStatusCode, @NonNull String message, @Nullable Throwable cause) {
    this(httpStatusCode, message, cause, logExecution(
        "FirebaseRemoteConfig|SafeDK: Execution> Lcom/google/firebase/remoteconfig/FirebaseRemoteConfigServerException;-><init>(ILjava/lang/String;Ljava/lang/Throwable;)V"));
    StartTimeStats.getInstance().stopMeasure("Lcom/google/firebase/remoteconfig/FirebaseRemoteConfigServerException;-><init>(ILjava/lang/String;Ljava/lang/Throwable;)V");
  }

  // Logs the call and returns the stats instance, usable before the constructor chain runs.
  private static StartTimeStats logExecution(String logMessage) {
    Logger.d(logMessage);
    return StartTimeStats.getInstance();
  }

  // Logs the call and starts measuring it if the SDK is enabled.
  private static boolean logAndStartMeasure(String logMessage, String measureKey) {
    Logger.d(logMessage);
    // The boolean result is both the enabled flag and the choice of the next constructor overload.
    return DexBridge.startMeasureIfSDKEnabled(measureKey);
  }

  /**
   * Returns the HTTP status code carried in the exception.
   *
   * @return the HTTP status code.
   */
  public int getHttpStatusCode() {
    Logger.d("FirebaseRemoteConfig|SafeDK: Execution> Lcom/google/firebase/remoteconfig/FirebaseRemoteConfigServerException;->getHttpStatusCode()I");
    // This check is made again at call time, so an exception built with 503 while enabled still
    // reports 0 if the SDK is disabled when this is called.
    if (!DexBridge.isSDKEnabled("com.google.firebase.remoteconfig")) { return 0; }
    StartTimeStats startTimeStats = StartTimeStats.getInstance();
    startTimeStats.startMeasure("com.google.firebase.remoteconfig", "Lcom/google/firebase/remoteconfig/FirebaseRemoteConfigServerException;->getHttpStatusCode()I");
    // On the enabled path this returns the stored code, for example 503.
    int intSafe = rawHttpStatusCode();
    startTimeStats.stopMeasure("Lcom/google/firebase/remoteconfig/FirebaseRemoteConfigServerException;->getHttpStatusCode()I");
    return intSafe;
  }
}
