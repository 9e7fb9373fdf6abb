/*
 * Holds the int IDs of four style and theme resources. Activity.setTheme with one of them must run
 * before the activity's views are created.
 */
package com.velvovik.adapters.ironsource;

public final class R$style {
    public static final int mbridge_common_activity_style = 0x7f1301d5;
    public static final int mbridge_reward_theme = 0x7f1301d6;
    public static final int mbridge_transparent_common_activity_style = 0x7f1301d7;
    public static final int mbridge_transparent_theme = 0x7f1301d8;

    private R$style() {}
}
