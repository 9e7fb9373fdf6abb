package com.velvovik.internal.services

import com.velvovik.mediation.AdapterWrapper

/**
 * Finds each network's AdapterWrapper by the network's name. The adapters are optional parts of
 * the app, so each is looked up by its class name, `com.velvovik.adapters.<package>.<Network>Adapter`,
 * and made once.
 */
object AdapterRegistry {

    private val packages = mapOf(
        "Chartboost" to "chartboost",
        "Inneractive" to "exchange",
        "InMobi" to "inmobi",
        "IronSource" to "ironsource",
        "Mintegral" to "mintegral",
        "Tapjoy" to "tapjoy",
        "Unity" to "unity",
        "Vungle" to "vungle",
        "Yandex" to "yandex"
    )

    private val wrappers = HashMap<String, AdapterWrapper?>()

    @JvmStatic
    @Synchronized
    fun findAdapter(network: String): AdapterWrapper? {
        // A null stored here counts as absent to getOrPut, so a network whose adapter class is
        // missing is looked up again on every call.
        return wrappers.getOrPut(network) {
            // This returns from findAdapter itself, so an unknown network name stores nothing in
            // the map.
            val pkg = packages[network] ?: return null
            try {
                Class.forName("com.velvovik.adapters.$pkg.${network}Adapter")
                    .getDeclaredConstructor().newInstance() as AdapterWrapper
            } catch (e: ClassNotFoundException) {
                null
            }
        }
    }
}
