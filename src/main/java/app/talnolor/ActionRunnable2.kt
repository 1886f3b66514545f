package app.talnolor

import android.app.ProgressDialog
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.MutableLiveData
import de.talnolor.android.R
import de.talnolor.app.menu.navigationactions.Push
import de.talnolor.data.Location
import de.talnolor.data.history.HistoryItem
import de.talnolor.data.history.SmartLocation
import de.talnolor.data.history.SmartLocationHistoryStore
import de.talnolor.ui.planner.screen.ConnectionDetailsScreen
import de.talnolor.utils.AppUtils

/**
 * actionId selects what to run, and target and arg must have the types that branch casts to.
 */
class ActionRunnable2(val actionId: Int, val target: Any, val arg: Any?) : Runnable {

    override fun run() {
        when (actionId) {
            0 -> {
                // dropped: a library lambda of constraintlayout's internal ViewTransition
                // ViewTransition.a(target as ViewTransition, arg as Array<View>)
            }
            1 -> {
                // dropped: a library lambda of fragment's internal strictmode
                // FragmentStrictMode.b(target as String, arg as Violation)
            }
            2 -> {
                (target as SmartLocationHistoryStore).saveItem(arg as HistoryItem<SmartLocation>)
            }
            3 -> {
                (target as WebViewScreen).webView.loadUrl("javascript:" + arg as String?)
            }
            4 -> {
                // dropped: GoogleMapComponent's camera runnables (GoogleMapComponent is a DUP, left out)
                // GoogleMapComponent.runBothRunnables(target as Runnable?, arg as Runnable?)
            }
            5 -> {
                // lacks the nearby POI module's members of another version (PositionUpdateCallback.poiView is private; HomeModuleNearbyPoiView has no poiAdapter, referencePoint, setContentVisible, updateEmptyState)
                // val callback = target as PositionUpdateCallback
                // val pois = arg as List<*>?
                // val poiView = callback.poiView
                // poiView.poiAdapter.setPois(pois, poiView.referencePoint)
                // callback.poiView.setContentVisible(true)
                // // A null list and an empty list both count as empty for the empty-state view.
                // callback.poiView.updateEmptyState(false, pois == null || pois.isEmpty())
            }
            6 -> {
                (target as MutableLiveData<Any?>).value = arg
            }
            7 -> {
                // lacks StationSearchHandler (left out)
                // (target as StationSearchHandler).onLocationSelected.invoke(arg as Location?)
            }
            8 -> {
                // lacks MapFocusStateMachine's pendingReset, reset, animating, moveCamera (the Google camera's request, another version's, in no file)
                // (target as MapCameraController.CameraRequest).apply {
                //     // A pending reset takes priority over moving the camera, and the move happens
                //     // without animation.
                //     if (this.pendingReset) this.reset() else {
                //         this.animating = false
                //         this.moveCamera(false, arg as MapCameraController.JourneyTarget?)
                //     }
                // }
            }
            9 -> {
                val handler = target as ActiveConnectionHandler
                val connection = arg as Connection
                val abo = PushManager.getInstance().getAbo(connection)
                // Only navigation subscriptions for this connection are removed; other
                // subscriptions stay in place.
                if (abo != null && abo.isNavigationAbo) {
                    PushAboHelper(handler.context).removeAbo(abo.id, NoOpAboListener())
                }
            }
            10 -> {
                (target as NavigationSession?)!!.listener.onNavigationError(arg as CharSequence?)
            }
            11 -> {
                (target as NavigationListener?)!!.onStateChanged(arg as NavigationEventType?)
            }
            12 -> {
                val fragment = target as BookingDetailsFragment
                val phoneNumber = arg as String?
                val context = fragment.requireContext()
                // With SMS available the number is dialed; otherwise it is only shown in a dialog
                // so the user can still read it.
                if (AppUtils.isSMSAvailable(context)) {
                    AppUtils.dialPhoneNumber(fragment.requireContext(), phoneNumber)
                } else {
                    AlertDialog.Builder(fragment.requireContext()).setMessage(phoneNumber)
                        .setNeutralButton(R.string.haf_back, DialogButtonListener(2)).show()
                }
            }
            13 -> {
                // lacks TicketListFragment's ticketList, listType, TicketClickListener, TicketLongClickListener, TicketDefinition, TicketAdapter (another version's TicketListFragment, in no file)
                // val fragment = target as TicketListFragment
                // val tickets = arg as MutableList<TicketListFragment.TicketDefinition>
                // // Click handlers are attached only for real tickets, so the placeholder row is
                // // never clickable.
                // if (tickets.size > 0) {
                //     fragment.ticketList.setOnItemClickListener(fragment.TicketClickListener())
                //     // Long-click is added only for list type 1.
                //     if (fragment.listType == 1) {
                //         fragment.ticketList.setOnItemLongClickListener(fragment.TicketLongClickListener())
                //     }
                // } else {
                //     // Show a placeholder entry when the list is empty
                //     val resources = fragment.requireContext().resources
                //     if (fragment.listType == 0) {
                //         // The placeholder uses -1 instead of a real definition id; type 0 shows
                //         // the topseller text, any other type the favorites text.
                //         tickets.add(TicketListFragment.TicketDefinition(
                //             resources.getString(de.talnolor.spf.R.string.haf_ticket_topseller_empty), -1))
                //     } else {
                //         tickets.add(TicketListFragment.TicketDefinition(
                //             resources.getString(de.talnolor.spf.R.string.haf_ticket_favorites_empty), -1))
                //     }
                // }
                // // The adapter is set in both cases, so an empty list still shows its placeholder
                // // row.
                // fragment.ticketList.adapter = TicketListFragment.TicketAdapter(fragment.context, tickets)
            }
            14 -> {
                val fragment = target as TicketWebFragment
                val url = arg as String?
                val ticketWebScreen = TicketWebScreen.newInstance(
                    UrlResolver.resolveUrl(fragment.requireContext(), url), "", "", null, null, false)
                // The ticket URL is completed with context data before the web screen opens.
                FragmentUtils.getNavigation(fragment).showFragment(ticketWebScreen, null, 7)
            }
            15 -> {
                // lacks ReminderSaveTask, ScreenExtensions (another version's, in no file)
                // val task = target as ReminderSaveTask
                // val message = arg as CharSequence?
                // task.screen.progressDialog.dismiss()
                // val screen = task.screen
                // // Only show the error while the screen is still in front
                // if (screen === ScreenExtensions.navigation(screen).currentScreen()) {
                //     AlertDialog.Builder(screen.requireContext()).setTitle(de.talnolor.spf.R.string.haf_error_push)
                //         .setMessage(message).setNegativeButton(de.talnolor.spf.R.string.haf_cancel, null).show()
                // }
            }
            16 -> {
                val fragment = target as SubscriptionsFragment
                val settings = arg as ReminderSettings?
                fragment.contentView.post(EntriesUpdateTask(16, fragment, settings))
            }
            17 -> {
                // lacks PushAboScreen, ScreenExtensions, SubscriptionsFragment.viewModel (another version's, in no file)
                // val fragment = target as SubscriptionsFragment
                // val abo = arg as MonitorSubscription
                // fragment.viewModel.selectAbo(abo, false)
                // val scopeName = ScreenExtensions.scopeName(fragment)
                // val screen = PushAboScreen()
                // val bundle = Bundle()
                // // The pushed screen looks up the same scoped view model through this key, so
                // // selectAbo above must run first.
                // bundle.putString("ScopedViewModels.scopeName", scopeName)
                // screen.arguments = bundle
                // ScreenExtensions.navigation(fragment).showScreen(screen, Push, 7)
            }
            18 -> {
                // lacks ProgressDialogCallback (left out, OTHER)
                // val callback = target as ProgressDialogCallback
                // val dialog = arg as ProgressDialog
                // dialog.setMessage(callback.fragment.requireContext()
                //     .getString(de.talnolor.spf.R.string.haf_pushdialog_set_connection_alert))
                // dialog.show()
            }
            19 -> {
                // lacks AboNameTransform, AboItemClickListener, PushDialogDismissListener (another version's push dialog of ConnectionDetailsScreen, in no file)
                // val screen = target as ConnectionDetailsScreen
                // val abos = arg as List<*>
                // val builder = AlertDialog.Builder(screen.requireContext())
                // val titledBuilder = builder.setTitle(de.talnolor.spf.R.string.haf_pushdialog_title)
                // val transform = AboNameTransform()
                // val names = abos.map { transform.invoke(it) }
                // titledBuilder.setItems(names.toTypedArray(), AboItemClickListener(abos, 4))
                //     .setOnDismissListener(PushDialogDismissListener(screen))
                // // Dialog items map one-to-one to abos, so the click listener indexes abos by
                // // position.
                // builder.create().show()
            }
            20 -> {
                // lacks ConnectionDetailsScreen.setPushAboId (another version's push dialog, in no file)
                // val screen = target as ConnectionDetailsScreen
                // val abo = arg as MonitorSubscription?
                // screen.setPushAboId(abo?.id)
            }
            else -> {
                // lacks ConnectionDetailsScreen.SaveClickListener, UpdateOptionsAction, WalkSection, AppMainConfig.isFeatureEnabled/isReminderEnabled (another version's, in no file)
                // val listener = target as ConnectionDetailsScreen.SaveClickListener
                // val connection = arg as Connection
                // // Push needs the feature flag, backend support for this connection and the screen
                // // option not hiding it.
                // val pushAvailable = AppMainConfig.instance.isFeatureEnabled(1) &&
                //     PushManager.getInstance().supportsPush(connection) &&
                //     !listener.screen.detailsOptions.pushHidden
                // var reminderAvailable = false
                // if (AppMainConfig.instance.isReminderEnabled()) {
                //     val store = ConnectionReminderStore.getInstance(listener.screen.requireContext())
                //     // The store is locked while checking entries so the lookup does not race other
                //     // writers.
                //     val alreadyStored = synchronized(store) {
                //         store.entries.contains(connection)
                //     }
                //     // A trip that is a single walking section gets no reminder, nor does one
                //     // already stored.
                //     if (!alreadyStored && (connection.sectionCount != 1 || connection.sectionAt(0) !is WalkSection)) {
                //         reminderAvailable = true
                //     }
                // }
                // // The result is computed here, but the options are updated on the UI thread.
                // AppUtils.runOnUiThread(UpdateOptionsAction(connection, listener, pushAvailable, reminderAvailable))
            }
        }
    }
}
