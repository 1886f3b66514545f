/*
 * Calls setCurrentLayout(2) on the layout, then marks the target item expanded.
 */
package app.talnolor

import de.talnolor.ui.view.MagicalTransitionLayout

class LayoutSwitchAction(
    private val layout: MagicalTransitionLayout,
    private val target: ResultListItem,
) : () -> Unit {
    override fun invoke() {
        layout.setCurrentLayout(2)
        target.expanded = true
    }
}
