package ads

/** The app's callbacks for one shown ad; they run on the main thread. */
interface AdCallback {
    fun onShown(ad: AdInfo2)
    /**
     * No ad info is given, only the reason text.
     */
    fun onShowFailed(message: String)
    fun onClicked()
    fun onComplete()
    fun onClosed()
}
