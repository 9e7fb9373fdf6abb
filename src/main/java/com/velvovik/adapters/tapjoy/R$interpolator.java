/*
 * Declares no interpolator constants; the private constructor blocks any instance.
 */
package com.velvovik.adapters.tapjoy;

public final class R$interpolator {
   private R$interpolator() {
   }
}
