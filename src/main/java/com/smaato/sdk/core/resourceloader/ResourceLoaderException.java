/*
 * Wraps a resource-loading failure as an exception that carries a ResourceLoader.Error and the
 * underlying Exception. Every public method first asks DexBridge whether the "com.smaato" SDK is
 * enabled. When it is, the method times a call to its matching safedk_ body method through
 * StartTimeStats and returns that result. When it is not, the method returns a fixed fallback
 * instead. The constructor, equals, hashCode and toString all use the two fields stored at
 * construction time.
 */
package com.smaato.sdk.core.resourceloader;

import androidx.annotation.NonNull;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;
import com.smaato.sdk.core.util.Objects;
import com.smaato.sdk.core.util.SdkComponentException;

/**
 * Two instances are equal only when both are exactly this class, with the same error constant and
 * reasons that Objects.equals reports as equal.
 */
public class ResourceLoaderException extends Exception implements SdkComponentException {

    /**
     * Left null on instances built while the SDK is disabled, because the private constructor
     * skips assignment then.
     */
    @NonNull
    private ResourceLoader.Error errorType;

    /**
     * Like errorType, this is null on instances built while the SDK is disabled.
     */
    @NonNull
    private Exception reason;

    /**
     * startConstructorMeasure is evaluated as an argument to this(...), so its logging and measure
     * start happen before the superclass constructor runs. The matching stopMeasure runs only
     * after delegation returns.
     */
    public ResourceLoaderException(@NonNull ResourceLoader.Error errorType, @NonNull Exception reason) {
        this(errorType, reason, startConstructorMeasure());
        StartTimeStats.getInstance().stopMeasure("Lcom/smaato/sdk/core/resourceloader/ResourceLoaderException;-><init>(Lcom/smaato/sdk/core/resourceloader/ResourceLoader$Error;Ljava/lang/Exception;)V");
    }

    // With the SDK disabled only the message is set and the fields stay unassigned.
    private ResourceLoaderException(ResourceLoader.Error errorType, Exception reason, boolean sdkEnabled) {
        // When enabled the message is null, so getMessage returns null and the error details live
        // only in the two fields.
        super(sdkEnabled ? null : "SafeDK: SDK com.smaato has been disabled");
        if (sdkEnabled) {
            // Both arguments go through Objects.requireNonNull before they are stored, and only on
            // the enabled path.
            this.errorType = Objects.requireNonNull(errorType);
            this.reason = Objects.requireNonNull(reason);
        }
    }

    // Logs the construction and starts its measurement; false when the SDK is disabled.
    private static boolean startConstructorMeasure() {
        Logger.d("SmaatoSOMASDK|SafeDK: Execution> Lcom/smaato/sdk/core/resourceloader/ResourceLoaderException;-><init>(Lcom/smaato/sdk/core/resourceloader/ResourceLoader$Error;Ljava/lang/Exception;)V");
        Logger.d("SmaatoSOMASDK|SafeDK: Execution> Lcom/smaato/sdk/core/resourceloader/ResourceLoaderException;-><init>(Lcom/smaato/sdk/core/resourceloader/ResourceLoader$Error;Ljava/lang/Exception;)V");
        // The returned flag is the sdkEnabled argument of the private constructor, so one check
        // decides both the message and whether the fields are set.
        return DexBridge.startMeasureIfSDKEnabled("com.smaato|Lcom/smaato/sdk/core/resourceloader/ResourceLoaderException;-><init>(Lcom/smaato/sdk/core/resourceloader/ResourceLoader$Error;Ljava/lang/Exception;)V");
    }

    @Override
    public boolean equals(Object o) {
        Logger.d("SmaatoSOMASDK|SafeDK: Execution> Lcom/smaato/sdk/core/resourceloader/ResourceLoaderException;->equals(Ljava/lang/Object;)Z");
        // The check comes before the body, so while the SDK is disabled even x.equals(x) returns
        // false.
        if (!DexBridge.isSDKEnabled("com.smaato")) {
            return false;
        }
        StartTimeStats.getInstance().startMeasure("com.smaato",
                "Lcom/smaato/sdk/core/resourceloader/ResourceLoaderException;->equals(Ljava/lang/Object;)Z");
        boolean bodyResult = safedk_ResourceLoaderException_equals_4c9757cbc8f4d801be3a1b4d205daf21(o);
        StartTimeStats.getInstance().stopMeasure("Lcom/smaato/sdk/core/resourceloader/ResourceLoaderException;->equals(Ljava/lang/Object;)Z");
        return bodyResult;
    }

