/*
 * A checked exception that carries a WebSocket close code, built through the same log, measure and
 * stop sequence. Each of the four public constructors passes an executionStats result to a private
 * overload. That overload calls startMeasureIfEnabled and forwards everything to the single
 * five-argument constructor, which is the only place the message, cause and close code are set.
 * When the enabled flag is false, only a fixed "disabled" message is kept. getCloseCode wraps the
 * plain accessor in startMeasure and stopMeasure, or returns 0 when the SDK check fails.
 */
package org.java_websocket.exceptions;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

public class InvalidDataException extends Exception {

	private static final long serialVersionUID = 3731842424390998726L;

	/**
	 * Left at 0 when construction ran with the SDK disabled.
	 */
	private int closecode;

	// Logs the execution before the superclass constructor runs.
	private static StartTimeStats executionStats(String executionLog) {
		Logger.d(executionLog);
		return StartTimeStats.getInstance();
	}

	// Logs the execution and starts measuring if the SDK is enabled, before the superclass constructor runs.
	private static boolean startMeasureIfEnabled(String executionLog, String measureKey) {
		Logger.d(executionLog);
		return DexBridge.startMeasureIfSDKEnabled(measureKey);
	}

	// A disabled SDK leaves only the "disabled" message, without cause or close code.
	private InvalidDataException(int closecode, String s, Throwable t, boolean withCause, boolean enabled) {
		// Only the message goes to super, and the cause is attached separately so the withCause
		// flag can skip it. Because super did not set a cause, the single initCause call below is
		// permitted, even with a null t.
		super(enabled ? s : "SafeDK: SDK org.java_websocket has been disabled");
		// The early return leaves closecode at 0 and the cause unset.
		if (!enabled) {
			return;
		}
		// withCause is false for the (int) and (int, String) overloads. Their cause stays
		// uninitialized, so a caller may still attach one later with initCause.
		if (withCause) {
			initCause(t);
		}
		this.closecode = closecode;
	}

	/**
	 * The stats parameter is never read. It only makes the public constructor's logging run first
	 * and keeps this signature distinct.
	 */
	private InvalidDataException(int closecode, StartTimeStats stats) {
		this(closecode, null, null, false, startMeasureIfEnabled("JavaWebSocket|SafeDK: Execution> Lorg/java_websocket/exceptions/InvalidDataException;-><init>(I)V", "org.java_websocket|Lorg/java_websocket/exceptions/InvalidDataException;-><init>(I)V"));
	}

	public int safedk_InvalidDataException_getCloseCode_43ac5c7d1ade49bd6f2eaa2e0d4ed0f1() {
		return closecode;
	}

	private InvalidDataException(int closecode, String s, StartTimeStats stats) {
		this(closecode, s, null, false, startMeasureIfEnabled("JavaWebSocket|SafeDK: Execution> Lorg/java_websocket/exceptions/InvalidDataException;-><init>(ILjava/lang/String;)V", "org.java_websocket|Lorg/java_websocket/exceptions/InvalidDataException;-><init>(ILjava/lang/String;)V"));
	}

	private InvalidDataException(int closecode, Throwable t, StartTimeStats stats) {
		// The message is derived from the cause. For example, t = new IOException("x") gives the
		// message "java.io.IOException: x", while a null t gives a null message and a cause
		// initialized to null.
		this(closecode, t == null ? null : t.toString(), t, true, startMeasureIfEnabled("JavaWebSocket|SafeDK: Execution> Lorg/java_websocket/exceptions/InvalidDataException;-><init>(ILjava/lang/Throwable;)V", "org.java_websocket|Lorg/java_websocket/exceptions/InvalidDataException;-><init>(ILjava/lang/Throwable;)V"));
	}

	private InvalidDataException(int closecode, String s, Throwable t, StartTimeStats stats) {
		this(closecode, s, t, true, startMeasureIfEnabled("JavaWebSocket|SafeDK: Execution> Lorg/java_websocket/exceptions/InvalidDataException;-><init>(ILjava/lang/String;Ljava/lang/Throwable;)V", "org.java_websocket|Lorg/java_websocket/exceptions/InvalidDataException;-><init>(ILjava/lang/String;Ljava/lang/Throwable;)V"));
	}

	public InvalidDataException(int closecode) {
		this(closecode, executionStats("JavaWebSocket|SafeDK: Execution> Lorg/java_websocket/exceptions/InvalidDataException;-><init>(I)V"));
		// The key here is the measure key passed to startMeasureIfEnabled, without its
		// "org.java_websocket|" prefix.
		StartTimeStats.getInstance().stopMeasure("Lorg/java_websocket/exceptions/InvalidDataException;-><init>(I)V");
	}

	public InvalidDataException(int closecode, String s) {
		this(closecode, s, executionStats("JavaWebSocket|SafeDK: Execution> Lorg/java_websocket/exceptions/InvalidDataException;-><init>(ILjava/lang/String;)V"));
		StartTimeStats.getInstance().stopMeasure("Lorg/java_websocket/exceptions/InvalidDataException;-><init>(ILjava/lang/String;)V");
	}

	public InvalidDataException(int closecode, String s, Throwable t) {
		this(closecode, s, t, executionStats("JavaWebSocket|SafeDK: Execution> Lorg/java_websocket/exceptions/InvalidDataException;-><init>(ILjava/lang/String;Ljava/lang/Throwable;)V"));
		StartTimeStats.getInstance().stopMeasure("Lorg/java_websocket/exceptions/InvalidDataException;-><init>(ILjava/lang/String;Ljava/lang/Throwable;)V");
	}

	public InvalidDataException(int closecode, Throwable t) {
		this(closecode, t, executionStats("JavaWebSocket|SafeDK: Execution> Lorg/java_websocket/exceptions/InvalidDataException;-><init>(ILjava/lang/Throwable;)V"));
		StartTimeStats.getInstance().stopMeasure("Lorg/java_websocket/exceptions/InvalidDataException;-><init>(ILjava/lang/Throwable;)V");
	}

	public int getCloseCode() {
		Logger.d("JavaWebSocket|SafeDK: Execution> Lorg/java_websocket/exceptions/InvalidDataException;->getCloseCode()I");
		// When disabled, this returns 0 without reading the field or timing the call.
		if (!DexBridge.isSDKEnabled("org.java_websocket")) {
			return 0;
		}
		StartTimeStats instance = StartTimeStats.getInstance();
		instance.startMeasure("org.java_websocket", "Lorg/java_websocket/exceptions/InvalidDataException;->getCloseCode()I");
		// This reads the field through the public safedk_ accessor, which returns closecode
		// without any logging or timing.
		int response = safedk_InvalidDataException_getCloseCode_43ac5c7d1ade49bd6f2eaa2e0d4ed0f1();
		instance.stopMeasure("Lorg/java_websocket/exceptions/InvalidDataException;->getCloseCode()I");
		return response;
	}
}
