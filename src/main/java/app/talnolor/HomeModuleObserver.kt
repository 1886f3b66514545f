package app.talnolor

/**
 * Told by the home screen's view model when the module views have to be set up again.
 */
interface HomeModuleObserver {
    fun refreshModuleViews()
}
