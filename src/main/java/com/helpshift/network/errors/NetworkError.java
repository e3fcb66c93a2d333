package com.helpshift.network.errors;

import com.helpshift.common.domain.network.NetworkErrorCodes;

/**
 * Error wrapper class used to communicate errors that happen during
 * network requests
 */
public class NetworkError extends Exception {

    /**
     * An error code from
     * {@link com.helpshift.common.domain.network.NetworkErrorCodes}
     */
    private Integer reason = NetworkErrorCodes.GENERIC_NETWORK_ERROR;

    public NetworkError(Integer reason) {
        super();
        // A null reason passed here replaces the GENERIC_NETWORK_ERROR default, so getReason() can
        // then return null.
        this.reason = reason;
    }

    public NetworkError(Integer reason, String message) {
        super(message);
        this.reason = reason;
    }

    public NetworkError(Integer reason, Throwable cause) {
        super(cause);
        this.reason = reason;
    }


    /**
     * Constructors that take no reason leave it at GENERIC_NETWORK_ERROR.
     */
    public NetworkError(String message, Throwable cause) {
        super(message, cause);
    }

    public NetworkError(Throwable cause) {
        super(cause);
    }

    /**
     * The network error code {@link com.helpshift.common.domain.network.NetworkErrorCodes}
     */
    public Integer getReason() {
        return reason;
    }
}
