package com.velvovik.internal.services

import android.content.Context
import android.net.ConnectivityManager

/** The device's connection, read from ConnectivityManager. */
class NetworkState(private val contextService: ContextService) {

    @Suppress("DEPRECATION")
    private fun activeNetwork() = (contextService.getContextOrNull()
        ?.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager)?.activeNetworkInfo

    /** True while connected; also true when the state can't be read, so nothing is held back. */
    fun isConnected(): Boolean {
        return try {
            // No active network while a context exists gives false. With no context at all the
            // state is unknown, which gives true.
            activeNetwork()?.isConnected ?: (contextService.getContextOrNull() == null)
        } catch (e: SecurityException) {
            true
        }
    }

    /** The OpenRTB connection type: 0 unknown, 1 ethernet, 2 wifi, 3 cellular. */
    @Suppress("DEPRECATION")
    fun getConnectionType(): Int {
        return try {
            // Other network types, and no network at all, give 0.
            when (activeNetwork()?.type) {
                ConnectivityManager.TYPE_ETHERNET -> 1
                ConnectivityManager.TYPE_WIFI -> 2
                ConnectivityManager.TYPE_MOBILE -> 3
                else -> 0
            }
        } catch (e: SecurityException) {
            0
        }
    }
}
