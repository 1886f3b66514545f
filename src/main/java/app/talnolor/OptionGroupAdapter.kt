package app.talnolor

import de.talnolor.data.request.options.ui.OptionUiGroup

/** The option groups of a request options screen. */
interface OptionGroupAdapter {
    interface OnGroupClickListener {
        fun onGroupClick(selectedGroup: OptionUiGroup)
    }
}
