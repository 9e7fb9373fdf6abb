package ads

/** Implemented beside [AdCallback] to be told of each paid impression. */
interface ImpressionCallback {
    /**
     * ad.cpm is per thousand: one impression earns cpm / 1000.
     */
    fun onImpression(ad: AdInfo2)
}
