package app.talnolor

import de.talnolor.utils.Text

/**
 * A module of the home screen: its type (1..19, see UiHelpers.homeModuleName), its title and the
 * id under which its state is kept. Configured by name (HOME_MODULE_*, see HomeModuleRegistry).
 */
data class HomeModule(
    @JvmField val type: Int,
    @JvmField val title: Text,
    @JvmField val id: String
) {
    /** Whether the user shows the module on the home screen or hid it in the editor. */
    enum class HomeModuleState { VISIBLE, INVISIBLE }
}
