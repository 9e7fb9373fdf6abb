/*
 * Holds fifteen string identifiers as static final ints, with values rising from 2131886301 to
 * 2131886322 and gaps after 2131886303 and 2131886307; the private constructor stops
 * instantiation.
 */
package com.velvovik.adapters.tapjoy;

public final class R$string {
   /**
    * Each constant is inlined into callers at compile time, so a renumbering here reaches them
    * only after recompilation.
    */
   public static final int mbridge_cm_feedback_btn_text = 2131886301;
   public static final int mbridge_cm_feedback_dialog_close_close = 2131886302;
   public static final int mbridge_cm_feedback_dialog_close_submit = 2131886303;
   public static final int mbridge_cm_feedback_dialog_content_other = 2131886307;
   public static final int mbridge_cm_feedback_dialog_title = 2131886312;
   public static final int mbridge_reward_appdesc = 2131886313;
   public static final int mbridge_reward_apptitle = 2131886314;
   public static final int mbridge_reward_clickable_cta_btntext = 2131886315;
   public static final int mbridge_reward_endcard_ad = 2131886316;
   public static final int mbridge_reward_endcard_vast_notice = 2131886317;
   public static final int mbridge_reward_heat_count_unit = 2131886318;
   public static final int mbridge_reward_install = 2131886319;
   /**
    * The complete and time-left texts sit on adjacent values 2131886320 and 2131886321 and are
    * separate constants.
    */
   public static final int mbridge_reward_video_view_reward_time_complete = 2131886320;
   public static final int mbridge_reward_video_view_reward_time_left = 2131886321;
   public static final int mbridge_reward_viewed_text_str = 2131886322;

   private R$string() {
   }
}
