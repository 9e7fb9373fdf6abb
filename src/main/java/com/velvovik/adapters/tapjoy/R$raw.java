/*
 * Declares no raw constants; the private constructor blocks any instance.
 */
package com.velvovik.adapters.tapjoy;

public final class R$raw {
   private R$raw() {
   }
}
