package de.talnolor.app.menu

import androidx.activity.ComponentActivity
import app.talnolor.ViewNavigation

/**
 * A [NavigationAction] is a component of a [NavigationMenuProvider] that provides
 * metadata about one button in the navigation menu.
 */
interface NavigationAction {

    /**
     * @return the icon to show for this action
     */
    val icon: Int

    /**
     * @return the title resource used for this action
     */
    val title: Int

    /**
     * @return whether the drawer item should show a badge or not
     */
    val hasBadge: Boolean

    /**
     * @return a tag that uniquely identifies the screen to open
     */
    val tag: String

    /**
     * Should be called when the user selected this NavigationAction.
     *
     * @param activity   A context from which to execute navigation
     * @param navigation The [ViewNavigation] object used to perform navigation
     */
    fun execute(activity: ComponentActivity, navigation: ViewNavigation)

}
