package app.talnolor

/**
 * A runnable whose [type] selects what it does. 1: the accessibility focus was cleared
 * ([AccessibilityFocusDelegate]): the view that had it is told, and no view holds it.
 */
class IndexedRunnable(val type: Int) : Runnable {
    override fun run() {
        when (type) {
            1 -> {
                AccessibilityFocusDelegate.FocusHelper.resetCurrentView()
                AccessibilityFocusDelegate.currentHoverView = null
            }
            else -> throw IllegalArgumentException("unknown runnable $type")
        }
    }
}
