/*
 * Carries a failed opening handshake's status line, response headers and optional body alongside
 * the WebSocketError and message held by the parent class. Each package-visible constructor first
 * logs the call in an argument expression. A private overload then asks DexBridge whether
 * com.helpshift is enabled and starts timing, and the boolean overload stores the three fields
 * only on a yes. The getters without a suffix log the call, return a fallback when the SDK is
 * disabled, and otherwise time a call to the matching Unmeasured getter.
 */
package com.helpshift.websockets;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

import java.util.List;
import java.util.Map;

/**
 * Exception raised when the WebSocket opening handshake fails.
 */
public class OpeningHandshakeException extends WebSocketException
{
    //-----------------------------------------------------------------------
    // Constants
    //-----------------------------------------------------------------------

    /**
     * Serial version UID of this class.
     */
    private static final long serialVersionUID = 1L;


    /**
     * All three stay null when the SDK was disabled at construction; body is also null when the
     * four-argument constructor was used.
     */
    private StatusLine statusLine;
    private Map<String, List<String>> headers;
    private byte[] body;

    /**
     * The trailing StartTimeStats argument only selects this overload, so that logging can run as
     * an argument expression before this(...), which must come first. A null body is passed, so
     * the four-argument form is the five-argument one without a body.
     */
    private OpeningHandshakeException(WebSocketError error, String message,
                                      StatusLine statusLine, Map<String, List<String>> headers, StartTimeStats startTimeStats) {
        this(startMeasureIfSDKEnabled(
                "HelpShift|SafeDK: Execution> Lcom/helpshift/websockets/OpeningHandshakeException;-><init>(Lcom/helpshift/websockets/WebSocketError;Ljava/lang/String;Lcom/helpshift/websockets/StatusLine;Ljava/util/Map;)V",
                "com.helpshift|Lcom/helpshift/websockets/OpeningHandshakeException;-><init>(Lcom/helpshift/websockets/WebSocketError;Ljava/lang/String;Lcom/helpshift/websockets/StatusLine;Ljava/util/Map;)V"),
                error, message, statusLine, headers, (byte[]) null);
    }

    private OpeningHandshakeException(WebSocketError error, String message,
                                      StatusLine statusLine, Map<String, List<String>> headers, byte[] body, StartTimeStats startTimeStats) {
        this(startMeasureIfSDKEnabled(
                "HelpShift|SafeDK: Execution> Lcom/helpshift/websockets/OpeningHandshakeException;-><init>(Lcom/helpshift/websockets/WebSocketError;Ljava/lang/String;Lcom/helpshift/websockets/StatusLine;Ljava/util/Map;[B)V",
                "com.helpshift|Lcom/helpshift/websockets/OpeningHandshakeException;-><init>(Lcom/helpshift/websockets/WebSocketError;Ljava/lang/String;Lcom/helpshift/websockets/StatusLine;Ljava/util/Map;[B)V"),
                error, message, statusLine, headers, body);
    }

    /**
     * Keeps the fields unset and carries the SafeDK message when the SDK is disabled.
     */
    private OpeningHandshakeException(boolean sdkEnabled, WebSocketError error, String message,
                                      StatusLine statusLine, Map<String, List<String>> headers, byte[] body) {
        // When disabled, the parent gets a null error and SDK_DISABLED_MESSAGE in place of the
        // caller's message. This calls the parent's public two-argument constructor, which runs
        // its own log-and-measure cycle inside this one.
        super(sdkEnabled ? error : null, sdkEnabled ? message : SDK_DISABLED_MESSAGE);

        // Fields are assigned only after super returns and only when enabled; otherwise they keep
        // their default null.
        if (sdkEnabled) {
            this.statusLine = statusLine;
            this.headers = headers;
            this.body = body;
        }
    }

    /**
     * Argument evaluation fixes the order: the log from startTimeStats, then the measure start in
     * the private overload, then the constructor chain, then stopMeasure here. The timed span
     * therefore covers the parent constructor as well.
     */
    OpeningHandshakeException(WebSocketError error, String message,
            StatusLine statusLine, Map<String, List<String>> headers) {
        this(error, message, statusLine, headers, startTimeStats(
                "HelpShift|SafeDK: Execution> Lcom/helpshift/websockets/OpeningHandshakeException;-><init>(Lcom/helpshift/websockets/WebSocketError;Ljava/lang/String;Lcom/helpshift/websockets/StatusLine;Ljava/util/Map;)V"));
        StartTimeStats.getInstance().stopMeasure("Lcom/helpshift/websockets/OpeningHandshakeException;-><init>(Lcom/helpshift/websockets/WebSocketError;Ljava/lang/String;Lcom/helpshift/websockets/StatusLine;Ljava/util/Map;)V");
    }


