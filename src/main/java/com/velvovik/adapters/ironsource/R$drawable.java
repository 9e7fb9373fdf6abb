/*
 * Maps drawable resource names to the int IDs that Android image lookups take, such as
 * Resources.getDrawable, ContextCompat.getDrawable, ImageView.setImageResource and
 * View.setBackgroundResource. The class only stores constants and keeps no state. Each value has
 * to equal the ID the resource table assigns to that name, or the wrong image loads or the lookup
 * throws Resources.NotFoundException. Drawables loaded from the same ID can share internal
 * constant state. So code that tints or alters one should call mutate() on it first, so that other
 * users of the same resource are not affected.
 */
package com.velvovik.adapters.ironsource;

public final class R$drawable {
    /**
     * All values share the upper 16 bits 0x7f08, the package and type part of an Android resource
     * ID. For mbridge_banner_close = 0x7f08013c, only the low part 0x013c identifies the entry.
     */
    public static final int mbridge_banner_close = 0x7f08013c;
    public static final int mbridge_bottom_media_control = 0x7f08013d;
    public static final int mbridge_cm_alertview_bg = 0x7f08013e;
    public static final int mbridge_cm_alertview_cancel_bg = 0x7f08013f;
    public static final int mbridge_cm_alertview_cancel_bg_nor = 0x7f080140;
    public static final int mbridge_cm_alertview_cancel_bg_pressed = 0x7f080141;
    public static final int mbridge_cm_alertview_confirm_bg = 0x7f080142;
    public static final int mbridge_cm_alertview_confirm_bg_nor = 0x7f080143;
    public static final int mbridge_cm_alertview_confirm_bg_pressed = 0x7f080144;
    /**
     * The backward, forward, refresh and exits names each come in several variants. Each variant
     * is a separate resource ID, and nothing in this class ties the variants together, so which
     * one a view shows depends on the ID the caller passes.
     */
    public static final int mbridge_cm_backward = 0x7f080145;
    public static final int mbridge_cm_backward_disabled = 0x7f080146;
    public static final int mbridge_cm_backward_nor = 0x7f080147;
    public static final int mbridge_cm_backward_selected = 0x7f080148;
    public static final int mbridge_cm_btn_shake = 0x7f080149;
    public static final int mbridge_cm_circle_50black = 0x7f08014a;
    public static final int mbridge_cm_end_animation = 0x7f08014b;
    public static final int mbridge_cm_exits = 0x7f08014c;
    public static final int mbridge_cm_exits_nor = 0x7f08014d;
    public static final int mbridge_cm_exits_selected = 0x7f08014e;
    /**
     * Like every field here, this is a compile-time constant. Its number is copied into callers
     * when they compile, so changing it here needs those callers to be rebuilt before they see the
     * change.
     */
    public static final int mbridge_cm_feedback_btn_bg = 0x7f08014f;
    public static final int mbridge_cm_feedback_choice_btn_bg = 0x7f080150;
    public static final int mbridge_cm_feedback_choice_btn_bg_nor = 0x7f080151;
    public static final int mbridge_cm_feedback_choice_btn_bg_pressed = 0x7f080152;
    public static final int mbridge_cm_feedback_dialog_view_bg = 0x7f080153;
    public static final int mbridge_cm_feedback_dialog_view_btn_bg = 0x7f080154;
    public static final int mbridge_cm_forward = 0x7f080155;
    public static final int mbridge_cm_forward_disabled = 0x7f080156;
    public static final int mbridge_cm_forward_nor = 0x7f080157;
    public static final int mbridge_cm_forward_selected = 0x7f080158;
    public static final int mbridge_cm_head = 0x7f080159;
    public static final int mbridge_cm_highlight = 0x7f08015a;
    public static final int mbridge_cm_progress = 0x7f08015b;
    public static final int mbridge_cm_progress_drawable = 0x7f08015c;
    public static final int mbridge_cm_progress_icon = 0x7f08015d;
    public static final int mbridge_cm_refresh = 0x7f08015e;
    public static final int mbridge_cm_refresh_nor = 0x7f08015f;
    public static final int mbridge_cm_refresh_selected = 0x7f080160;
    public static final int mbridge_cm_tail = 0x7f080161;
    /**
     * Java code refers to these fields by their exact spelling, as with
     * mbridge_download_message_dilaog_star_nor below. Renaming one breaks every Java reference to
     * it, even though the ID value stays the same.
     */
    public static final int mbridge_download_message_dialog_star_sel = 0x7f080164;
    public static final int mbridge_download_message_dilaog_star_nor = 0x7f080165;
    public static final int mbridge_finger_media_control = 0x7f080166;
    public static final int mbridge_icon_click_circle = 0x7f080167;
    public static final int mbridge_icon_click_hand = 0x7f080168;
    public static final int mbridge_icon_play_bg = 0x7f080169;
    public static final int mbridge_interstitial_close = 0x7f08016a;
    public static final int mbridge_interstitial_over = 0x7f08016b;
    public static final int mbridge_order_layout_list_bg = 0x7f080185;
    public static final int mbridge_reward_activity_ad_end_land_des_rl_hot = 0x7f080186;
    public static final int mbridge_reward_close = 0x7f080187;
    public static final int mbridge_reward_close_ec = 0x7f080188;
    public static final int mbridge_reward_end_close_shape_oval = 0x7f080189;
    public static final int mbridge_reward_end_land_shape = 0x7f08018a;
    public static final int mbridge_reward_end_pager_logo = 0x7f08018b;
    public static final int mbridge_reward_end_shape_oval = 0x7f08018c;
    /**
     * Each flag and title variant below has its own ID. Choosing among them by language or
     * orientation therefore happens where the ID is passed, not through Android's resource
     * qualifier matching, which only picks variants within a single ID.
     */
    public static final int mbridge_reward_flag_cn = 0x7f08018d;
    public static final int mbridge_reward_flag_en = 0x7f08018e;
    public static final int mbridge_reward_more_offer_default_bg = 0x7f08018f;
    public static final int mbridge_reward_notice = 0x7f080190;
    public static final int mbridge_reward_popview_close = 0x7f080191;
    public static final int mbridge_reward_shape_choice = 0x7f080192;
    public static final int mbridge_reward_shape_choice_rl = 0x7f080193;
    public static final int mbridge_reward_shape_end_pager = 0x7f080194;
    public static final int mbridge_reward_shape_mf_selector = 0x7f080195;
    public static final int mbridge_reward_shape_mof_like_normal = 0x7f080196;
    public static final int mbridge_reward_shape_mof_like_pressed = 0x7f080197;
    public static final int mbridge_reward_shape_order = 0x7f080198;
    public static final int mbridge_reward_shape_order_history = 0x7f080199;
    public static final int mbridge_reward_shape_progress = 0x7f08019a;
    public static final int mbridge_reward_shape_videoend_buttonbg = 0x7f08019b;
    public static final int mbridge_reward_sound_close = 0x7f08019c;
    public static final int mbridge_reward_sound_open = 0x7f08019d;
    public static final int mbridge_reward_two_title_arabia_land = 0x7f08019e;
    public static final int mbridge_reward_two_title_arabia_por = 0x7f08019f;
    public static final int mbridge_reward_two_title_en_land = 0x7f0801a0;
    public static final int mbridge_reward_two_title_en_por = 0x7f0801a1;
    public static final int mbridge_reward_two_title_france_land = 0x7f0801a2;
    public static final int mbridge_reward_two_title_france_por = 0x7f0801a3;
    public static final int mbridge_reward_two_title_germany_land = 0x7f0801a4;
    public static final int mbridge_reward_two_title_germany_por = 0x7f0801a5;
    public static final int mbridge_reward_two_title_japan_land = 0x7f0801a6;
    public static final int mbridge_reward_two_title_japan_por = 0x7f0801a7;
    public static final int mbridge_reward_two_title_korea_land = 0x7f0801a8;
    public static final int mbridge_reward_two_title_korea_por = 0x7f0801a9;
    public static final int mbridge_reward_two_title_russian_land = 0x7f0801aa;
    public static final int mbridge_reward_two_title_russian_por = 0x7f0801ab;
    /**
     * mbridge_reward_two_title_zh and mbridge_reward_two_title_zh_trad are two distinct IDs,
     * 0x7f0801ac and 0x7f0801ad. Android will not swap one for the other on its own.
     */
    public static final int mbridge_reward_two_title_zh = 0x7f0801ac;
    public static final int mbridge_reward_two_title_zh_trad = 0x7f0801ad;
    public static final int mbridge_reward_user = 0x7f0801ae;
    public static final int mbridge_reward_vast_end_close = 0x7f0801af;
    public static final int mbridge_reward_vast_end_ok = 0x7f0801b0;
    public static final int mbridge_reward_video_icon = 0x7f0801b1;
    public static final int mbridge_reward_video_progress_bg = 0x7f0801b2;
    public static final int mbridge_reward_video_progressbar_bg = 0x7f0801b3;
    public static final int mbridge_reward_video_time_count_num_bg = 0x7f0801b4;
    /**
     * ImageView.setImageResource reads and decodes the image on the calling thread. For a view,
     * that thread is the UI thread, so loading large images this way can stall the UI.
     */
    public static final int mbridge_shape_btn = 0x7f0801b5;
    public static final int mbridge_shape_line = 0x7f0801b6;
    public static final int mbridge_shape_splash_corners_14 = 0x7f0801b7;
    public static final int mbridge_slide_hand = 0x7f0801b8;
    public static final int mbridge_slide_rightarrow = 0x7f0801b9;
    public static final int mbridge_splash_adchoice = 0x7f0801ba;
    public static final int mbridge_splash_button_bg_gray = 0x7f0801bb;
    public static final int mbridge_splash_button_bg_gray_55 = 0x7f0801bc;
    public static final int mbridge_splash_button_bg_green = 0x7f0801bd;
    public static final int mbridge_splash_close_bg = 0x7f0801be;
    public static final int mbridge_splash_notice = 0x7f0801bf;
    /**
     * The star entries are three independent IDs, and the class sets no order or relation between
     * them.
     */
    public static final int mbridge_video_common_full_star = 0x7f0801c0;
    public static final int mbridge_video_common_full_while_star = 0x7f0801c1;
    /**
     * This is the highest value in the class. Values rise strictly from the first field to here,
     * so every name maps to a different ID.
     */
    public static final int mbridge_video_common_half_star = 0x7f0801c2;

    /**
     * The private constructor stops instances from being made, so these values are only reachable
     * as static constants.
     */
    private R$drawable() {}
}
