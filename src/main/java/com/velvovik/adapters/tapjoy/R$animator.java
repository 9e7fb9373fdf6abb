/*
 * Declares no animator constants; the private constructor blocks any instance.
 */
package com.velvovik.adapters.tapjoy;

public final class R$animator {
   private R$animator() {
   }
}
