/*
 * Stack entry tagged "favorites" that shows a new FavoritesScreen each time its stack is
 * populated, under the favorites title and icon.
 */
package de.talnolor.app.menu.navigationactions

import androidx.fragment.app.FragmentActivity
import app.talnolor.FavoritesScreen
import app.talnolor.TalnolorDialogFragment
import de.talnolor.spf.R

object Favorites : DefaultStackNavigationAction("favorites", R.string.haf_nav_title_favorites, de.talnolor.android.R.drawable.haf_menu_favorites) {

        override fun createScreen(activity: FragmentActivity): TalnolorDialogFragment {
                return FavoritesScreen()
        }
}
