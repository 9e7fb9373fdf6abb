/*
 * Assigns eleven dimension identifiers consecutive values from 2131165459 to 2131165469, one per
 * line in listed order. As static final ints they are inlined into any class that reads them, so a
 * changed value reaches those classes only when they are recompiled.
 */
package com.velvovik.adapters.tapjoy;

public final class R$dimen {
   public static final int mbridge_video_common_alertview_bg_padding = 2131165459;
   public static final int mbridge_video_common_alertview_button_height = 2131165460;
   public static final int mbridge_video_common_alertview_button_margintop = 2131165461;
   public static final int mbridge_video_common_alertview_button_radius = 2131165462;
   public static final int mbridge_video_common_alertview_button_textsize = 2131165463;
   public static final int mbridge_video_common_alertview_button_width = 2131165464;
   public static final int mbridge_video_common_alertview_content_margintop = 2131165465;
   public static final int mbridge_video_common_alertview_content_size = 2131165466;
   public static final int mbridge_video_common_alertview_contentview_maxwidth = 2131165467;
   public static final int mbridge_video_common_alertview_contentview_minwidth = 2131165468;
   public static final int mbridge_video_common_alertview_title_size = 2131165469;

   /**
    * Private so the class cannot be instantiated.
    */
   private R$dimen() {
   }
}
