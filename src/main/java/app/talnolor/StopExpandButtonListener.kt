package app.talnolor

import android.view.View
import de.talnolor.ui.view.ExpandView

/**
 * The expand button of a journey section's block (ConnectionDetailsListAdapter): opens and closes the block's stops
 * and describes what a next tap does ([showTextRes] while closed, [hideTextRes] while open).
 */
open class StopExpandButtonListener(expandView: ExpandView, val section: ConnectionSection) :
    ExpandView.ExpandButtonClickListener(expandView) {
    var showTextRes = 0
    var hideTextRes = 0

    override fun onButtonClick(button: View?, expandView: ExpandView, expanded: Boolean) {
        val text = if (expanded) hideTextRes else showTextRes
        if (button != null && text != 0) {
            button.contentDescription = button.context.getString(text)
        }
    }
}
