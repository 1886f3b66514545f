package app.talnolor

import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import de.talnolor.data.ConnectionPushAbo
import de.talnolor.data.IntervalPushAbo
import de.talnolor.data.JourneyPushAbo
import de.talnolor.spf.R
import de.talnolor.ui.planner.screen.ConnectionDetailsScreen
import de.talnolor.utils.UiUtils
import de.talnolor.utils.putRequestParams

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
     * Opens the abo's details: a journey abo's journey, an interval abo's connections in its window, a
     * connection abo's connection (found again at the server, behind a progress dialog).
     */
    fun navigate(activity: FragmentActivity, navigation: ViewNavigation) {
        when (abo) {
            is ConnectionPushAbo -> {
                val push = ConnectionPushSubscription(activity, abo)
                val progress = AlertDialog.Builder(activity).setMessage(R.string.haf_push_load_connection).setCancelable(true)
                    .setOnCancelListener { push.connectionFlow?.job?.cancel() }.show()
                push.start(object : ConnectionPushSubscription.Listener {
                    override fun onConnection(conn: Connection, requestParams: ConnectionRequestParams) {
                        progress.dismiss()
                        val screen = ConnectionDetailsScreen()
                        screen.arguments = Bundle().apply { putRequestParams("de.talnolor.arguments.details.requestParams", requestParams) }
                        ConnectionState.forScreen(activity, screen).select(conn, requestParams)
                        navigation.push(screen, 7)
                    }

                    override fun onFailure() {
                        progress.dismiss()
                        UiUtils.showToast(activity, R.string.haf_push_load_failed)
                    }
                })
            }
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
