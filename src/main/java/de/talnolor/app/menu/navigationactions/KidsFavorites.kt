/*
 * Acts directly instead of through a stack. Each time it is chosen, execute adds a new
 * KidsFavoritesScreen over the current navigation, passing the value 7.
 */
package de.talnolor.app.menu.navigationactions

import androidx.activity.ComponentActivity
import app.talnolor.KidsFavoritesScreen
import app.talnolor.ViewNavigation
import de.talnolor.spf.R

object KidsFavorites : DefaultNavigationAction("kidsapp_favorites", R.string.haf_nav_title_kidsapp_favorites, de.talnolor.android.R.drawable.haf_menu_favorites) {

    override fun execute(activity: ComponentActivity, screenNavigation: ViewNavigation) {
        screenNavigation.addScreen(KidsFavoritesScreen(), 7)
    }
}
