/*
 * When invoked, switches the transition layout to layout 1 and marks the result list item as not
 * expanded.
 */
package app.talnolor

import de.talnolor.ui.view.MagicalTransitionLayout

class TransitionLambda(
    private val layout: MagicalTransitionLayout,
    private val controller: ResultListItem
) : Function0<Unit> {
    override fun invoke() =
        layout.run {
            setCurrentLayout(1)
            controller.expanded = false
        }
}
