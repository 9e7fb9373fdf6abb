/*
 * Reads what a bid request reports about the device and the app once, in the constructor, so each
 * value stays fixed for the object's life.
 */
package com.velvovik.internal.services

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Configuration
import android.provider.Settings
import android.telephony.TelephonyManager
import java.security.MessageDigest
import java.util.Locale

/** What a bid request tells of the device and the app, read once from the system. */
@SuppressLint("HardwareIds")
class DeviceInfo(context: Context) {
    /**
     * The default locale's country, or null when its code is empty.
     */
    val country: String? = Locale.getDefault().country.ifEmpty { null }
    val userAgent: String = System.getProperty("http.agent") ?: ""
    /** The advertising id needs Google Play services, which this library doesn't use. */
    val advertisingId: String? = null
    val limitAdTracking: Int = if (advertisingId == null) 1 else 0
    val ipAddress: String? = null
    val ipv6Address: String? = null
    /** OpenRTB device type: 5 tablet, 4 phone. */
    val deviceType: Int = if (context.resources.configuration.screenLayout and
        Configuration.SCREENLAYOUT_SIZE_MASK >= Configuration.SCREENLAYOUT_SIZE_LARGE) 5 else 4
    /**
     * Empty when there is no TelephonyManager or no operator name.
     */
    val carrier: String = (context.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager)
        ?.networkOperatorName ?: ""
    val vendorId: String? = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
    val dpidMd5: String? = vendorId?.let { md5(it) }
    val secureRequest: Int = 1
    val appName: String? = context.applicationInfo?.let {
        context.packageManager.getApplicationLabel(it).toString()
    }
    /**
     * Any failure, such as the package not being found, gives null.
     */
    val appVersion: String? = try {
        context.packageManager.getPackageInfo(context.packageName, 0).versionName
    } catch (e: Exception) {
        null
    }

    private fun md5(value: String): String {
        val digest = MessageDigest.getInstance("MD5").digest(value.toByteArray())
        // Each byte becomes two lowercase hex digits, with negative bytes read as unsigned (-1
        // gives ff), so the 16-byte digest is a 32-character string.
        return digest.joinToString("") { "%02x".format(it) }
    }
}
