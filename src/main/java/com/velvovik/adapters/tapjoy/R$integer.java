/*
 * Declares no integer constants; the private constructor blocks any instance.
 */
package com.velvovik.adapters.tapjoy;

public final class R$integer {
   private R$integer() {
   }
}
