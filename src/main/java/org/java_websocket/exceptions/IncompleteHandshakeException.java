/*
 * An unchecked exception that carries a preferred size, with logging and timing through the SafeDK
 * Logger, DexBridge and StartTimeStats around construction and around the getter. Each public
 * constructor calls executionStats inside its this(...) argument, so the log line is written
 * before any superclass construction. It then chains to a private overload that calls
 * startMeasureIfEnabled, and the boolean that call returns decides whether the size is stored or
 * only a "disabled" message is set. After the chain returns, the public constructor calls
 * stopMeasure with the same method key.
 */
package org.java_websocket.exceptions;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

public class IncompleteHandshakeException extends RuntimeException {

	private static final long serialVersionUID = 7906596804233893092L;

	/**
	 * Stays 0 when the SDK check returns false or when the no-argument constructor is used.
	 */
	private int preferedSize;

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

	// A disabled SDK leaves only the "disabled" message and no size.
	private IncompleteHandshakeException(int preferedSize, boolean enabled) {
		// When enabled, the message is null, so getMessage() returns null in normal use.
		super(enabled ? null : "SafeDK: SDK org.java_websocket has been disabled");
		if (enabled) {
			this.preferedSize = preferedSize;
		}
	}

	/**
	 * The stats argument is never read. Taking it only forces executionStats to run before this
	 * constructor's own this(...) call.
	 */
	private IncompleteHandshakeException(int preferredSize, StartTimeStats stats) {
		this(preferredSize, startMeasureIfEnabled("JavaWebSocket|SafeDK: Execution> Lorg/java_websocket/exceptions/IncompleteHandshakeException;-><init>(I)V", "org.java_websocket|Lorg/java_websocket/exceptions/IncompleteHandshakeException;-><init>(I)V"));
	}

	public int safedk_IncompleteHandshakeException_getPreferedSize_2ec045e868395c84b54b9cf77b514ee0() {
		return preferedSize;
	}

	private IncompleteHandshakeException(StartTimeStats stats) {
		// A default size of 0 makes getPreferedSize return the same value as the disabled case.
		this(0, startMeasureIfEnabled("JavaWebSocket|SafeDK: Execution> Lorg/java_websocket/exceptions/IncompleteHandshakeException;-><init>()V", "org.java_websocket|Lorg/java_websocket/exceptions/IncompleteHandshakeException;-><init>()V"));
	}

	public IncompleteHandshakeException() {
		this(executionStats("JavaWebSocket|SafeDK: Execution> Lorg/java_websocket/exceptions/IncompleteHandshakeException;-><init>()V"));
		StartTimeStats.getInstance().stopMeasure("Lorg/java_websocket/exceptions/IncompleteHandshakeException;-><init>()V");
	}

	public IncompleteHandshakeException(int preferredSize) {
		this(preferredSize, executionStats("JavaWebSocket|SafeDK: Execution> Lorg/java_websocket/exceptions/IncompleteHandshakeException;-><init>(I)V"));
		StartTimeStats.getInstance().stopMeasure("Lorg/java_websocket/exceptions/IncompleteHandshakeException;-><init>(I)V");
	}

	public int getPreferedSize() {
		Logger.d("JavaWebSocket|SafeDK: Execution> Lorg/java_websocket/exceptions/IncompleteHandshakeException;->getPreferedSize()I");
		// When disabled, this returns 0 without reading the field or starting a measurement.
		if (!DexBridge.isSDKEnabled("org.java_websocket")) {
			return 0;
		}
		StartTimeStats instance = StartTimeStats.getInstance();
		instance.startMeasure("org.java_websocket", "Lorg/java_websocket/exceptions/IncompleteHandshakeException;->getPreferedSize()I");
		// The startMeasure and stopMeasure calls bracket only this plain field read.
		int response = safedk_IncompleteHandshakeException_getPreferedSize_2ec045e868395c84b54b9cf77b514ee0();
		instance.stopMeasure("Lorg/java_websocket/exceptions/IncompleteHandshakeException;->getPreferedSize()I");
		return response;
	}
}
