/*
 * Shows the group when called with true; a false value never hides it again.
 */
package app.talnolor

import androidx.constraintlayout.widget.Group
import de.talnolor.utils.ViewUtils

class ErrorVisibilityListener(val group: Group) : Function1<Boolean, Unit> {
    override fun invoke(errorVisible: Boolean) {
        if (errorVisible) {
            ViewUtils.setVisible(group, true)
        }
    }
}
