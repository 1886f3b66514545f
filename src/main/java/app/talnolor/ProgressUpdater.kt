package app.talnolor

class ProgressUpdater(
    val owner: NetworkMapService,
    val entry: NetworkMap,
    val progress: Long
) : Runnable {
    override fun run() {
        // The progress is narrowed to Int, so a value outside the Int range wraps around. The map
        // entry is updated before listeners are notified, so each listener sees the new value.
        owner.loadedMaps[entry.id] = progress.toInt()
        for (listener in owner.listeners) {
            listener.onMapsChanged(owner.loadedMaps)
        }
    }
}
