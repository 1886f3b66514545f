package app.talnolor

class ProgressUpdater(
    val owner: NetworkMapService,
    val entry: NetworkMap,
    val timestamp: Long
) : Runnable {
    override fun run() {
        // The timestamp is narrowed to Int, so a value outside the Int range wraps around. The map
        // entry is updated before listeners are notified, so each listener sees the new value.
        owner.loadedMaps[entry.id] = timestamp.toInt()
        for (listener in owner.listeners) {
            listener.onMapsChanged(owner.loadedMaps)
        }
    }
}
