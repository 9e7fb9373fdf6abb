/*
 * Holds six attribute identifiers with consecutive values 2130968823 through 2130968828; the
 * private constructor keeps the class from being instantiated.
 */
package com.velvovik.adapters.tapjoy;

public final class R$attr {
   public static final int mbridge_click = 2130968823;
   public static final int mbridge_data = 2130968824;
   public static final int mbridge_effect = 2130968825;
   public static final int mbridge_effect_strategy = 2130968826;
   public static final int mbridge_report = 2130968827;
   public static final int mbridge_strategy = 2130968828;

   private R$attr() {
   }
}
