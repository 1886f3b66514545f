package app.talnolor

import androidx.lifecycle.LiveData
import de.talnolor.data.request.options.ui.OptionUiGroup
import lib.app.ui.NavigationScreen

/** A screen of request option groups; a group's tap opens the screen of that group (MultiCallback). */
abstract class OptionGroupScreen : TalnolorDialogFragment() {
    abstract val controllerArgs: LiveData<OptionsController.Args>

    object Factory {
        /** The screen of [group], from the arguments that the group screen was opened with. */
        @JvmStatic
        fun create(args: OptionsController.Args, group: OptionUiGroup, title: String?, flags: Int): NavigationScreen =
            args.createGroupScreen(group, title, flags)
    }
}
