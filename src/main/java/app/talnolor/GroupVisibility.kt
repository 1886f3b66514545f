/*
 * Shows the group when called with true and does nothing when called with false.
 */
package app.talnolor

import androidx.constraintlayout.widget.Group
import de.talnolor.utils.ViewUtils

class GroupVisibility(val group: Group) : Function1<Boolean, Unit> {
    override public fun invoke(state: Boolean) {
        if (state) {
            ViewUtils.setVisible(group, true)
        }
    }
}
