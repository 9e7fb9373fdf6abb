/*
 * Declares no plurals constants; the private constructor blocks any instance.
 */
package com.velvovik.adapters.tapjoy;

public final class R$plurals {
   private R$plurals() {
   }
}
