/*
 * Maps view ID names to the int IDs that Android uses to find views and refer to them. A call such
 * as View.findViewById or Activity.findViewById searches a view hierarchy for a view whose ID
 * equals one of these values. It returns null when no view in the searched tree has it. The class
 * keeps no state. Each value must match the ID the resource table gives the name, or lookups find
 * nothing or find the wrong view. Because the fields are compile-time constants, callers hold
 * their own copies of the numbers and must be rebuilt after a change here.
 */
package com.velvovik.adapters.ironsource;

public final class R$id {
    /**
     * All values share the upper bits 0x7f0a, Android's package and type part for ID resources.
     * mbridge_animation_click_view = 0x7f0a017a is told apart from its neighbors only by its low
     * part, 0x017a.
     */
    public static final int mbridge_animation_click_view = 0x7f0a017a;
    public static final int mbridge_bottom_finger_bg = 0x7f0a017b;
    public static final int mbridge_bottom_icon_iv = 0x7f0a017c;
    public static final int mbridge_bottom_item_rl = 0x7f0a017d;
    public static final int mbridge_bottom_iv = 0x7f0a017e;
    public static final int mbridge_bottom_play_bg = 0x7f0a017f;
    public static final int mbridge_bottom_ration = 0x7f0a0180;
    public static final int mbridge_bottom_title_tv = 0x7f0a0181;
    /**
     * A view ID is not tied to one layout, and several layouts may each give a view the same ID.
     * findViewById only searches the hierarchy it is called on and returns the first match it
     * finds there.
     */
    public static final int mbridge_bt_container = 0x7f0a0182;
    public static final int mbridge_bt_container_root = 0x7f0a0183;
    public static final int mbridge_center_view = 0x7f0a0184;
    public static final int mbridge_choice_frl = 0x7f0a0185;
    public static final int mbridge_choice_one_countdown_tv = 0x7f0a0186;
    public static final int mbridge_cta_layout = 0x7f0a0187;
    public static final int mbridge_ec_layout_center = 0x7f0a0188;
    public static final int mbridge_ec_layout_top = 0x7f0a0189;
    /**
     * Views that save their state, such as during configuration changes, store and restore it
     * keyed by their ID. Two views sharing one of these IDs in a single hierarchy can therefore
     * overwrite each other's saved state.
     */
    public static final int mbridge_interstitial_iv_close = 0x7f0a0197;
    public static final int mbridge_interstitial_pb = 0x7f0a0198;
    public static final int mbridge_interstitial_wv = 0x7f0a0199;
    public static final int mbridge_iv_adbanner = 0x7f0a019a;
    public static final int mbridge_iv_adbanner_bg = 0x7f0a019b;
    public static final int mbridge_iv_appicon = 0x7f0a019c;
    public static final int mbridge_iv_close = 0x7f0a019d;
    public static final int mbridge_iv_flag = 0x7f0a019e;
    public static final int mbridge_iv_icon = 0x7f0a019f;
    public static final int mbridge_iv_iconbg = 0x7f0a01a0;
    public static final int mbridge_iv_link = 0x7f0a01a1;
    public static final int mbridge_iv_logo = 0x7f0a01a2;
    public static final int mbridge_iv_vastclose = 0x7f0a01a8;
    public static final int mbridge_iv_vastok = 0x7f0a01a9;
    /**
     * Field names are case-sensitive, so mbridge_layout_bottomLayout, mbridge_progressBar and
     * mbridge_textView must be written exactly as declared.
     */
    public static final int mbridge_layout_bottomLayout = 0x7f0a01aa;
    public static final int mbridge_lv_desc_tv = 0x7f0a01ad;
    public static final int mbridge_lv_icon_iv = 0x7f0a01ae;
    public static final int mbridge_lv_item_rl = 0x7f0a01af;
    public static final int mbridge_lv_iv = 0x7f0a01b0;
    public static final int mbridge_lv_iv_bg = 0x7f0a01b1;
    public static final int mbridge_lv_iv_burl = 0x7f0a01b2;
    public static final int mbridge_lv_iv_cover = 0x7f0a01b3;
    public static final int mbridge_lv_sv_starlevel = 0x7f0a01b4;
    public static final int mbridge_lv_title_tv = 0x7f0a01b5;
    public static final int mbridge_lv_tv_install = 0x7f0a01b6;
    public static final int mbridge_more_offer_ll_item = 0x7f0a01b7;
    public static final int mbridge_moreoffer_hls = 0x7f0a01b8;
    /**
     * Any ID here is valid as the key for View.setTag(int, Object). That method throws
     * IllegalArgumentException for keys that are not application resource IDs, and these all carry
     * the application package bits.
     */
    public static final int mbridge_native_ec_controller = 0x7f0a01ba;
    public static final int mbridge_native_ec_layer_layout = 0x7f0a01bb;
    public static final int mbridge_native_ec_layout = 0x7f0a01bc;
    public static final int mbridge_native_endcard_feed_btn = 0x7f0a01bd;
    public static final int mbridge_native_order_camp_controller = 0x7f0a01be;
    public static final int mbridge_native_order_camp_feed_btn = 0x7f0a01bf;
    public static final int mbridge_order_view_h_lv = 0x7f0a01c4;
    public static final int mbridge_order_view_iv_close = 0x7f0a01c5;
    public static final int mbridge_order_view_lv = 0x7f0a01c6;
    public static final int mbridge_order_viewed_tv = 0x7f0a01c7;
    public static final int mbridge_playercommon_ll_loading = 0x7f0a01c8;
    public static final int mbridge_playercommon_ll_sur_container = 0x7f0a01c9;
    public static final int mbridge_playercommon_rl_root = 0x7f0a01ca;
    /**
     * mbridge_progressBar (0x7f0a01cc) and mbridge_progressBar1 (0x7f0a01cd) are separate IDs.
     * Looking up one never returns a view that carries the other.
     */
    public static final int mbridge_progressBar = 0x7f0a01cc;
    public static final int mbridge_progressBar1 = 0x7f0a01cd;
    public static final int mbridge_reward_bottom_widget = 0x7f0a01ce;
    public static final int mbridge_reward_choice_one_like_iv = 0x7f0a01cf;
    public static final int mbridge_reward_click_tv = 0x7f0a01d0;
    public static final int mbridge_reward_cta_layout = 0x7f0a01d1;
    public static final int mbridge_reward_desc_tv = 0x7f0a01d2;
    public static final int mbridge_reward_end_card_item_iv = 0x7f0a01d3;
    public static final int mbridge_reward_end_card_item_title_tv = 0x7f0a01d4;
    public static final int mbridge_reward_end_card_like_tv = 0x7f0a01d5;
    public static final int mbridge_reward_end_card_more_offer_rl = 0x7f0a01d6;
    public static final int mbridge_reward_end_card_offer_title_rl = 0x7f0a01d7;
    public static final int mbridge_reward_icon_riv = 0x7f0a01d8;
    public static final int mbridge_reward_logo_iv = 0x7f0a01d9;
    public static final int mbridge_reward_popview = 0x7f0a01da;
    public static final int mbridge_reward_root_container = 0x7f0a01db;
    public static final int mbridge_reward_segment_progressbar = 0x7f0a01dc;
    public static final int mbridge_reward_stars_mllv = 0x7f0a01dd;
    public static final int mbridge_reward_title_tv = 0x7f0a01de;
    public static final int mbridge_rl_content = 0x7f0a01df;
    public static final int mbridge_rl_playing_close = 0x7f0a01e1;
    public static final int mbridge_sound_switch = 0x7f0a01e2;
    public static final int mbridge_sv_starlevel = 0x7f0a01e3;
    /**
     * The two tag entries are plain ID values like the rest. Their use as view IDs or as setTag
     * keys depends on the caller, not on this class.
     */
    public static final int mbridge_tag_icon = 0x7f0a01e4;
    public static final int mbridge_tag_title = 0x7f0a01e5;
    /**
     * RelativeLayout rules and ConstraintLayout constraints refer to sibling views by IDs like
     * these. An ID used in such a rule has to be set on a view in the same parent for the rule to
     * take effect.
     */
    public static final int mbridge_temp_container = 0x7f0a01e6;
    public static final int mbridge_textView = 0x7f0a01e7;
    public static final int mbridge_text_layout = 0x7f0a01e8;
    public static final int mbridge_title_layout = 0x7f0a01ea;
    public static final int mbridge_top_control = 0x7f0a01eb;
    public static final int mbridge_top_finger_bg = 0x7f0a01ec;
    public static final int mbridge_top_icon_iv = 0x7f0a01ed;
    public static final int mbridge_top_item_rl = 0x7f0a01ee;
    public static final int mbridge_top_iv = 0x7f0a01ef;
    public static final int mbridge_top_play_bg = 0x7f0a01f0;
    public static final int mbridge_top_ration = 0x7f0a01f1;
    public static final int mbridge_top_title_tv = 0x7f0a01f2;
    public static final int mbridge_tv_appdesc = 0x7f0a01f3;
    public static final int mbridge_tv_apptitle = 0x7f0a01f4;
    public static final int mbridge_tv_count = 0x7f0a01f5;
    public static final int mbridge_tv_cta = 0x7f0a01f6;
    public static final int mbridge_tv_desc = 0x7f0a01f7;
    public static final int mbridge_tv_install = 0x7f0a01f8;
    public static final int mbridge_tv_number = 0x7f0a01f9;
    public static final int mbridge_tv_number_layout = 0x7f0a01fa;
    public static final int mbridge_tv_reward_status = 0x7f0a01fb;
    public static final int mbridge_tv_title = 0x7f0a01fc;
    public static final int mbridge_tv_vasttag = 0x7f0a01fd;
    public static final int mbridge_tv_vasttitle = 0x7f0a01fe;
    /**
     * View.generateViewId only hands out values below 0x01000000, so IDs made at run time never
     * equal any constant here.
     */
    public static final int mbridge_vec_btn = 0x7f0a01ff;
    public static final int mbridge_vec_iv_close = 0x7f0a0200;
    public static final int mbridge_vec_iv_icon = 0x7f0a0201;
    public static final int mbridge_vec_tv_desc = 0x7f0a0202;
    public static final int mbridge_vec_tv_title = 0x7f0a0203;
    public static final int mbridge_vfpv = 0x7f0a0204;
    public static final int mbridge_vfpv_fl = 0x7f0a0205;
    /**
     * The cancel and confirm button IDs differ only in their last bit, 0x7f0a0206 and 0x7f0a0207.
     * Mixing them up compiles without complaint and finds the other button.
     */
    public static final int mbridge_video_common_alertview_cancel_button = 0x7f0a0206;
    public static final int mbridge_video_common_alertview_confirm_button = 0x7f0a0207;
    public static final int mbridge_video_common_alertview_contentview = 0x7f0a0208;
    public static final int mbridge_video_common_alertview_contentview_scrollview = 0x7f0a0209;
    public static final int mbridge_video_common_alertview_titleview = 0x7f0a020b;
    public static final int mbridge_video_progress_bar = 0x7f0a020c;
    public static final int mbridge_video_templete_container = 0x7f0a020d;
    public static final int mbridge_video_templete_progressbar = 0x7f0a020e;
    public static final int mbridge_video_templete_videoview = 0x7f0a020f;
    public static final int mbridge_video_templete_webview_parent = 0x7f0a0210;
    public static final int mbridge_videoview_bg = 0x7f0a0211;
    public static final int mbridge_viewgroup_ctaroot = 0x7f0a0213;
    public static final int mbridge_windwv_close = 0x7f0a0214;
    /**
     * This is the highest value in the class. Values rise strictly in declaration order, so each
     * name here has its own ID.
     */
    public static final int mbridge_windwv_content_rl = 0x7f0a0215;

    /**
     * The private constructor keeps the class from being instantiated, and the final class cannot
     * be subclassed.
     */
    private R$id() {}
}
