package app.talnolor

/**
 * The steps of a [RefreshConnectionJob] as the listeners of its [ConnectionReloadTask] hear them:
 * the loaded connection, the error or the cancel. Start and end of the request are no calls of a
 * [SearchListener].
 */
class ConnectionNotifier(private val service: ConnectionReloadTask) {

    fun onStart(connection: Connection) {}

    fun onError(error: LoadError) {
        service.listeners().forEach { it.onLoadError(error) }
    }

    fun onConnection(connection: Connection, list: ConnectionList?) {
        service.listeners().forEach { it.onDataLoaded(connection, list) }
    }

    fun onRequestFinished(connection: Connection) {}

    fun onCompleted() {}

    fun onCancel() {
        service.listeners().forEach { it.onCancel() }
    }
}
