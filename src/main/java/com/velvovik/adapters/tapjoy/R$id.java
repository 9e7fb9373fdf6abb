/*
 * Holds 126 int constants, one per id name, as public static final fields with no state or logic
 * around them. Every field is a compile-time constant that the compiler inlines into reading
 * classes, so a changed value takes effect in those classes only after they are recompiled. Values
 * rise down the list from 2131362170 to 2131362325 in eleven contiguous runs separated by gaps,
 * and none repeats within the class.
 */
package com.velvovik.adapters.tapjoy;

/**
 * Final and holding only constants, so the name-to-number table cannot be extended by subclassing.
 */
public final class R$id {
   /**
    * First run: 16 consecutive values, ending with mbridge_ec_layout_top at 2131362185.
    */
   public static final int mbridge_animation_click_view = 2131362170;
   public static final int mbridge_bottom_finger_bg = 2131362171;
   public static final int mbridge_bottom_icon_iv = 2131362172;
   public static final int mbridge_bottom_item_rl = 2131362173;
   public static final int mbridge_bottom_iv = 2131362174;
   public static final int mbridge_bottom_play_bg = 2131362175;
   public static final int mbridge_bottom_ration = 2131362176;
   public static final int mbridge_bottom_title_tv = 2131362177;
   public static final int mbridge_bt_container = 2131362178;
   public static final int mbridge_bt_container_root = 2131362179;
   public static final int mbridge_center_view = 2131362180;
   public static final int mbridge_choice_frl = 2131362181;
   public static final int mbridge_choice_one_countdown_tv = 2131362182;
   public static final int mbridge_cta_layout = 2131362183;
   public static final int mbridge_ec_layout_center = 2131362184;
   public static final int mbridge_ec_layout_top = 2131362185;
   /**
    * Resumes at 2131362199, 14 above 2131362185, for 12 values through mbridge_iv_logo at
    * 2131362210.
    */
   public static final int mbridge_interstitial_iv_close = 2131362199;
   public static final int mbridge_interstitial_pb = 2131362200;
   public static final int mbridge_interstitial_wv = 2131362201;
   public static final int mbridge_iv_adbanner = 2131362202;
   public static final int mbridge_iv_adbanner_bg = 2131362203;
   public static final int mbridge_iv_appicon = 2131362204;
   public static final int mbridge_iv_close = 2131362205;
   public static final int mbridge_iv_flag = 2131362206;
   public static final int mbridge_iv_icon = 2131362207;
   public static final int mbridge_iv_iconbg = 2131362208;
   public static final int mbridge_iv_link = 2131362209;
   public static final int mbridge_iv_logo = 2131362210;
   /**
    * Jumps to 2131362216; this field and the next two, up to mbridge_layout_bottomLayout at
    * 2131362218, form a run of three.
    */
   public static final int mbridge_iv_vastclose = 2131362216;
   public static final int mbridge_iv_vastok = 2131362217;
   public static final int mbridge_layout_bottomLayout = 2131362218;
   /**
    * A run of twelve from 2131362221 to mbridge_moreoffer_hls at 2131362232.
    */
   public static final int mbridge_lv_desc_tv = 2131362221;
   public static final int mbridge_lv_icon_iv = 2131362222;
   public static final int mbridge_lv_item_rl = 2131362223;
   public static final int mbridge_lv_iv = 2131362224;
   public static final int mbridge_lv_iv_bg = 2131362225;
   public static final int mbridge_lv_iv_burl = 2131362226;
   public static final int mbridge_lv_iv_cover = 2131362227;
   public static final int mbridge_lv_sv_starlevel = 2131362228;
   public static final int mbridge_lv_title_tv = 2131362229;
   public static final int mbridge_lv_tv_install = 2131362230;
   public static final int mbridge_more_offer_ll_item = 2131362231;
   public static final int mbridge_moreoffer_hls = 2131362232;
   /**
    * Six native end-card and order-camp entries occupy 2131362234 through 2131362239.
    */
   public static final int mbridge_native_ec_controller = 2131362234;
   public static final int mbridge_native_ec_layer_layout = 2131362235;
   public static final int mbridge_native_ec_layout = 2131362236;
   public static final int mbridge_native_endcard_feed_btn = 2131362237;
   public static final int mbridge_native_order_camp_controller = 2131362238;
   public static final int mbridge_native_order_camp_feed_btn = 2131362239;
   /**
    * Seven order-view and playercommon entries fill 2131362244 to 2131362250.
    */
   public static final int mbridge_order_view_h_lv = 2131362244;
   public static final int mbridge_order_view_iv_close = 2131362245;
   public static final int mbridge_order_view_lv = 2131362246;
   public static final int mbridge_order_viewed_tv = 2131362247;
   public static final int mbridge_playercommon_ll_loading = 2131362248;
   public static final int mbridge_playercommon_ll_sur_container = 2131362249;
   public static final int mbridge_playercommon_rl_root = 2131362250;
   /**
    * mbridge_progressBar and mbridge_progressBar1 differ only by the trailing digit yet hold
    * separate values, 2131362252 and 2131362253. This line opens a run of twenty that ends at
    * mbridge_rl_content, 2131362271.
    */
   public static final int mbridge_progressBar = 2131362252;
   public static final int mbridge_progressBar1 = 2131362253;
   public static final int mbridge_reward_bottom_widget = 2131362254;
   public static final int mbridge_reward_choice_one_like_iv = 2131362255;
   public static final int mbridge_reward_click_tv = 2131362256;
   public static final int mbridge_reward_cta_layout = 2131362257;
   public static final int mbridge_reward_desc_tv = 2131362258;
   public static final int mbridge_reward_end_card_item_iv = 2131362259;
   public static final int mbridge_reward_end_card_item_title_tv = 2131362260;
   public static final int mbridge_reward_end_card_like_tv = 2131362261;
   public static final int mbridge_reward_end_card_more_offer_rl = 2131362262;
   public static final int mbridge_reward_end_card_offer_title_rl = 2131362263;
   public static final int mbridge_reward_icon_riv = 2131362264;
   public static final int mbridge_reward_logo_iv = 2131362265;
   public static final int mbridge_reward_popview = 2131362266;
   public static final int mbridge_reward_root_container = 2131362267;
   public static final int mbridge_reward_segment_progressbar = 2131362268;
   public static final int mbridge_reward_stars_mllv = 2131362269;
   public static final int mbridge_reward_title_tv = 2131362270;
   public static final int mbridge_rl_content = 2131362271;
   /**
    * Resumes at 2131362273, leaving 2131362272 without a field, then runs for eight values to
    * mbridge_text_layout at 2131362280.
    */
   public static final int mbridge_rl_playing_close = 2131362273;
   public static final int mbridge_sound_switch = 2131362274;
   public static final int mbridge_sv_starlevel = 2131362275;
   public static final int mbridge_tag_icon = 2131362276;
   public static final int mbridge_tag_title = 2131362277;
   public static final int mbridge_temp_container = 2131362278;
   /**
    * mbridge_textView and mbridge_text_layout are distinct names with adjacent values 2131362279
    * and 2131362280, so a slip in case or underscore silently selects the other constant.
    */
   public static final int mbridge_textView = 2131362279;
   public static final int mbridge_text_layout = 2131362280;
   /**
    * The longest run: 32 consecutive values from 2131362282 here to the alertview scrollview entry
    * at 2131362313.
    */
   public static final int mbridge_title_layout = 2131362282;
   public static final int mbridge_top_control = 2131362283;
   public static final int mbridge_top_finger_bg = 2131362284;
   public static final int mbridge_top_icon_iv = 2131362285;
   public static final int mbridge_top_item_rl = 2131362286;
   public static final int mbridge_top_iv = 2131362287;
   public static final int mbridge_top_play_bg = 2131362288;
   public static final int mbridge_top_ration = 2131362289;
   public static final int mbridge_top_title_tv = 2131362290;
   public static final int mbridge_tv_appdesc = 2131362291;
   public static final int mbridge_tv_apptitle = 2131362292;
   public static final int mbridge_tv_count = 2131362293;
   public static final int mbridge_tv_cta = 2131362294;
   public static final int mbridge_tv_desc = 2131362295;
   public static final int mbridge_tv_install = 2131362296;
   public static final int mbridge_tv_number = 2131362297;
   public static final int mbridge_tv_number_layout = 2131362298;
   public static final int mbridge_tv_reward_status = 2131362299;
   public static final int mbridge_tv_title = 2131362300;
   public static final int mbridge_tv_vasttag = 2131362301;
   public static final int mbridge_tv_vasttitle = 2131362302;
   public static final int mbridge_vec_btn = 2131362303;
   public static final int mbridge_vec_iv_close = 2131362304;
   public static final int mbridge_vec_iv_icon = 2131362305;
   public static final int mbridge_vec_tv_desc = 2131362306;
   public static final int mbridge_vec_tv_title = 2131362307;
   public static final int mbridge_vfpv = 2131362308;
   public static final int mbridge_vfpv_fl = 2131362309;
   public static final int mbridge_video_common_alertview_cancel_button = 2131362310;
   public static final int mbridge_video_common_alertview_confirm_button = 2131362311;
   public static final int mbridge_video_common_alertview_contentview = 2131362312;
   public static final int mbridge_video_common_alertview_contentview_scrollview = 2131362313;
   /**
    * Seven values from 2131362315 through mbridge_videoview_bg at 2131362321.
    */
   public static final int mbridge_video_common_alertview_titleview = 2131362315;
   public static final int mbridge_video_progress_bar = 2131362316;
   public static final int mbridge_video_templete_container = 2131362317;
   public static final int mbridge_video_templete_progressbar = 2131362318;
   public static final int mbridge_video_templete_videoview = 2131362319;
   public static final int mbridge_video_templete_webview_parent = 2131362320;
   public static final int mbridge_videoview_bg = 2131362321;
   /**
    * The final run of three, 2131362323 to 2131362325, ends on the highest value in the class.
    */
   public static final int mbridge_viewgroup_ctaroot = 2131362323;
   public static final int mbridge_windwv_close = 2131362324;
   public static final int mbridge_windwv_content_rl = 2131362325;

   /**
    * The private constructor leaves the class as a holder of static constants only.
    */
   private R$id() {
   }
}
