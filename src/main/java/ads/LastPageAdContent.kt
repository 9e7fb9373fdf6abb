package ads

/** The app's own house ad, shown when no network has an ad. */
class LastPageAdContent(
    val headline: String,
    val adText: String,
    val destinationURL: String
)
