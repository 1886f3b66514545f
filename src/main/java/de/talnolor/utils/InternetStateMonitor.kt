/*
 * Shares one default-network callback among any number of connectivity listeners. The first
 * addListener registers it and removing the last listener unregisters it. Each onAvailable or
 * onLost is passed to every listener as true or false.
 */
package de.talnolor.utils

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import androidx.core.content.ContextCompat
import java.util.concurrent.CopyOnWriteArrayList

object InternetStateMonitor {
    /**
     * The list is copy-on-write, so the system callback can iterate over it while listeners are
     * added or removed on other threads.
     */
    private val listeners: MutableList<(Boolean) -> Unit> = CopyOnWriteArrayList()
    private var connectivityManager: ConnectivityManager? = null

    fun addListener(context: Context, onConnectionStateChange: (Boolean) -> Unit) {
        listeners.add(onConnectionStateChange)
        if (listeners.size == 1) {
            connectivityManager = ContextCompat.getSystemService(context, ConnectivityManager::class.java)?.apply {
                registerDefaultNetworkCallback(networkCallback)
            }
        }
        if (connectivityManager != null) {
            // A new listener is told the current state right away, not only at the next change.
            onConnectionStateChange.invoke(AppUtils.isDeviceOnline(context))
        }
    }

    fun removeListener(onConnectionStateChange: (Boolean) -> Unit) {
        listeners.remove(onConnectionStateChange)
        if (listeners.isEmpty()) {
            // runCatching absorbs the exception unregisterNetworkCallback throws when the callback
            // is not currently registered.
            runCatching {
                connectivityManager?.unregisterNetworkCallback(networkCallback)
            }
        }
    }

    private val networkCallback = object : ConnectivityManager.NetworkCallback() {
        override fun onAvailable(network: Network) {
            super.onAvailable(network)
            listeners.forEach { it.invoke(true) }
        }

        override fun onLost(network: Network) {
            super.onLost(network)
            listeners.forEach { it.invoke(false) }
        }
    }

}
