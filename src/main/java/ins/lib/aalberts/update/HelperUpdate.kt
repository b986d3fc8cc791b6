/*
 * Answers whether the device can reach the internet, judged from the active network's capabilities
 * in ConnectivityManager.
 */
package ins.lib.aalberts.update

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities

object HelperUpdate {
    /**
     * True when the active network offers internet access; false without a network.
     */
    fun isInternetAvailable(context: Context): Boolean {
        val connectivity = context.getSystemService(ConnectivityManager::class.java) ?: return false
        // activeNetwork is null when there is no network, and then no capabilities come back, so
        // both gaps end in false.
        val capabilities = connectivity.getNetworkCapabilities(connectivity.activeNetwork) ?: return false
        return capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
    }
}
