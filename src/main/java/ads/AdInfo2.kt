package ads

/** What the app is told of a shown ad. */
interface AdInfo2 {
    val adType: AdType
    val adKey: String
    val network: String
    val count: Int
    val bidPrice: Double
    /**
     * Nullable: readers must handle an ad without a creative.
     */
    val creative: String?
    val cpm: Double
    /** Accuracy of the revenue: 0 precise, 1 floor, 2 unknown. */
    val priority: Int
    val isImpression: Boolean
}
