/*
 * Maps color resource names to the int IDs that Android color lookups take, such as
 * Resources.getColor or ContextCompat.getColor. The class holds no state and has no behavior
 * beyond these constants. Each value must stay equal to the ID the app's resource table gives that
 * name. If it does not, a lookup returns some other resource or throws
 * Resources.NotFoundException.
 */
package com.velvovik.adapters.ironsource;

public final class R$color {
    /**
     * Every value here shares the upper 16 bits 0x7f06, which in Android's resource ID layout hold
     * the package and the resource type. Only the low 16 bits pick the entry, so mbridge_black is
     * entry 0x0098.
     */
    public static final int mbridge_black = 0x7f060098;
    public static final int mbridge_black_66 = 0x7f060099;
    public static final int mbridge_black_alpha_50 = 0x7f06009a;
    public static final int mbridge_cm_feedback_dialog_chice_bg_pressed = 0x7f06009b;
    public static final int mbridge_cm_feedback_rb_text_color_color_list = 0x7f06009c;
    public static final int mbridge_color_999999 = 0x7f06009d;
    public static final int mbridge_color_cc000000 = 0x7f06009e;
    public static final int mbridge_common_white = 0x7f06009f;
    public static final int mbridge_cpb_blue = 0x7f0600a0;
    public static final int mbridge_cpb_blue_dark = 0x7f0600a1;
    public static final int mbridge_cpb_green = 0x7f0600a2;
    public static final int mbridge_cpb_green_dark = 0x7f0600a3;
    public static final int mbridge_cpb_grey = 0x7f0600a4;
    public static final int mbridge_cpb_red = 0x7f0600a5;
    public static final int mbridge_cpb_red_dark = 0x7f0600a6;
    public static final int mbridge_cpb_white = 0x7f0600a7;
    public static final int mbridge_dd_grey = 0x7f0600a8;
    public static final int mbridge_ee_grey = 0x7f0600a9;
    public static final int mbridge_interstitial_black = 0x7f0600aa;
    public static final int mbridge_interstitial_white = 0x7f0600ab;
    public static final int mbridge_more_offer_list_bg = 0x7f0600ac;
    /**
     * These are static final int fields set from literals, so Java inlines them into the classes
     * that use them at compile time. If a value here is edited, callers that are already compiled
     * keep the old number until they are rebuilt.
     */
    public static final int mbridge_purple_200 = 0x7f0600b3;
    public static final int mbridge_purple_500 = 0x7f0600b4;
    public static final int mbridge_purple_700 = 0x7f0600b5;
    public static final int mbridge_reward_black = 0x7f0600b6;
    public static final int mbridge_reward_cta_bg = 0x7f0600b7;
    public static final int mbridge_reward_desc_textcolor = 0x7f0600b8;
    public static final int mbridge_reward_endcard_hor_bg = 0x7f0600b9;
    public static final int mbridge_reward_endcard_land_bg = 0x7f0600ba;
    public static final int mbridge_reward_endcard_line_bg = 0x7f0600bb;
    public static final int mbridge_reward_endcard_vast_bg = 0x7f0600bc;
    public static final int mbridge_reward_kiloo_background = 0x7f0600bd;
    public static final int mbridge_reward_layer_text_bg = 0x7f0600be;
    public static final int mbridge_reward_minicard_bg = 0x7f0600bf;
    public static final int mbridge_reward_six_black_transparent = 0x7f0600c0;
    public static final int mbridge_reward_six_black_transparent1 = 0x7f0600c1;
    public static final int mbridge_reward_six_black_transparent2 = 0x7f0600c2;
    public static final int mbridge_reward_title_textcolor = 0x7f0600c3;
    public static final int mbridge_reward_white = 0x7f0600c4;
    public static final int mbridge_teal_200 = 0x7f0600c5;
    public static final int mbridge_teal_700 = 0x7f0600c6;
    /**
     * The alert view colors below are looked up the same way. A plain color resource can also be
     * read with Resources.getColorStateList, which wraps it in a list with a single state.
     */
    public static final int mbridge_video_common_alertview_bg = 0x7f0600c7;
    public static final int mbridge_video_common_alertview_cancel_button_bg_default = 0x7f0600c8;
    public static final int mbridge_video_common_alertview_cancel_button_bg_pressed = 0x7f0600c9;
    public static final int mbridge_video_common_alertview_cancel_button_textcolor = 0x7f0600ca;
    public static final int mbridge_video_common_alertview_confirm_button_bg_default = 0x7f0600cb;
    public static final int mbridge_video_common_alertview_confirm_button_bg_pressed = 0x7f0600cc;
    public static final int mbridge_video_common_alertview_confirm_button_textcolor = 0x7f0600cd;
    public static final int mbridge_video_common_alertview_content_textcolor = 0x7f0600ce;
    public static final int mbridge_video_common_alertview_feedback_rb_bg = 0x7f0600cf;
    public static final int mbridge_video_common_alertview_title_textcolor = 0x7f0600d0;
    /**
     * Values rise strictly in declaration order, so no two names here share an ID. Copying a
     * neighbor's value would make two names resolve to the same color.
     */
    public static final int mbridge_white = 0x7f0600d1;

    /**
     * The private constructor and the final class together mean this constant holder is never
     * instantiated or subclassed.
     */
    private R$color() {}
}
