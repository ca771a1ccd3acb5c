/*
 * Looks up WifiManager through the application context and returns the MAC address in its current
 * connection info, which may be null.
 */
package com.zaltelio.dafen.utils

import android.content.Context
import android.net.wifi.WifiManager

object MacUtil {
    /** The Wi-Fi MAC address as Android reports it. */
    fun getMac(context: Context): String? {
        val wifi = context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
        return wifi.connectionInfo.macAddress
    }
}
