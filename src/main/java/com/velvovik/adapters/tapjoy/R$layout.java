/*
 * Maps 33 layout names to fixed int identifiers held as compile-time constants, so reading classes
 * receive copies of the numbers when they compile and see a changed value only after recompiling.
 * Values ascend from 2131558487 to 2131558524 without repeats, in three stretches of two, four and
 * twenty-seven fields.
 */
package com.velvovik.adapters.tapjoy;

public final class R$layout {
   /**
    * The first two values, 2131558487 and 2131558488, are consecutive; no field here holds
    * 2131558489.
    */
   public static final int mbridge_bt_container = 2131558487;
   public static final int mbridge_cm_alertview = 2131558488;
   public static final int mbridge_cm_feedbackview = 2131558490;
   public static final int mbridge_cm_loading_layout = 2131558491;
   public static final int mbridge_interstitial_activity = 2131558492;
   public static final int mbridge_more_offer_activity = 2131558493;
   /**
    * After mbridge_more_offer_activity at 2131558493 the numbering resumes at 2131558498, and the
    * 27 fields from here to the end are consecutive.
    */
   public static final int mbridge_order_layout_item = 2131558498;
   public static final int mbridge_order_layout_list_landscape = 2131558499;
   public static final int mbridge_order_layout_list_portrait = 2131558500;
   public static final int mbridge_playercommon_player_view = 2131558501;
   public static final int mbridge_reward_activity_video_templete = 2131558502;
   public static final int mbridge_reward_activity_video_templete_transparent = 2131558503;
   public static final int mbridge_reward_clickable_cta = 2131558504;
   public static final int mbridge_reward_end_card_layout_landscape = 2131558505;
   public static final int mbridge_reward_end_card_layout_portrait = 2131558506;
   public static final int mbridge_reward_end_card_more_offer_item = 2131558507;
   public static final int mbridge_reward_endcard_h5 = 2131558508;
   public static final int mbridge_reward_endcard_native_half_landscape = 2131558509;
   public static final int mbridge_reward_endcard_native_half_portrait = 2131558510;
   public static final int mbridge_reward_endcard_native_hor = 2131558511;
   public static final int mbridge_reward_endcard_native_land = 2131558512;
   public static final int mbridge_reward_endcard_vast = 2131558513;
   public static final int mbridge_reward_layer_floor = 2131558514;
   /**
    * floor_302, floor_802 and floor_904 hold consecutive values 2131558515 to 2131558517; their
    * trailing digits bear no relation to the stored values.
    */
   public static final int mbridge_reward_layer_floor_302 = 2131558515;
   public static final int mbridge_reward_layer_floor_802 = 2131558516;
   public static final int mbridge_reward_layer_floor_904 = 2131558517;
   public static final int mbridge_reward_layer_floor_bottom = 2131558518;
   public static final int mbridge_reward_more_offer_view = 2131558519;
   public static final int mbridge_reward_videoend_cover = 2131558520;
   public static final int mbridge_reward_videoview_item = 2131558521;
   public static final int mbridge_reward_view_tag_item = 2131558522;
   public static final int mbridge_same_choice_one_layout_landscape = 2131558523;
   public static final int mbridge_same_choice_one_layout_portrait = 2131558524;

   private R$layout() {
   }
}
