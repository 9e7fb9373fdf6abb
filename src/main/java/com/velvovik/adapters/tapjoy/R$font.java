/*
 * Declares no font constants; the private constructor blocks any instance.
 */
package com.velvovik.adapters.tapjoy;

public final class R$font {
   private R$font() {
   }
}
