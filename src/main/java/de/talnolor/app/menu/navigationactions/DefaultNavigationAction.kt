/*
 * Base for menu entries that act directly through execute. It fixes hasBadge to false and lets the
 * icon default to 0.
 */
package de.talnolor.app.menu.navigationactions

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import de.talnolor.app.menu.NavigationAction

abstract class DefaultNavigationAction(
    override val tag: String,
    @StringRes override val title: Int,
    @DrawableRes override val icon: Int = 0
) : NavigationAction {

    override val hasBadge = false

}
