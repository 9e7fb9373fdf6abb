/*
 * Declares no xml constants; the private constructor blocks any instance.
 */
package com.velvovik.adapters.tapjoy;

public final class R$xml {
   private R$xml() {
   }
}
