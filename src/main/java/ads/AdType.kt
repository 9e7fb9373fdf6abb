package ads

/**
 * Flags come from ordinal: reordering or inserting constants changes every later flag.
 */
enum class AdType {
    Banner,
    Interstitial,
    Rewarded;

    /** The bit flag of the type: 1, 2 or 4. */
    fun toFlag(): Int = 1 shl ordinal
}
