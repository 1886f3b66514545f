package app.talnolor

/**
 * Where a navigation stands: the section and the stop within it, and whether it is running.
 */
data class NavigationProgress(val sectionIndex: Int, val stopIndex: Int, val isActive: Boolean)
