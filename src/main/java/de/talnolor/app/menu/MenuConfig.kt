package de.talnolor.app.menu

import app.talnolor.AppContextProvider
import de.talnolor.app.menu.factory.XmlBasedMenuFactory

/**
 * The shortcuts of the home screen's shortcuts module: the entries of the menu resource
 * haf_menu_shortcuts whose navigation action the app has, in their order there.
 */
fun homeModuleShortcuts(menu: NavigationMenuBuilder) {
    for (action in XmlBasedMenuFactory(AppContextProvider.getAppContext(), "shortcuts").readActions()) {
        menu.action(action.tag, action.title, action.icon)
    }
}
