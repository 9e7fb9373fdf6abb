// Stand-in for the Vungle SDK: error.a_2, the SDK's exception, which carries one of its error codes.
package com.vungle.warren.error;

public class a_2 extends Exception {
    private final int code;

    public a_2(int code) {
        super(describe(code));
        this.code = code;
    }

    /** The error's code. */
    public int b() {
        return code;
    }

    /** The stand-in's messages for the codes it raises, and the one the adapter raises (8). */
    private static String describe(int code) {
        switch (code) {
            case 1: return "No ad available for the placement";
            case 3: return "Invalid app id, placement id or banner size";
            case 4: return "No playable ad for the placement";
            case 8: return "The placement's banner is presenting or loading";
            case 9: return "The SDK is not initialized";
            case 15: return "Another ad is playing";
            default: return "Vungle error " + code;
        }
    }
}
