// Stand-in for the Yandex Mobile Ads SDK: why a load failed; code 2 invalid request, 4 no fill.
package com.yandex.mobile.ads.common;

public final class AdRequestError {
    public static final int INVALID_REQUEST = 2;
    public static final int NO_FILL = 4;

    private final int code;
    private final String description;

    public AdRequestError(int code, String description) {
        this.code = code;
        this.description = description;
    }

    public int getCode() {
        return code;
    }

    public String getDescription() {
        return description;
    }
}
