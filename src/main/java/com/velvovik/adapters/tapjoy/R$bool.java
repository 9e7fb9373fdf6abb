/*
 * Declares no bool constants; the private constructor blocks any instance.
 */
package com.velvovik.adapters.tapjoy;

public final class R$bool {
   private R$bool() {
   }
}
