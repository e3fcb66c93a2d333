/*
 * Wraps a WebSocketError, an optional message and an optional cause in a checked exception whose
 * construction and error lookup are logged and timed through Logger, StartTimeStats and DexBridge.
 * Each public constructor follows three steps. An argument expression logs the call, a private
 * overload starts timing and learns from DexBridge whether com.helpshift is enabled, and a boolean
 * overload stores the error and cause only when it is. The package-visible static helpers and
 * SDK_DISABLED_MESSAGE are shared with OpeningHandshakeException, which repeats this sequence.
 * getError follows the same check-then-measure shape around getErrorUnmeasured.
 */
package com.helpshift.websockets;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

/**
 * An exception which is designed to contain a {@link WebSocketError} value.
 */
public class WebSocketException extends Exception
{
    //-----------------------------------------------------------------------
    // Constants
    //-----------------------------------------------------------------------

    /**
     * Serial version UID of this class.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Message used when the SDK has been disabled.
     */
    static final String SDK_DISABLED_MESSAGE = "SafeDK: SDK com.helpshift has been disabled";


    //-----------------------------------------------------------------------
    // Variables
    //-----------------------------------------------------------------------

    /**
     * The error.
     */
    private WebSocketError error;


    //-----------------------------------------------------------------------
    // Constructors
    //-----------------------------------------------------------------------

    private WebSocketException(WebSocketError error, StartTimeStats startTimeStats)
    {
        // Delegates with a null message, so an enabled exception built from an error alone has no
        // detail message.
        this(startMeasureIfSDKEnabled(
                "HelpShift|SafeDK: Execution> Lcom/helpshift/websockets/WebSocketException;-><init>(Lcom/helpshift/websockets/WebSocketError;)V",
                "com.helpshift|Lcom/helpshift/websockets/WebSocketException;-><init>(Lcom/helpshift/websockets/WebSocketError;)V"),
                error, (String) null);
    }

    private WebSocketException(WebSocketError error, String message, StartTimeStats startTimeStats)
    {
        this(startMeasureIfSDKEnabled(
                "HelpShift|SafeDK: Execution> Lcom/helpshift/websockets/WebSocketException;-><init>(Lcom/helpshift/websockets/WebSocketError;Ljava/lang/String;)V",
                "com.helpshift|Lcom/helpshift/websockets/WebSocketException;-><init>(Lcom/helpshift/websockets/WebSocketError;Ljava/lang/String;)V"),
                error, message);
    }

    private WebSocketException(WebSocketError error, Throwable cause, StartTimeStats startTimeStats)
    {
        // The message is derived from the cause via Throwable.toString: an IOException with
        // message "reset" gives "java.io.IOException: reset", and a null cause gives a null
        // message.
        this(startMeasureIfSDKEnabled(
                "HelpShift|SafeDK: Execution> Lcom/helpshift/websockets/WebSocketException;-><init>(Lcom/helpshift/websockets/WebSocketError;Ljava/lang/Throwable;)V",
                "com.helpshift|Lcom/helpshift/websockets/WebSocketException;-><init>(Lcom/helpshift/websockets/WebSocketError;Ljava/lang/Throwable;)V"),
                error, cause == null ? null : cause.toString(), cause);
    }

    private WebSocketException(WebSocketError error, String message, Throwable cause, StartTimeStats startTimeStats)
    {
        this(startMeasureIfSDKEnabled(
                "HelpShift|SafeDK: Execution> Lcom/helpshift/websockets/WebSocketException;-><init>(Lcom/helpshift/websockets/WebSocketError;Ljava/lang/String;Ljava/lang/Throwable;)V",
                "com.helpshift|Lcom/helpshift/websockets/WebSocketException;-><init>(Lcom/helpshift/websockets/WebSocketError;Ljava/lang/String;Ljava/lang/Throwable;)V"),
                error, message, cause);
    }

    /**
     * Keeps the error unset and carries the SafeDK message when the SDK is disabled.
     */
    private WebSocketException(boolean sdkEnabled, WebSocketError error, String message)
    {
        // When disabled, the caller's message is replaced and error keeps its default null, so
        // getErrorUnmeasured returns null.
        super(sdkEnabled ? message : SDK_DISABLED_MESSAGE);

        if (sdkEnabled) {
            this.error = error;
        }
    }

    /**
     * Like the constructor above, also setting the cause when the SDK is enabled.
     */
    private WebSocketException(boolean sdkEnabled, WebSocketError error, String message, Throwable cause)
    {
        super(sdkEnabled ? message : SDK_DISABLED_MESSAGE);

        if (sdkEnabled) {
            // initCause is allowed here because super(String) leaves the cause uninitialized, and
            // it may succeed only once. When disabled it is skipped, so getCause returns null and
            // the caller's cause is not recorded.
            initCause(cause);
            this.error = error;
        }
    }

