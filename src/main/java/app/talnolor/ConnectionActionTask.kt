package app.talnolor

import android.app.ProgressDialog
import androidx.appcompat.app.AlertDialog
import de.talnolor.data.TalnolorDataTypes
import de.talnolor.data.Location
import de.talnolor.maps.LocationParams
import de.talnolor.maps.LocationParamsType
import de.talnolor.maps.events.LocationGeoEvent
import de.talnolor.maps.listener.MapEventCallback
import de.talnolor.spf.R
import de.talnolor.ui.planner.screen.ConnectionDetailsScreen
import de.talnolor.ui.view.SettingsButton
import de.talnolor.utils.AppUtils
import de.talnolor.utils.StringUtils
import de.talnolor.utils.UiUtils

class ConnectionActionTask(@JvmField val  target: Any?, @JvmField val  extra: Any?, @JvmField val payload: kotlin.Any?, val kind : Int) : Runnable {
    /**
     * Kind 4 takes the connection as extra and the request as payload, the reverse of the argument
     * order here.
     */
    constructor(b: ConnectionDetailsScreen, d1 : SearchRequest, c : Connection) : this(b, c, d1, 4)
    override fun run() {
        // The kind selects which casts are applied to target, extra and payload, so each kind must
        // be built with matching argument types.
        when(kind){
            0 -> {
                // lacks NavigationPushHelper, IndividualSection, PushDefaults, UserProfileManager and members of PushStore (aboStore, hasSubscription), AppConfig.isFeatureEnabled (another version's, in no file)
                // val b = target as NavigationPushHelper; val c = extra as Connection; val d1 = payload as ConnectionRequestParams?
                // var z : Boolean
                // // only connections with at least one section that is not an individual section qualify
                // z = AppConfig.instance.isFeatureEnabled(1) &&
                //         c.getSubscriptionState() != TalnolorDataTypes.SubscriptionState.NO && (d1 != null &&
                //         !PushStore.getInstance().hasSubscription(c)
                //         && (0 until c.sectionCount).any { c.getSection(it) !is IndividualSection })
                // // Stops unless the feature is on, the connection can be subscribed, request params
                // // exist and no subscription exists yet.
                // if (!z) return
                // val chksum = c.getChecksum(TalnolorDataTypes.ConnectionChecksumType.ANYDAY)
                // // The ANYDAY checksum finds an existing subscription for the same connection on
                // // any day, so none is created twice.
                // if (!PushStore.getInstance().aboStore.containsAbo(chksum)) {
                //     // When no subscription can be built for the connection, a notice is posted to
                //     // the UI thread instead.
                //     PushAboFactory.create(b.context, c, d1)?.let { abo ->
                //         abo.setNavigationAbo(true)
                //         (PushSubscribeDialog(b.context, PushDefaults.INSTANCE)).subscribe(abo, UserProfileManager())
                //     }  ?: AppUtils.runOnUiThread(DispatchRunnable(b, 15))
                //     }
            }
            1 -> { val c = extra as MapEventCallback; val d1 = payload as Location
                val lo = LocationParams(d1, 0, LocationParamsType.NORMAL)
                c.onLocationClicked(
                    LocationGeoEvent(
                        d1,
                        lo
                    )
                )
            }
            2 -> { val b = target as ProgressDialogHandler; val c = extra as ProgressDialog; val d1 = payload as CharSequence?
                c.dismiss()
                UiUtils.showToast(b.owner.context, d1)
            }
            3 -> {
                // lacks DetailsScreenRunnable and the push editor's members of another version (PushStore.getNotifySettings, setPartDescription, updateSettings; in no file)
                // val b = target as ConnectionDetailsScreen; val c = extra as NotifySettings?; val d1 = payload as String
                // // Without passed settings the stored ones are loaded, and the flag given to
                // // updateSettings records whether settings were passed in.
                // val zy = c ?: (PushStore.getInstance().getNotifySettings(d1))
                // zy.setPartDescription(b.pendingSubscriptionId)
                // b.subscriptionViewModel.updateSettings(zy, c != null)
                // AppUtils.runOnUiThread(DetailsScreenRunnable(b, 1))
            }
            // Disabled subscriptions only show an alert; a pending subscription asks to confirm
            // first; otherwise it subscribes at once.
            4 -> {
                // lacks OkClickListener, SubscribeClickListener, CancelClickListener, StringUtils.getConSubscriptionMessage (in no file: the details screen's PushClickListener asks this itself)
                // val b = target as ConnectionDetailsScreen; val d1 = payload as SearchRequest; val c = extra as Connection; if (b.subscriptionDisabled) { AlertDialog.Builder(b.requireContext()).setTitle(R.string.haf_pushdialog_set_connection_alert).setMessage(
                // R.string.haf_connection_subscription_disabled).setPositiveButton(
                // R.string.haf_ok, OkClickListener(4)).show()
                // } else if (b.pendingSubscriptionId != null) { AlertDialog.Builder(b.requireContext()).setTitle(R.string.haf_pushdialog_set_connection_alert).
                // setMessage(StringUtils.getConSubscriptionMessage(b.requireContext(), b.pendingSubscriptionId)).setPositiveButton(
                // R.string.haf_ok, SubscribeClickListener(b, d1, c)).setNegativeButton(R.string.haf_cancel, CancelClickListener(
                // 2)).show() } else { b.subscribeToConnection(c, d1) }
            }
            5 -> {
                // lacks AboRequestHandler, CancelRequestListener, PushStore.findPushAbo (another version's unsubscribe request, in no file; its AboRequestCallback is ConnectionDetailsCallback)
                // val b = target as ConnectionDetailsScreen; val c = extra as Connection; val d1 = payload as ProgressDialog
                // PushStore.getInstance().findPushAbo(c)?.let { abo ->
                //     AboRequestHandler(b.requireContext(), b).apply {
                //         // Cancelling the progress dialog cancels the running request.
                //         d1.setOnCancelListener(CancelRequestListener(this, 1))
                //         request(abo.id, AboRequestCallback(b, d1, abo)) }
                // }
            }
            else ->  {
                // lacks SettingsProvider (another version's settings list, in no file)
                // val c = extra as SettingsProvider.SettingsItem; val d1 =  payload as SettingsButton
                // SettingsProvider.updateButton(c, d1)
            }
        }
    }
}
