package app.talnolor

import de.talnolor.data.request.options.ui.OptionUiGroup
import lib.app.ui.NavigationScreen

/** Takes the actions of the request options screens (MultiCallback's option cases). */
interface OptionsController {
    fun submit(action: OptionsMenuAction)

    /** The arguments an options screen was opened with; they make the screen of one option group. */
    interface Args {
        fun createGroupScreen(group: OptionUiGroup, title: String?, flags: Int): NavigationScreen
    }
}
