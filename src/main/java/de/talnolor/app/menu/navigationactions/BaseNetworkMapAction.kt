/*
 * Builds a network map screen from constructor values and the app config. Each instance names a
 * config key and a flag, and createScreen reads that key again on every call.
 */
package de.talnolor.app.menu.navigationactions

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentActivity
import app.talnolor.AppMainConfig
import app.talnolor.TalnolorDialogFragment
import app.talnolor.NetworkMapFragment

open class BaseNetworkMapAction(
    tag: String,
    @StringRes title: Int,
    @DrawableRes icon: Int,
    private val groupFilterKey: String,
    private val showGroupKey: Boolean
) : DefaultStackNavigationAction(tag, title, icon) {

    override fun createScreen(activity: FragmentActivity): TalnolorDialogFragment {
        // If the config has no entry for the key, this is null, and the null goes into the bundle
        // unchanged.
        val groupPrefix = AppMainConfig.instance.getString(groupFilterKey, null)

        val result = NetworkMapFragment()
        result.arguments = bundleOf(
            Pair("EXTRA_GROUP_PREFIX", groupPrefix),
            Pair("EXTRA_SHOW_GROUPKEY", showGroupKey)
        )
        return result
    }
}
