/*
 * Declares no menu constants; the private constructor blocks any instance.
 */
package com.velvovik.adapters.tapjoy;

public final class R$menu {
   private R$menu() {
   }
}
