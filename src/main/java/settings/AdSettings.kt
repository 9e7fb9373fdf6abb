package settings

import android.location.Location
import com.velvovik.internal.impl.AdUnitController

/** The app's settings for the library, and the manager it built. */
object AdSettings {

    /** The manager that serves the app's ads, set when it is built. */
    @JvmStatic
    var manager: AdUnitController? = null

    /**
     * instance and settings both return this object, for callers of either name.
     */
    @JvmStatic
    val instance: AdSettings get() = this

    @JvmStatic
    val settings: AdSettings get() = this

    /**
     * One Targeting shared by the whole app, created with this object.
     */
    @JvmStatic
    val targeting = Targeting()

    /** Interval in seconds between interstitial shows; 0 turns the cool-down off. */
    var interstitialInterval = 0

    /** Mode 5 is manual: nothing is reset or loaded again after a show. */
    var loadingMode = 0

    var allowInterstitialFallback = true

    /** Writes the library's debug logs. */
    var debugMode = false

    var isMuted = false

    val testDeviceIds = ArrayList<String>()

    /**
     * Where bidders post their OpenRTB requests instead of their network's bid URL, such as a bid
     * server on this machine; null keeps the network's URL.
     */
    @JvmStatic
    var bidServerUrl: String? = null

    class Targeting {
        /** 0 unknown, 1 male, 2 female. */
        var gender = 0
        var age = 0
        var location: Location? = null
    }
}
