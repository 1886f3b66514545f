package app.talnolor

/**
 * The pair of animators a container registers with a map view model: one run when the map
 * expands, one when it collapses.
 */
data class ExpandCollapseAnimators(val expand: AnimatorProvider, val collapse: AnimatorProvider)
