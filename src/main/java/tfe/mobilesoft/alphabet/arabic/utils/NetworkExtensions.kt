/*
 * Reports whether the device has an active connection over Wi-Fi, cellular or Ethernet. On API 23
 * and up it reads NetworkCapabilities of the active network, and on older releases it reads the
 * active NetworkInfo type. Both paths get the manager from getConnectivityManager and return false
 * as soon as a lookup yields null.
 */
package tfe.mobilesoft.alphabet.arabic.utils

import android.Manifest
import android.content.Context
import android.net.ConnectivityManager
import android.net.ConnectivityManager.TYPE_ETHERNET
import android.net.ConnectivityManager.TYPE_MOBILE
import android.net.ConnectivityManager.TYPE_WIFI
import android.net.NetworkCapabilities.TRANSPORT_CELLULAR
import android.net.NetworkCapabilities.TRANSPORT_ETHERNET
import android.net.NetworkCapabilities.TRANSPORT_WIFI
import android.os.Build
import androidx.annotation.RequiresPermission

/**
 * Callers must hold ACCESS_NETWORK_STATE. A network that reports none of the three transports
 * yields false.
 */
@RequiresPermission(Manifest.permission.ACCESS_NETWORK_STATE)
fun Context.isNetworkAvailable(): Boolean {

    val connectivityManager = getConnectivityManager()

    // VERSION_CODES.M is API 23, the level that added activeNetwork.
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

        /*
          I made it nullable to also return false if we get no active network
         */
        val activeNetwork = connectivityManager.activeNetwork ?: return false

        /*
          I made it nullable to also return false if we get no activeNetworkCapabilities
         */
        val activeNetworkCapabilities =
            connectivityManager.getNetworkCapabilities(activeNetwork) ?: return false

        // Only the transport is checked, so true means connected over one of these links, not that
        // internet access was verified.
        when {
            activeNetworkCapabilities.hasTransport(TRANSPORT_WIFI) -> true
            activeNetworkCapabilities.hasTransport(TRANSPORT_CELLULAR) -> true
            activeNetworkCapabilities.hasTransport(TRANSPORT_ETHERNET) -> true
            else -> false
        }
    } else {

        // This path is only reached below API 23. The result depends solely on the reported type.
        val activeNetworkInfo = connectivityManager.activeNetworkInfo ?: return false

        when (activeNetworkInfo.type) {
            TYPE_WIFI -> true
            TYPE_MOBILE -> true
            TYPE_ETHERNET -> true
            else -> false
        }

    }
}

/**
 * The cast types the system service as ConnectivityManager for both branches above.
 */
fun Context.getConnectivityManager() =
    getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