    @NonNull
    @Override
    public ResourceLoader.Error getErrorType() {
        Logger.d("SmaatoSOMASDK|SafeDK: Execution> Lcom/smaato/sdk/core/resourceloader/ResourceLoaderException;->getErrorType()Lcom/smaato/sdk/core/resourceloader/ResourceLoader$Error;");
        if (!DexBridge.isSDKEnabled("com.smaato")) {
            // While disabled, the caller gets whatever DexBridge.generateEmptyObject builds for
            // the Error type descriptor, not the stored field.
            return (ResourceLoader.Error) DexBridge.generateEmptyObject("Lcom/smaato/sdk/core/resourceloader/ResourceLoader$Error;");
        }
        StartTimeStats.getInstance().startMeasure("com.smaato",
                "Lcom/smaato/sdk/core/resourceloader/ResourceLoaderException;->getErrorType()Lcom/smaato/sdk/core/resourceloader/ResourceLoader$Error;");
        ResourceLoader.Error bodyResult = safedk_ResourceLoaderException_getErrorType_e63ec4630cee68063b069e0ec080f4c2();
        StartTimeStats.getInstance().stopMeasure("Lcom/smaato/sdk/core/resourceloader/ResourceLoaderException;->getErrorType()Lcom/smaato/sdk/core/resourceloader/ResourceLoader$Error;");
        return bodyResult;
    }

    @NonNull
    @Override
    public Exception getReason() {
        Logger.d("SmaatoSOMASDK|SafeDK: Execution> Lcom/smaato/sdk/core/resourceloader/ResourceLoaderException;->getReason()Ljava/lang/Exception;");
        if (!DexBridge.isSDKEnabled("com.smaato")) {
            // The disabled path likewise returns a generated Exception object rather than the
            // stored reason.
            return (Exception) DexBridge.generateEmptyObject("Ljava/lang/Exception;");
        }
        StartTimeStats.getInstance().startMeasure("com.smaato",
                "Lcom/smaato/sdk/core/resourceloader/ResourceLoaderException;->getReason()Ljava/lang/Exception;");
        Exception bodyResult = safedk_ResourceLoaderException_getReason_4d52d63d719dddae801257b2a7380b4b();
        StartTimeStats.getInstance().stopMeasure("Lcom/smaato/sdk/core/resourceloader/ResourceLoaderException;->getReason()Ljava/lang/Exception;");
        return bodyResult;
    }

    @Override
    public int hashCode() {
        Logger.d("SmaatoSOMASDK|SafeDK: Execution> Lcom/smaato/sdk/core/resourceloader/ResourceLoaderException;->hashCode()I");
        if (!DexBridge.isSDKEnabled("com.smaato")) {
            // While disabled every instance hashes to the constant 0.
            return 0;
        }
        StartTimeStats.getInstance().startMeasure("com.smaato",
                "Lcom/smaato/sdk/core/resourceloader/ResourceLoaderException;->hashCode()I");
        int bodyResult = safedk_ResourceLoaderException_hashCode_7912509ceefb6ab20a66ad0b5c30bc84();
        StartTimeStats.getInstance().stopMeasure("Lcom/smaato/sdk/core/resourceloader/ResourceLoaderException;->hashCode()I");
        return bodyResult;
    }

    @Override
    public String toString() {
        // Unlike the other public methods, toString has no enabled check, so it always measures
        // and formats the fields.
        Logger.d("SmaatoSOMASDK|SafeDK: Execution> Lcom/smaato/sdk/core/resourceloader/ResourceLoaderException;->toString()Ljava/lang/String;");
        StartTimeStats.getInstance().startMeasure("com.smaato",
                "Lcom/smaato/sdk/core/resourceloader/ResourceLoaderException;->toString()Ljava/lang/String;");
        String bodyResult = safedk_ResourceLoaderException_toString_1814762d2ab0971db68aff27ca61decf();
        StartTimeStats.getInstance().stopMeasure("Lcom/smaato/sdk/core/resourceloader/ResourceLoaderException;->toString()Ljava/lang/String;");
        return bodyResult;
    }

    public boolean safedk_ResourceLoaderException_equals_4c9757cbc8f4d801be3a1b4d205daf21(Object o) {
        if (this == o) {
            return true;
        }
        // The exact class comparison means a subclass instance is never equal to this class, even
        // with identical fields.
        if (o == null || ResourceLoaderException.class != o.getClass()) {
            return false;
        }
        ResourceLoaderException that = (ResourceLoaderException) o;
        return errorType == that.errorType &&
                Objects.equals(reason, that.reason);
    }

    @NonNull
    public Enum safedk_ResourceLoaderException_getErrorType_24884d98a38d2f463bacdbe41e9c58c9() {
        return getErrorType();
    }

    @NonNull
    public ResourceLoader.Error safedk_ResourceLoaderException_getErrorType_e63ec4630cee68063b069e0ec080f4c2() {
        return errorType;
    }

    @NonNull
    public Exception safedk_ResourceLoaderException_getReason_4d52d63d719dddae801257b2a7380b4b() {
        return reason;
    }

    public int safedk_ResourceLoaderException_hashCode_7912509ceefb6ab20a66ad0b5c30bc84() {
        // Hashing exactly the two fields that equals compares keeps the hashes of equal instances
        // equal.
        return Objects.hash(errorType, reason);
    }

    public String safedk_ResourceLoaderException_toString_1814762d2ab0971db68aff27ca61decf() {
        // For an instance built while disabled both fields are null, giving
        // "ResourceLoaderException { errorType = null, reason = null }".
        return "ResourceLoaderException { " +
                "errorType = " + errorType +
                ", reason = " + reason +
                " }";
    }
}
