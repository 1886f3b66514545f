package de.talnolor.app.menu.navigationactions

import androidx.activity.ComponentActivity
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import app.talnolor.ViewNavigation
import de.talnolor.app.menu.NavigationAction
import app.talnolor.MenuStack

/**
 * A menu entry that stands for a navigation stack: choosing it shows the stack, which fills itself
 * through populate when it is empty.
 */
abstract class StackNavigationAction(
    override val tag: String,
    @StringRes override val title: Int,
    @DrawableRes override val icon: Int
) : NavigationAction, MenuStack {

    override val hasBadge = false

    override fun execute(activity: ComponentActivity, navigation: ViewNavigation) {
        navigation.showStack(this)
    }
}
