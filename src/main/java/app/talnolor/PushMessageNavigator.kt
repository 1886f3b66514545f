package app.talnolor

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import de.talnolor.data.IntervalPushAbo
import de.talnolor.data.JourneyPushAbo

/**
 * Where the message list of the push abo [abo] leads: the editor of the abo (which its list put
 * into the view model scope [scopeName]), the abo's details and the alternatives to its
 * connection.
 */
class PushMessageNavigator(
    private val abo: MonitorSubscription,
    private val navigation: ViewNavigation,
    private val scopeName: String,
) {

    /** Opens the push editor on [abo]. */
    fun enter(abo: MonitorSubscription) {
        navigation.push(PushSubscribeScreen.newInstance(scopeName, null), 7)
    }

    /**
     * Opens the abo's details: a journey abo's journey, an interval abo's connections in its window.
     * A connection abo's connection opens in ConnectionDetailsScreen, which is not in the build yet.
     */
    fun navigate(activity: FragmentActivity, navigation: ViewNavigation) {
        when (abo) {
            is JourneyPushAbo -> navigation.push(JourneyDetailsScreen.newInstance(abo.journey, null), 7)
            is IntervalPushAbo -> navigation.push(overview(abo.reqParams, abo), 7)
        }
    }

    /** Opens the connection overview for the request of the abo's connection. */
    fun openAlternatives(activity: FragmentActivity, navigation: ViewNavigation) {
        val params = (abo as? ParamsAbo)?.reqParams ?: return
        navigation.push(overview(params, null), 7)
    }

    companion object {
        /** The navigator of [abo] for a screen [fragment] of the push centre (its navigation and view model scope). */
        @JvmStatic
        fun of(fragment: Fragment, abo: MonitorSubscription): PushMessageNavigator =
            PushMessageNavigator(abo, FragmentUtils.getNavigator(fragment), FragmentUtils.getDefaultScopeName(fragment))
    }

    private fun overview(params: ConnectionRequestParams, interval: IntervalPushAbo?): ConnectionOverviewFragment =
        ConnectionOverviewFragment().apply {
            arguments = ConnectionOverviewFragment.ConnectionOverviewArgs.createArguments(
                params, false, false, interval, false,
                !AppConfig.instance.getBoolean("PUSH_ALTERNATIVES_USE_SOT", false)
            )
        }
}
