package app.talnolor

import android.os.Bundle

/**
 * A navigation to a screen of the given class, created with the given arguments.
 */
class NavigationAction private constructor(
    @JvmField val screenClass: Class<out TalnolorDialogFragment>,
    @JvmField val arguments: Bundle?
) {
    /** A new instance of the screen with a copy of the arguments. */
    fun createScreen(): TalnolorDialogFragment {
        val screen = screenClass.getDeclaredConstructor().newInstance()
        arguments?.let { screen.arguments = Bundle(it) }
        return screen
    }

    companion object {
        @JvmStatic
        fun create(screenClass: Class<out TalnolorDialogFragment>, arguments: Bundle?): NavigationAction =
            NavigationAction(screenClass, arguments)
    }
}
