/*
 * Holds two consecutive animation identifiers; the private constructor blocks any instance.
 */
package com.velvovik.adapters.tapjoy;

public final class R$anim {
   public static final int mbridge_reward_activity_open = 2130771993;
   public static final int mbridge_reward_activity_stay = 2130771994;

   private R$anim() {
   }
}
