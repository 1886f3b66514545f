package de.talnolor.app.menu.navigationactions

import androidx.fragment.app.FragmentActivity
import app.talnolor.SubscriptionsFragment
import app.talnolor.TalnolorDialogFragment
import de.talnolor.spf.R

/**
 * The push centre (tag "push"): the list of the push subscriptions; the screens it opens (messages,
 * editors, alternatives) go onto this stack.
 */
object Push : DefaultStackNavigationAction("push", R.string.haf_nav_title_push, de.talnolor.android.R.drawable.haf_menu_push) {

    override fun createScreen(activity: FragmentActivity): TalnolorDialogFragment = SubscriptionsFragment()
}