    /**
     * @param error
     *         {@link WebSocketError}.
     */
    public WebSocketException(WebSocketError error)
    {
        // The StartTimeStats argument exists so the call is logged before delegation; its value
        // only selects the private overload, whose own argument then starts the measure.
        this(error, startTimeStats(
                "HelpShift|SafeDK: Execution> Lcom/helpshift/websockets/WebSocketException;-><init>(Lcom/helpshift/websockets/WebSocketError;)V"));
        // Runs after the whole chain, including Exception's constructor, and closes the span
        // opened by startMeasureIfSDKEnabled under the same signature.
        StartTimeStats.getInstance().stopMeasure("Lcom/helpshift/websockets/WebSocketException;-><init>(Lcom/helpshift/websockets/WebSocketError;)V");
    }


    /**
     * @param error
     *         {@link WebSocketError}.
     *
     * @param message
     *         Detail message.
     */
    public WebSocketException(WebSocketError error, String message)
    {
        this(error, message, startTimeStats(
                "HelpShift|SafeDK: Execution> Lcom/helpshift/websockets/WebSocketException;-><init>(Lcom/helpshift/websockets/WebSocketError;Ljava/lang/String;)V"));
        StartTimeStats.getInstance().stopMeasure("Lcom/helpshift/websockets/WebSocketException;-><init>(Lcom/helpshift/websockets/WebSocketError;Ljava/lang/String;)V");
    }


    /**
     * @param error
     *         {@link WebSocketError}.
     *
     * @param message
     *         Detail message.
     *
     * @param cause
     *         Cause.
     */
    public WebSocketException(WebSocketError error, String message, Throwable cause)
    {
        this(error, message, cause, startTimeStats(
                "HelpShift|SafeDK: Execution> Lcom/helpshift/websockets/WebSocketException;-><init>(Lcom/helpshift/websockets/WebSocketError;Ljava/lang/String;Ljava/lang/Throwable;)V"));
        StartTimeStats.getInstance().stopMeasure("Lcom/helpshift/websockets/WebSocketException;-><init>(Lcom/helpshift/websockets/WebSocketError;Ljava/lang/String;Ljava/lang/Throwable;)V");
    }


    /**
     * @param error
     *         {@link WebSocketError}.
     *
     * @param cause
     *         Cause.
     */
    public WebSocketException(WebSocketError error, Throwable cause)
    {
        this(error, cause, startTimeStats(
                "HelpShift|SafeDK: Execution> Lcom/helpshift/websockets/WebSocketException;-><init>(Lcom/helpshift/websockets/WebSocketError;Ljava/lang/Throwable;)V"));
        StartTimeStats.getInstance().stopMeasure("Lcom/helpshift/websockets/WebSocketException;-><init>(Lcom/helpshift/websockets/WebSocketError;Ljava/lang/Throwable;)V");
    }


    /**
     * Logs the execution and starts measuring it if the SDK is enabled.
     */
    static boolean startMeasureIfSDKEnabled(String execution, String measureKey)
    {
        // Logs in every case, then returns DexBridge's answer, which callers pass straight in as
        // the sdkEnabled flag of the boolean constructors. The measure key is the signature
        // prefixed with "com.helpshift|".
        Logger.d(execution);
        return DexBridge.startMeasureIfSDKEnabled(measureKey);
    }


    /**
     * Logs the execution and returns the measuring instance.
     */
    static StartTimeStats startTimeStats(String execution)
    {
        // Returns the shared StartTimeStats instance only so the call can stand as a constructor
        // argument; logging is its effect.
        Logger.d(execution);
        return StartTimeStats.getInstance();
    }


    /**
     * Returns the field with no logging, SDK check or timing; getError wraps it.
     */
    public WebSocketError getErrorUnmeasured()
    {
        return error;
    }


    /**
     * Get the value of {@link WebSocketError} which caused this exception.
     */
    public WebSocketError getError()
    {
        Logger.d("HelpShift|SafeDK: Execution> Lcom/helpshift/websockets/WebSocketException;->getError()Lcom/helpshift/websockets/WebSocketError;");
        // When disabled, no measure starts and a DexBridge-built object for the WebSocketError
        // type is returned instead of the field.
        if (!DexBridge.isSDKEnabled("com.helpshift")) {
            return (WebSocketError) DexBridge.generateEmptyObject("Lcom/helpshift/websockets/WebSocketError;");
        }
        // Timing brackets only the field read, and the start and stop calls use the same signature
        // string.
        StartTimeStats startTimeStats = StartTimeStats.getInstance();
        startTimeStats.startMeasure("com.helpshift",
                "Lcom/helpshift/websockets/WebSocketException;->getError()Lcom/helpshift/websockets/WebSocketError;");
        WebSocketError result = getErrorUnmeasured();
        startTimeStats.stopMeasure("Lcom/helpshift/websockets/WebSocketException;->getError()Lcom/helpshift/websockets/WebSocketError;");
        return result;
    }
}
