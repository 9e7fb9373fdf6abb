/*
 * Four style identifiers with consecutive values 2131952085 to 2131952088; the private constructor
 * blocks instances.
 */
package com.velvovik.adapters.tapjoy;

public final class R$style {
   public static final int mbridge_common_activity_style = 2131952085;
   public static final int mbridge_reward_theme = 2131952086;
   public static final int mbridge_transparent_common_activity_style = 2131952087;
   public static final int mbridge_transparent_theme = 2131952088;

   private R$style() {
   }
}
