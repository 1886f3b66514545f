package app.talnolor

/** A [SearchListener] that ignores every outcome; subclasses take the ones they need. */
abstract class EmptyCallback : SearchListener {

    override fun onSearchStarted(mode: SearchListener.SearchMode?, connections: ConnectionList?) {}

    override fun onLoadError(errorResult: LoadError?) {}

    override fun onCancel() {}
}
