/*
 * Holds the int IDs of six custom attribute resources. Every value shares the upper bits 0x7f04
 * and differs only in its low 16 bits.
 */
package com.velvovik.adapters.ironsource;

public final class R$attr {
    public static final int mbridge_click = 0x7f0400f7;
    public static final int mbridge_data = 0x7f0400f8;
    public static final int mbridge_effect = 0x7f0400f9;
    public static final int mbridge_effect_strategy = 0x7f0400fa;
    public static final int mbridge_report = 0x7f0400fb;
    public static final int mbridge_strategy = 0x7f0400fc;

    private R$attr() {}
}
