/*
 * Declares no array constants; the private constructor blocks any instance.
 */
package com.velvovik.adapters.tapjoy;

public final class R$array {
   private R$array() {
   }
}
