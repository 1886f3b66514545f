package de.talnolor.app.menu

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

/**
 * Collects the entries of a menu as the menu configuration (MenuConfig.kt) declares them, in their
 * order.
 */
class NavigationMenuBuilder {

    val items: MutableList<BaseEntryBuilder> = ArrayList()

    /** Adds an entry that performs the navigation action with the given tag. */
    fun action(tag: String, @StringRes title: Int, @DrawableRes icon: Int): ActionBuilder =
        ActionBuilder(tag, title, icon).also { items.add(it) }

    /** An entry of the menu, named by its tag. */
    open class BaseEntryBuilder(val tag: String)

    /** An entry that performs a navigation action, shown with the action's title and icon. */
    class ActionBuilder(tag: String, @StringRes val title: Int, @DrawableRes val icon: Int) : BaseEntryBuilder(tag)
}
