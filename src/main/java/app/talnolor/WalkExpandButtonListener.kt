package app.talnolor

import android.view.View
import de.talnolor.data.callbacks.LoadDataCallback
import de.talnolor.ui.view.ExpandView

/**
 * The expand button of a walk's block (ConnectionDetailsListAdapter): opens and closes the walk's details; opening
 * loads the walk's data (its route) the first time, [callback] hears when it is there. Setting [expanded] opens or
 * closes the block.
 */
class WalkExpandButtonListener(expandView: ExpandView, val section: ConnectionSection, val callback: LoadDataCallback) :
    ExpandView.ExpandButtonClickListener(expandView) {
    var showTextRes = 0
    var hideTextRes = 0
    var loaded = false

    var expanded: Boolean
        get() = expandView.expanded
        set(value) {
            expandView.setExpanded(value)
        }

    override fun onButtonClick(button: View?, expandView: ExpandView, expanded: Boolean) {
        val text = if (expanded) hideTextRes else showTextRes
        if (button != null && text != 0) {
            button.contentDescription = button.context.getString(text)
        }
        if (expanded && !loaded) {
            loaded = true
            section.loadJourney(LoadRequest(expandView.context), callback)
        }
    }
}
