package de.talnolor.app.menu.navigationactions

import androidx.fragment.app.FragmentActivity
import app.talnolor.NewsFeedListScreen
import app.talnolor.TalnolorDialogFragment
import de.talnolor.spf.R

/**
 * The news menu entry (tag "news"): the list of the RSS channels.
 */
object News : DefaultStackNavigationAction("news", R.string.haf_nav_title_news, de.talnolor.android.R.drawable.haf_menu_rss_inactive) {

    override fun createScreen(activity: FragmentActivity): TalnolorDialogFragment = NewsFeedListScreen()
}
