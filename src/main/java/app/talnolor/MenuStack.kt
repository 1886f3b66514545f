package app.talnolor

import lib.app.navigation.screen.NavigationStack

/**
 * A navigation stack as menus, actions and gates name it: the stack that a menu entry or action
 * navigates to.
 */
interface MenuStack : NavigationStack
