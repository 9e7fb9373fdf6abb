// Stand-in for the Chartboost SDK: why an ad could not be shown.
package com.chartboost.sdk.events;

public final class ShowError {
    public enum Code {
        INTERNAL, NO_CACHED_AD
    }

    private final Code code;
    private final Exception exception;

    public ShowError(Code code, Exception exception) {
        this.code = code;
        this.exception = exception;
    }

    public Code getCode() {
        return code;
    }

    public Exception getException() {
        return exception;
    }
}
