package ads

import android.app.Activity

/**
 * How the consent flow runs: whether it is presented automatically, the Activity it shows on, the
 * app's privacy policy link, and the listener told when the flow is dismissed.
 */
class ConsentFlowConfig @JvmOverloads constructor(
    /** False turns off the automatic present when the manager's settings arrive. */
    val isEnabled: Boolean = true
) {
    /** The Activity the flow shows on; null uses the one in front. */
    var activity: Activity? = null

    /**
     * Set only through withDismissListener; when null, nobody is told of the dismiss.
     */
    var dismissListener: DismissListener? = null
        private set

    /**
     * Set only through withPrivacyPolicy; null until then.
     */
    var privacyPolicyUrl: String? = null
        private set

    /**
     * The with* methods return this, so the calls chain.
     */
    fun withDismissListener(listener: DismissListener?): ConsentFlowConfig = apply { dismissListener = listener }

    fun withUIContext(activity: Activity?): ConsentFlowConfig = apply { this.activity = activity }

    fun withPrivacyPolicy(url: String?): ConsentFlowConfig = apply { privacyPolicyUrl = url }

    fun interface DismissListener {
        /** Runs on the main thread with the user's consent state: 0 undefined, 1 accepted, 2 denied. */
        fun onConsentFlowDismissed(status: Int)
    }
}
