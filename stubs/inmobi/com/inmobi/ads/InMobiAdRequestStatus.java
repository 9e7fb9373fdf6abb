// Stand-in for the InMobi SDK: the outcome of an ad request.
package com.inmobi.ads;

/**
 * A request's code and message; this stub lacks some of the SDK's codes, such as INTERNAL_ERROR.
 */
public final class InMobiAdRequestStatus {
    public enum StatusCode {
        NO_ERROR,
        NO_FILL,
        REQUEST_INVALID,
        REQUEST_TIMED_OUT,
        NETWORK_UNREACHABLE,
        CONFIGURATION_ERROR,
        MISSING_REQUIRED_DEPENDENCIES,
        MONETIZATION_DISABLED,
        LOAD_WITH_RESPONSE_CALLED_WHILE_LOADING,
        EARLY_REFRESH_REQUEST,
        REPETITIVE_LOAD,
        GET_SIGNALS_CALLED_WHILE_LOADING
    }

    private final StatusCode statusCode;
    private final String message;

    public InMobiAdRequestStatus(StatusCode statusCode) {
        this(statusCode, statusCode.name());
    }

    InMobiAdRequestStatus(StatusCode statusCode, String message) {
        this.statusCode = statusCode;
        this.message = message;
    }

    public StatusCode getStatusCode() {
        return statusCode;
    }

    public String getMessage() {
        return message;
    }
}
