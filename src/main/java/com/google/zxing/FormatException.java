/*
 * Supplies the format-violation exception behind a runtime switch for the com.google.zxing
 * package. Each getFormatInstance overload logs a trace line, returns
 * DexBridge.generateEmptyObject when the package is disabled, and otherwise times the real work
 * with a StartTimeStats measure keyed by a signature string. That work picks between a new
 * exception and the shared INSTANCE, according to the isStackTrace flag. INSTANCE is created in
 * the static initializer without a stack trace, and only if the package was enabled then.
 */
package com.google.zxing;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

/**
 * Thrown when a barcode was successfully detected, but some aspect of
 * the content did not conform to the barcode's format rules. This could have
 * been due to a mis-detection.
 */
public final class FormatException extends ReaderException {

  /**
   * Reused exception without caller frames; it remains null when the static initializer ran while
   * the package was disabled.
   */
  private static FormatException INSTANCE;

  static {
    Logger.d("Zxing|SafeDK: Execution> Lcom/google/zxing/FormatException;-><clinit>()V");
    // The build step is guarded, so class loading never creates INSTANCE while the package is
    // disabled.
    if (DexBridge.isSDKEnabled("com.google.zxing")) {
		StartTimeStats instance = StartTimeStats.getInstance();
		instance.startMeasure("com.google.zxing", "Lcom/google/zxing/FormatException;-><clinit>()V");
		safedk_FormatException_clinit_3165a6c714e8d26232c7ab036b10d3f0();
		instance.stopMeasure("Lcom/google/zxing/FormatException;-><clinit>()V");
	}
  }

  /**
   * Final link of the no-argument chain: Java permits work before super only in argument
   * expressions, which is why logging and starting the measure happen inside the super(...) call.
   * A null result means enabled and gives a null message.
   */
  private FormatException(StartTimeStats stats) {
    super(startMeasureOrDisabledMessage("Zxing|SafeDK: Execution> Lcom/google/zxing/FormatException;-><init>()V",
        "com.google.zxing|Lcom/google/zxing/FormatException;-><init>()V"));
    // The measure is stopped after construction completes, whichever message was chosen.
    stats.stopMeasure("Lcom/google/zxing/FormatException;-><init>()V");
  }

  /**
   * Evaluates the start-or-disabled message, passes it with the cause to the (Throwable, String)
   * overload, and then stops the matching measure.
   */
  private FormatException(Throwable cause, StartTimeStats stats) {
    this(cause, startMeasureOrDisabledMessage("Zxing|SafeDK: Execution> Lcom/google/zxing/FormatException;-><init>(Ljava/lang/Throwable;)V",
        "com.google.zxing|Lcom/google/zxing/FormatException;-><init>(Ljava/lang/Throwable;)V"));
    stats.stopMeasure("Lcom/google/zxing/FormatException;-><init>(Ljava/lang/Throwable;)V");
  }

  // Behaves like super(cause) while the SDK is enabled, otherwise carries only the disabled message
  private FormatException(Throwable cause, String disabledMessage) {
    // Example: enabled with a cause printing as "java.lang.NumberFormatException: x" gives that
    // message and the cause; disabled gives the fixed disabled text and drops the cause.
    super(disabledMessage != null ? disabledMessage : (cause == null ? null : cause.toString()));
    if (disabledMessage == null) {
      // The String-only superclass constructor leaves the cause unset, so this single initCause
      // call is accepted by Throwable.
      initCause(cause);
    }
  }

  private FormatException() {
    // Logging happens in the argument so it precedes all constructor bodies, and the returned
    // StartTimeStats picks the measuring overload.
    this(logExecution("Zxing|SafeDK: Execution> Lcom/google/zxing/FormatException;-><init>()V"));
  }

  private FormatException(Throwable cause) {
    this(cause, logExecution("Zxing|SafeDK: Execution> Lcom/google/zxing/FormatException;-><init>(Ljava/lang/Throwable;)V"));
  }

  /**
   * Writes the trace line, then hands back the StartTimeStats singleton for the later stopMeasure.
   */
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

  /**
   * Runs once from the static initializer; NO_TRACE discards the trace captured at construction.
   */
  static void safedk_FormatException_clinit_3165a6c714e8d26232c7ab036b10d3f0() {
    INSTANCE = new FormatException();
    INSTANCE.setStackTrace(NO_TRACE);
  }

  public static FormatException safedk_FormatException_getFormatInstance_977d469dcba628e3f4f205f9d803e6ea() {
    // A set isStackTrace yields a new exception each call with a real trace; otherwise the shared
    // INSTANCE comes back, which may be null.
    return isStackTrace ? new FormatException() : INSTANCE;
  }

  public static FormatException safedk_FormatException_getFormatInstance_41e80a7e95ce9eb444f0a9348fe7628c(Throwable cause) {
    // On the shared path the cause argument is ignored, because INSTANCE was built without one.
    return isStackTrace ? new FormatException(cause) : INSTANCE;
  }

  public static FormatException getFormatInstance() {
	Logger.d("Zxing|SafeDK: Execution> Lcom/google/zxing/FormatException;->getFormatInstance()Lcom/google/zxing/FormatException;");
	// A disabled package skips timing entirely and returns DexBridge's empty placeholder object.
	if (!DexBridge.isSDKEnabled("com.google.zxing")) {
	  return (FormatException) DexBridge.generateEmptyObject("Lcom/google/zxing/FormatException;");
	}
	StartTimeStats instance = StartTimeStats.getInstance();
	instance.startMeasure("com.google.zxing", "Lcom/google/zxing/FormatException;->getFormatInstance()Lcom/google/zxing/FormatException;");
    FormatException result = safedk_FormatException_getFormatInstance_977d469dcba628e3f4f205f9d803e6ea();
    instance.stopMeasure("Lcom/google/zxing/FormatException;->getFormatInstance()Lcom/google/zxing/FormatException;");
	return result;
  }

  public static FormatException getFormatInstance(Throwable cause) {
	Logger.d("Zxing|SafeDK: Execution> Lcom/google/zxing/FormatException;->getFormatInstance(Ljava/lang/Throwable;)Lcom/google/zxing/FormatException;");
	if (!DexBridge.isSDKEnabled("com.google.zxing")) {
	  return (FormatException) DexBridge.generateEmptyObject("Lcom/google/zxing/FormatException;");
	}
	StartTimeStats instance = StartTimeStats.getInstance();
	instance.startMeasure("com.google.zxing", "Lcom/google/zxing/FormatException;->getFormatInstance(Ljava/lang/Throwable;)Lcom/google/zxing/FormatException;");
    FormatException result = safedk_FormatException_getFormatInstance_41e80a7e95ce9eb444f0a9348fe7628c(cause);
    instance.stopMeasure("Lcom/google/zxing/FormatException;->getFormatInstance(Ljava/lang/Throwable;)Lcom/google/zxing/FormatException;");
	return result;
  }

}
