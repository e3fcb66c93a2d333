/*
 * Supplies the checksum-failure exception behind a runtime switch for the com.google.zxing
 * package. The two getChecksumInstance methods log a trace line through Logger and ask DexBridge
 * whether the package is enabled. If it is, they wrap the real work in a StartTimeStats
 * startMeasure/stopMeasure pair keyed by a signature string. That work returns the shared
 * INSTANCE, built once at class initialization without a stack trace, unless the isStackTrace flag
 * asks for a fresh exception per call. When the package is disabled, callers get
 * DexBridge.generateEmptyObject instead.
 */
package com.google.zxing;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

/**
 * Thrown when a barcode was successfully detected and decoded, but
 * was not returned because its checksum feature failed.
 */
public final class ChecksumException extends ReaderException {

  /**
   * Shared exception without a trace; it is assigned only if the package was enabled during class
   * initialization, and otherwise it stays null.
   */
  private static ChecksumException INSTANCE;

  static {
    Logger.d("Zxing|SafeDK: Execution> Lcom/google/zxing/ChecksumException;-><clinit>()V");
    // While the package is disabled, building INSTANCE is skipped, so the class still loads but no
    // shared instance exists.
    if (DexBridge.isSDKEnabled("com.google.zxing")) {
		StartTimeStats instance = StartTimeStats.getInstance();
		instance.startMeasure("com.google.zxing", "Lcom/google/zxing/ChecksumException;-><clinit>()V");
		safedk_ChecksumException_clinit_315f2c41a975946793a1d89b72a9888f();
		instance.stopMeasure("Lcom/google/zxing/ChecksumException;-><clinit>()V");
	}
  }

  /**
   * End of the no-argument chain: the message argument is evaluated before super runs, so the log
   * line and the start of the measure both come before the superclass constructor. The message is
   * null when enabled and the fixed disabled text when disabled.
   */
  private ChecksumException(StartTimeStats stats) {
    super(startMeasureOrDisabledMessage("Zxing|SafeDK: Execution> Lcom/google/zxing/ChecksumException;-><init>()V",
        "com.google.zxing|Lcom/google/zxing/ChecksumException;-><init>()V"));
    // stopMeasure runs on both paths, once the superclass constructor has returned.
    stats.stopMeasure("Lcom/google/zxing/ChecksumException;-><init>()V");
  }

  /**
   * Middle step of the cause chain: it computes the start-or-disabled message first, delegates to
   * the (Throwable, String) overload, then stops the measure.
   */
  private ChecksumException(Throwable cause, StartTimeStats stats) {
    this(cause, startMeasureOrDisabledMessage("Zxing|SafeDK: Execution> Lcom/google/zxing/ChecksumException;-><init>(Ljava/lang/Throwable;)V",
        "com.google.zxing|Lcom/google/zxing/ChecksumException;-><init>(Ljava/lang/Throwable;)V"));
    stats.stopMeasure("Lcom/google/zxing/ChecksumException;-><init>(Ljava/lang/Throwable;)V");
  }

  // Behaves like super(cause) while the SDK is enabled, otherwise carries only the disabled message
  private ChecksumException(Throwable cause, String disabledMessage) {
    // Example: enabled with a cause printing as "java.io.IOException: bad" gives that text plus
    // the attached cause; disabled gives the disabled text and no cause; enabled with a null cause
    // gives a null message.
    super(disabledMessage != null ? disabledMessage : (cause == null ? null : cause.toString()));
    if (disabledMessage == null) {
      // initCause succeeds because the String-only superclass constructor leaves the cause unset,
      // and Throwable lets it be set once.
      initCause(cause);
    }
  }

  private ChecksumException() {
    // The log call sits in the this(...) argument so it runs before any constructor body, and its
    // StartTimeStats result selects the private overload.
    this(logExecution("Zxing|SafeDK: Execution> Lcom/google/zxing/ChecksumException;-><init>()V"));
  }

  private ChecksumException(Throwable cause) {
    this(cause, logExecution("Zxing|SafeDK: Execution> Lcom/google/zxing/ChecksumException;-><init>(Ljava/lang/Throwable;)V"));
  }

  /**
   * Logs the trace line and returns the StartTimeStats singleton, which the chained constructor
   * later uses to stop the measure.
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
   * Called from the static initializer; NO_TRACE replaces the trace captured at construction, so
   * the shared object holds no caller frames.
   */
  static void safedk_ChecksumException_clinit_315f2c41a975946793a1d89b72a9888f() {
    INSTANCE = new ChecksumException();
    INSTANCE.setStackTrace(NO_TRACE);
  }

  public static ChecksumException safedk_ChecksumException_getChecksumInstance_d3cfda82f8855d6c815d9436bed05755() {
    // With isStackTrace set, each call builds a new exception with its own trace; otherwise it
    // returns INSTANCE, which is null if it was never built.
    return isStackTrace ? new ChecksumException() : INSTANCE;
  }

  public static ChecksumException safedk_ChecksumException_getChecksumInstance_47c4c57dfb05d02892b153c6011b301b(Throwable cause) {
    // The shared INSTANCE does not carry the given cause, so the cause is kept only on the
    // isStackTrace path.
    return isStackTrace ? new ChecksumException(cause) : INSTANCE;
  }

  public static ChecksumException getChecksumInstance() {
	Logger.d("Zxing|SafeDK: Execution> Lcom/google/zxing/ChecksumException;->getChecksumInstance()Lcom/google/zxing/ChecksumException;");
	// When disabled, no measure is started and DexBridge's empty object is returned in place of a
	// real exception.
	if (!DexBridge.isSDKEnabled("com.google.zxing")) {
	  return (ChecksumException) DexBridge.generateEmptyObject("Lcom/google/zxing/ChecksumException;");
	}
	StartTimeStats instance = StartTimeStats.getInstance();
	instance.startMeasure("com.google.zxing", "Lcom/google/zxing/ChecksumException;->getChecksumInstance()Lcom/google/zxing/ChecksumException;");
    ChecksumException result = safedk_ChecksumException_getChecksumInstance_d3cfda82f8855d6c815d9436bed05755();
    instance.stopMeasure("Lcom/google/zxing/ChecksumException;->getChecksumInstance()Lcom/google/zxing/ChecksumException;");
	return result;
  }

  public static ChecksumException getChecksumInstance(Throwable cause) {
	Logger.d("Zxing|SafeDK: Execution> Lcom/google/zxing/ChecksumException;->getChecksumInstance(Ljava/lang/Throwable;)Lcom/google/zxing/ChecksumException;");
	if (!DexBridge.isSDKEnabled("com.google.zxing")) {
	  return (ChecksumException) DexBridge.generateEmptyObject("Lcom/google/zxing/ChecksumException;");
	}
	StartTimeStats instance = StartTimeStats.getInstance();
	instance.startMeasure("com.google.zxing", "Lcom/google/zxing/ChecksumException;->getChecksumInstance(Ljava/lang/Throwable;)Lcom/google/zxing/ChecksumException;");
    ChecksumException result = safedk_ChecksumException_getChecksumInstance_47c4c57dfb05d02892b153c6011b301b(cause);
    instance.stopMeasure("Lcom/google/zxing/ChecksumException;->getChecksumInstance(Ljava/lang/Throwable;)Lcom/google/zxing/ChecksumException;");
	return result;
  }

}
