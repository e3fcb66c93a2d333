/*
 * Supplies the not-found exception behind a runtime switch for the com.google.zxing package.
 * getNotFoundInstance logs a trace line, returns DexBridge.generateEmptyObject when the package is
 * disabled, and otherwise times, with StartTimeStats, a lookup that returns the one shared
 * INSTANCE. That instance is made once in the static initializer, with NO_TRACE as its stack, and
 * only if the package was enabled at that point.
 */
package com.google.zxing;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

/**
 * Thrown when a barcode was not found in the image. It might have been
 * partially detected but could not be confirmed.
 */
public final class NotFoundException extends ReaderException {

  /**
   * Only exception object this class hands out; it stays null if the package was disabled at class
   * initialization.
   */
  private static NotFoundException INSTANCE;

  static {
    Logger.d("Zxing|SafeDK: Execution> Lcom/google/zxing/NotFoundException;-><clinit>()V");
    if (DexBridge.isSDKEnabled("com.google.zxing")) {
		StartTimeStats instance = StartTimeStats.getInstance();
		instance.startMeasure("com.google.zxing", "Lcom/google/zxing/NotFoundException;-><clinit>()V");
		safedk_NotFoundException_clinit_deebbeeb73a599e56604a191b57909cb();
		instance.stopMeasure("Lcom/google/zxing/NotFoundException;-><clinit>()V");
	}
  }

  /**
   * Logging and starting the measure run inside the super(...) argument, ahead of the superclass
   * constructor; when enabled the message is null.
   */
  private NotFoundException(StartTimeStats stats) {
    super(startMeasureOrDisabledMessage("Zxing|SafeDK: Execution> Lcom/google/zxing/NotFoundException;-><init>()V",
        "com.google.zxing|Lcom/google/zxing/NotFoundException;-><init>()V"));
    stats.stopMeasure("Lcom/google/zxing/NotFoundException;-><init>()V");
  }

  private NotFoundException() {
    // The log call in the argument runs first, and its StartTimeStats result routes to the
    // measuring overload.
    this(logExecution("Zxing|SafeDK: Execution> Lcom/google/zxing/NotFoundException;-><init>()V"));
  }

  private static StartTimeStats logExecution(String message) {
    Logger.d(message);
    return StartTimeStats.getInstance();
  }

  // Returns null when measuring started, or the message to use when the SDK is disabled
  private static String startMeasureOrDisabledMessage(String message, String measureKey) {
    Logger.d(message);
    if (!DexBridge.startMeasureIfSDKEnabled(measureKey)) {
      return "SafeDK: SDK com.google.zxing has been disabled";
    }
    return null;
  }

  static void safedk_NotFoundException_clinit_deebbeeb73a599e56604a191b57909cb() {
    // NO_TRACE replaces the construction-time trace so the shared object holds no caller frames.
    INSTANCE = new NotFoundException();
    INSTANCE.setStackTrace(NO_TRACE);
  }

  public static NotFoundException safedk_NotFoundException_getNotFoundInstance_2a053c4c1c0035402e928270604d2a93() {
    // No isStackTrace check here, so every enabled call returns this same object.
    return INSTANCE;
  }

  public static NotFoundException getNotFoundInstance() {
	Logger.d("Zxing|SafeDK: Execution> Lcom/google/zxing/NotFoundException;->getNotFoundInstance()Lcom/google/zxing/NotFoundException;");
	// When disabled, no measure runs and DexBridge's empty object is returned in its place.
	if (!DexBridge.isSDKEnabled("com.google.zxing")) {
	  return (NotFoundException) DexBridge.generateEmptyObject("Lcom/google/zxing/NotFoundException;");
	}
	StartTimeStats instance = StartTimeStats.getInstance();
	instance.startMeasure("com.google.zxing", "Lcom/google/zxing/NotFoundException;->getNotFoundInstance()Lcom/google/zxing/NotFoundException;");
    NotFoundException result = safedk_NotFoundException_getNotFoundInstance_2a053c4c1c0035402e928270604d2a93();
    instance.stopMeasure("Lcom/google/zxing/NotFoundException;->getNotFoundInstance()Lcom/google/zxing/NotFoundException;");
    return result;
  }

}
