package de.rendavia.mticket.buyticket.productlist

/**
 * Tells a manifest-sync poll whether the sync is still running.
 */
interface ManifestSyncStatusProbe {
    fun isRunning(): Boolean
}
