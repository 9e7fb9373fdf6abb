/*
 * Holds the int IDs of string resources for Context.getString and Resources.getString, which
 * return the text for the current locale. The overload getString(id, args) formats the text with
 * java.lang.String.format rules.
 */
package com.velvovik.adapters.ironsource;

public final class R$string {
    /**
     * All values share the upper bits 0x7f12, and each must match the resource table ID for its
     * name.
     */
    public static final int mbridge_cm_feedback_btn_text = 0x7f1200dd;
    public static final int mbridge_cm_feedback_dialog_close_close = 0x7f1200de;
    public static final int mbridge_cm_feedback_dialog_close_submit = 0x7f1200df;
    public static final int mbridge_cm_feedback_dialog_content_other = 0x7f1200e3;
    public static final int mbridge_cm_feedback_dialog_title = 0x7f1200e8;
    public static final int mbridge_reward_appdesc = 0x7f1200e9;
    public static final int mbridge_reward_apptitle = 0x7f1200ea;
    public static final int mbridge_reward_clickable_cta_btntext = 0x7f1200eb;
    public static final int mbridge_reward_endcard_ad = 0x7f1200ec;
    public static final int mbridge_reward_endcard_vast_notice = 0x7f1200ed;
    public static final int mbridge_reward_heat_count_unit = 0x7f1200ee;
    public static final int mbridge_reward_install = 0x7f1200ef;
    public static final int mbridge_reward_video_view_reward_time_complete = 0x7f1200f0;
    public static final int mbridge_reward_video_view_reward_time_left = 0x7f1200f1;
    public static final int mbridge_reward_viewed_text_str = 0x7f1200f2;

    private R$string() {}
}
