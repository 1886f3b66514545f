package app.talnolor

/**
 * Hands a connection to a map's listener (a map of another version; EntriesUpdateTask case 8 runs
 * its callback): the listener takes the connection and shows it. Written from that case.
 */
class MapDataUpdater(@JvmField val listener: Listener) {

    interface Listener {
        fun setConnection(connection: Connection)
        fun showConnection(connection: Connection)
    }

    inner class MapUpdateCallback {
        val updater: MapDataUpdater
            get() = this@MapDataUpdater
    }
}
