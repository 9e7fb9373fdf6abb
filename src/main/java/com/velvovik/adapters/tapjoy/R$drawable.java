/*
 * Gives each drawable name a fixed int identifier through public static final fields, forming a
 * lookup table with no behaviour of its own. Because these are compile-time constants, the Java
 * compiler copies their values into every class that reads them, so after a renumbering here those
 * classes keep the old numbers until they are recompiled. The 108 values rise down the list in
 * three contiguous runs, 2131231036 to 2131231073, 2131231076 to 2131231083 and 2131231109 to
 * 2131231170, and no two fields share a value.
 */
package com.velvovik.adapters.tapjoy;

/**
 * Declared final so it cannot be subclassed, which keeps the set of names fixed to those declared
 * here.
 */
public final class R$drawable {
   /**
    * Opens the first run; each following field is one above the previous, ending with
    * mbridge_cm_tail at 2131231073, 38 constants in all.
    */
   public static final int mbridge_banner_close = 2131231036;
   public static final int mbridge_bottom_media_control = 2131231037;
   public static final int mbridge_cm_alertview_bg = 2131231038;
   /**
    * The cancel background comes as a base entry plus _nor and _pressed variants, each with its
    * own identifier; the confirm entries below repeat that three-way pattern at 2131231042 to
    * 2131231044.
    */
   public static final int mbridge_cm_alertview_cancel_bg = 2131231039;
   public static final int mbridge_cm_alertview_cancel_bg_nor = 2131231040;
   public static final int mbridge_cm_alertview_cancel_bg_pressed = 2131231041;
   public static final int mbridge_cm_alertview_confirm_bg = 2131231042;
   public static final int mbridge_cm_alertview_confirm_bg_nor = 2131231043;
   public static final int mbridge_cm_alertview_confirm_bg_pressed = 2131231044;
   /**
    * Backward, exits, forward and refresh each have a base entry and state-named variants such as
    * _nor and _selected; every variant is a separate int, so a reference to the base value never
    * stands for a variant.
    */
   public static final int mbridge_cm_backward = 2131231045;
   public static final int mbridge_cm_backward_disabled = 2131231046;
   public static final int mbridge_cm_backward_nor = 2131231047;
   public static final int mbridge_cm_backward_selected = 2131231048;
   public static final int mbridge_cm_btn_shake = 2131231049;
   public static final int mbridge_cm_circle_50black = 2131231050;
   public static final int mbridge_cm_end_animation = 2131231051;
   public static final int mbridge_cm_exits = 2131231052;
   public static final int mbridge_cm_exits_nor = 2131231053;
   public static final int mbridge_cm_exits_selected = 2131231054;
   public static final int mbridge_cm_feedback_btn_bg = 2131231055;
   public static final int mbridge_cm_feedback_choice_btn_bg = 2131231056;
   public static final int mbridge_cm_feedback_choice_btn_bg_nor = 2131231057;
   public static final int mbridge_cm_feedback_choice_btn_bg_pressed = 2131231058;
   public static final int mbridge_cm_feedback_dialog_view_bg = 2131231059;
   public static final int mbridge_cm_feedback_dialog_view_btn_bg = 2131231060;
   public static final int mbridge_cm_forward = 2131231061;
   public static final int mbridge_cm_forward_disabled = 2131231062;
   public static final int mbridge_cm_forward_nor = 2131231063;
   public static final int mbridge_cm_forward_selected = 2131231064;
   public static final int mbridge_cm_head = 2131231065;
   public static final int mbridge_cm_highlight = 2131231066;
   public static final int mbridge_cm_progress = 2131231067;
   public static final int mbridge_cm_progress_drawable = 2131231068;
   public static final int mbridge_cm_progress_icon = 2131231069;
   public static final int mbridge_cm_refresh = 2131231070;
   public static final int mbridge_cm_refresh_nor = 2131231071;
   public static final int mbridge_cm_refresh_selected = 2131231072;
   public static final int mbridge_cm_tail = 2131231073;
   /**
    * The second run starts here at 2131231076, three above mbridge_cm_tail's 2131231073, and
    * covers eight constants up to mbridge_interstitial_over at 2131231083.
    */
   public static final int mbridge_download_message_dialog_star_sel = 2131231076;
   public static final int mbridge_download_message_dilaog_star_nor = 2131231077;
   public static final int mbridge_finger_media_control = 2131231078;
   public static final int mbridge_icon_click_circle = 2131231079;
   public static final int mbridge_icon_click_hand = 2131231080;
   public static final int mbridge_icon_play_bg = 2131231081;
   public static final int mbridge_interstitial_close = 2131231082;
   public static final int mbridge_interstitial_over = 2131231083;
   /**
    * The third run begins at 2131231109, 26 above 2131231083, and continues without gaps for 62
    * constants to the last field.
    */
   public static final int mbridge_order_layout_list_bg = 2131231109;
   public static final int mbridge_reward_activity_ad_end_land_des_rl_hot = 2131231110;
   public static final int mbridge_reward_close = 2131231111;
   public static final int mbridge_reward_close_ec = 2131231112;
   public static final int mbridge_reward_end_close_shape_oval = 2131231113;
   public static final int mbridge_reward_end_land_shape = 2131231114;
   public static final int mbridge_reward_end_pager_logo = 2131231115;
   public static final int mbridge_reward_end_shape_oval = 2131231116;
   public static final int mbridge_reward_flag_cn = 2131231117;
   public static final int mbridge_reward_flag_en = 2131231118;
   public static final int mbridge_reward_more_offer_default_bg = 2131231119;
   public static final int mbridge_reward_notice = 2131231120;
   public static final int mbridge_reward_popview_close = 2131231121;
   public static final int mbridge_reward_shape_choice = 2131231122;
   public static final int mbridge_reward_shape_choice_rl = 2131231123;
   public static final int mbridge_reward_shape_end_pager = 2131231124;
   public static final int mbridge_reward_shape_mf_selector = 2131231125;
   public static final int mbridge_reward_shape_mof_like_normal = 2131231126;
   public static final int mbridge_reward_shape_mof_like_pressed = 2131231127;
   public static final int mbridge_reward_shape_order = 2131231128;
   public static final int mbridge_reward_shape_order_history = 2131231129;
   public static final int mbridge_reward_shape_progress = 2131231130;
   public static final int mbridge_reward_shape_videoend_buttonbg = 2131231131;
   public static final int mbridge_reward_sound_close = 2131231132;
   public static final int mbridge_reward_sound_open = 2131231133;
   /**
    * Title images come in _land and _por pairs per language name, each pair on consecutive values;
    * for example, en_land is 2131231136 and en_por is 2131231137. The two zh entries at 2131231148
    * and 2131231149 carry no such pair suffix.
    */
   public static final int mbridge_reward_two_title_arabia_land = 2131231134;
   public static final int mbridge_reward_two_title_arabia_por = 2131231135;
   public static final int mbridge_reward_two_title_en_land = 2131231136;
   public static final int mbridge_reward_two_title_en_por = 2131231137;
   public static final int mbridge_reward_two_title_france_land = 2131231138;
   public static final int mbridge_reward_two_title_france_por = 2131231139;
   public static final int mbridge_reward_two_title_germany_land = 2131231140;
   public static final int mbridge_reward_two_title_germany_por = 2131231141;
   public static final int mbridge_reward_two_title_japan_land = 2131231142;
   public static final int mbridge_reward_two_title_japan_por = 2131231143;
   public static final int mbridge_reward_two_title_korea_land = 2131231144;
   public static final int mbridge_reward_two_title_korea_por = 2131231145;
   public static final int mbridge_reward_two_title_russian_land = 2131231146;
   public static final int mbridge_reward_two_title_russian_por = 2131231147;
   public static final int mbridge_reward_two_title_zh = 2131231148;
   public static final int mbridge_reward_two_title_zh_trad = 2131231149;
   public static final int mbridge_reward_user = 2131231150;
   public static final int mbridge_reward_vast_end_close = 2131231151;
   public static final int mbridge_reward_vast_end_ok = 2131231152;
   public static final int mbridge_reward_video_icon = 2131231153;
   /**
    * The near-identical names video_progress_bg at 2131231154 and video_progressbar_bg at
    * 2131231155 are distinct constants; swapping them still compiles but yields the other
    * identifier.
    */
   public static final int mbridge_reward_video_progress_bg = 2131231154;
   public static final int mbridge_reward_video_progressbar_bg = 2131231155;
   public static final int mbridge_reward_video_time_count_num_bg = 2131231156;
   public static final int mbridge_shape_btn = 2131231157;
   public static final int mbridge_shape_line = 2131231158;
   public static final int mbridge_shape_splash_corners_14 = 2131231159;
   public static final int mbridge_slide_hand = 2131231160;
   public static final int mbridge_slide_rightarrow = 2131231161;
   public static final int mbridge_splash_adchoice = 2131231162;
   public static final int mbridge_splash_button_bg_gray = 2131231163;
   public static final int mbridge_splash_button_bg_gray_55 = 2131231164;
   public static final int mbridge_splash_button_bg_green = 2131231165;
   public static final int mbridge_splash_close_bg = 2131231166;
   public static final int mbridge_splash_notice = 2131231167;
   public static final int mbridge_video_common_full_star = 2131231168;
   public static final int mbridge_video_common_full_while_star = 2131231169;
   /**
    * Closes the third run at 2131231170, the highest value in the class and the 108th constant.
    */
   public static final int mbridge_video_common_half_star = 2131231170;

   /**
    * Private, so the class is reached only through static access to its fields.
    */
   private R$drawable() {
   }
}