    OpeningHandshakeException(WebSocketError error, String message,
            StatusLine statusLine, Map<String, List<String>> headers, byte[] body) {
        this(error, message, statusLine, headers, body, startTimeStats(
                "HelpShift|SafeDK: Execution> Lcom/helpshift/websockets/OpeningHandshakeException;-><init>(Lcom/helpshift/websockets/WebSocketError;Ljava/lang/String;Lcom/helpshift/websockets/StatusLine;Ljava/util/Map;[B)V"));
        StartTimeStats.getInstance().stopMeasure("Lcom/helpshift/websockets/OpeningHandshakeException;-><init>(Lcom/helpshift/websockets/WebSocketError;Ljava/lang/String;Lcom/helpshift/websockets/StatusLine;Ljava/util/Map;[B)V");
    }


    /**
     * Plain field reads with no logging, SDK check or timing; the measured getters below delegate
     * to these three.
     */
    public byte[] getBodyUnmeasured()
    {
        return body;
    }


    public Map<String, List<String>> getHeadersUnmeasured()
    {
        return headers;
    }


    public StatusLine getStatusLineUnmeasured()
    {
        return statusLine;
    }


    public byte[] getBody()
    {
        Logger.d("HelpShift|SafeDK: Execution> Lcom/helpshift/websockets/OpeningHandshakeException;->getBody()[B");
        // When disabled, no timing starts and the caller receives the object DexBridge builds for
        // the byte-array type descriptor instead of the stored body.
        if (!DexBridge.isSDKEnabled("com.helpshift")) {
            return (byte[]) DexBridge.generateEmptyObject("[B");
        }
        // startMeasure and stopMeasure bracket only the field read and use the same signature
        // string, so the two calls pair up.
        StartTimeStats startTimeStats = StartTimeStats.getInstance();
        startTimeStats.startMeasure("com.helpshift", "Lcom/helpshift/websockets/OpeningHandshakeException;->getBody()[B");
        byte[] result = getBodyUnmeasured();
        startTimeStats.stopMeasure("Lcom/helpshift/websockets/OpeningHandshakeException;->getBody()[B");
        return result;
    }


    /**
     * Get the response headers from a WebSocket endpoint.
     */
    @SuppressWarnings("unchecked")
    public Map<String, List<String>> getHeaders()
    {
        Logger.d("HelpShift|SafeDK: Execution> Lcom/helpshift/websockets/OpeningHandshakeException;->getHeaders()Ljava/util/Map;");
        if (!DexBridge.isSDKEnabled("com.helpshift")) {
            return (Map<String, List<String>>) DexBridge.generateEmptyObject("Ljava/util/Map;");
        }
        StartTimeStats startTimeStats = StartTimeStats.getInstance();
        startTimeStats.startMeasure("com.helpshift",
                "Lcom/helpshift/websockets/OpeningHandshakeException;->getHeaders()Ljava/util/Map;");
        Map<String, List<String>> result = getHeadersUnmeasured();
        startTimeStats.stopMeasure("Lcom/helpshift/websockets/OpeningHandshakeException;->getHeaders()Ljava/util/Map;");
        return result;
    }


    /**
     * Get the status line from a WebSocket endpoint.
     */
    public StatusLine getStatusLine()
    {
        Logger.d("HelpShift|SafeDK: Execution> Lcom/helpshift/websockets/OpeningHandshakeException;->getStatusLine()Lcom/helpshift/websockets/StatusLine;");
        if (!DexBridge.isSDKEnabled("com.helpshift")) {
            // Unlike getBody and getHeaders, the disabled case returns null directly instead of a
            // DexBridge-built object.
            return null;
        }
        StartTimeStats startTimeStats = StartTimeStats.getInstance();
        startTimeStats.startMeasure("com.helpshift",
                "Lcom/helpshift/websockets/OpeningHandshakeException;->getStatusLine()Lcom/helpshift/websockets/StatusLine;");
        StatusLine result = getStatusLineUnmeasured();
        startTimeStats.stopMeasure("Lcom/helpshift/websockets/OpeningHandshakeException;->getStatusLine()Lcom/helpshift/websockets/StatusLine;");
        return result;
    }
}
