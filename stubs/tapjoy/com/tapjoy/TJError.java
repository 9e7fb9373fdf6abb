// Stand-in for the Tapjoy SDK: an error of a placement request; code 204 means no content.
package com.tapjoy;

public class TJError {
    public final int code;
    public final String message;

    public TJError(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
