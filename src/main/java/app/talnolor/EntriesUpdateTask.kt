package app.talnolor

import android.app.ProgressDialog
import android.content.DialogInterface
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.LiveData
import com.google.android.material.snackbar.Snackbar
import de.talnolor.android.R
import de.talnolor.app.MainConfig
import de.talnolor.android.ConnectionReconstructionHandler
import de.talnolor.android.UniversalLinkHandler
import de.talnolor.app.menu.navigationactions.Push
import de.talnolor.data.ConnectionPushAbo
import de.talnolor.data.IntervalPushAbo
import de.talnolor.data.JourneyPushAbo
import de.talnolor.data.Location
import de.talnolor.data.RegionPushAbo
import de.talnolor.map.viewmodel.MapViewModel
import de.talnolor.maps.component.ZoomPositionBuilder
import de.talnolor.app.menu.entries.NavigationMenuEntry
import de.talnolor.ui.bottomnavigation.BottomNavigationBar
import de.talnolor.ui.notification.Section
import de.talnolor.ui.planner.screen.ConnectionDetailsScreen
import de.talnolor.utils.AppUtils

/**
 * Runnable that performs one of several deferred actions, selected by [type],
 * on [target] with [argument].
 */
class EntriesUpdateTask(val type: Int, val target: Any?, val argument: Any?) : Runnable {
    /**
     * The type code picks the action, and target and argument must have the types cast in that
     * branch, or a ClassCastException is thrown.
     */
    override fun run() {
        when (type) {
            // (case 0, the lifecycle DispatchQueue's lambda that enqueues a runnable in its private
            // queue, is the library's own: the queue makes it itself)
            // (case 1, the window layout wrapper's hand-over to its callback, is the window
            // library's own lambda: its class is internal)
            2 -> UniversalLinkHandler.handleRequestWithDialog(target as UniversalLinkHandler, argument as HashMap<*, *>)
            3 -> (target as ConnectionReconstructionHandler).handleLocation(null, argument as Location)
            4 -> {
                val holder = target as ScreenHolder
                val action = argument as TalnolorDialogFragment.BackAction?
                val callback = holder.backCallback
                callback.backAction = action
                // The callback stays disabled unless there is an action and the holder is resumed,
                // so back presses otherwise pass to other callbacks.
                callback.isEnabled = action != null && holder.isResumed
                // Registering with the holder as lifecycle owner ties the callback's removal to
                // the holder's lifecycle.
                holder.requireActivity().onBackPressedDispatcher.addCallback(holder, holder.backCallback)
            }
            // (case 5, the end of a camera move of GoogleMapComponent's CameraMoveTask, belongs to
            // the Google map component, which stays out as a copy (DUP) of the built
            // HaconMapComponent; that component moves its camera at once and has no move task)
            6 -> (target as MapViewModel.LocationCallback).onLocationRemoved(argument as Location)
            7 -> {
                val overlay = target as ReachabilityOverlay
                val provider = argument as ReachabilityOverlay.ReachabilityTileProvider?
                if (provider != null) {
                    overlay.mapComponent.removeLayer(provider)
                }
                // A cancelled overlay adds no layer and moves no camera; its listener gets false
                // instead of true.
                if (!overlay.disabled) {
                    overlay.mapComponent.addLayer(overlay.tileProvider!!)
                    if (!overlay.isBboxInvalid()) {
                        // Zoom is null, so the camera is fitted to the bounds alone.
                        overlay.mapComponent.zoom(ZoomPositionBuilder().setZoomValue(null).setBoundsValue(*overlay.bboxPoints!!))
                    }
                    val listenerRef = overlay.callbackRef
                    if (listenerRef != null) {
                        (listenerRef.get() as ReachabilityOverlay.ReachabilityCallback?)?.onResult(true)
                    }
                } else {
                    val listenerRef = overlay.callbackRef
                    if (listenerRef != null) {
                        (listenerRef.get() as ReachabilityOverlay.ReachabilityCallback?)?.onResult(false)
                    }
                }
            }
            8 -> {
                val callback = target as MapDataUpdater.MapUpdateCallback
                val connection = argument as Connection
                callback.updater.listener.setConnection(connection)
                callback.updater.listener.showConnection(connection)
            }
            9 -> {
                val receiver = target as UpdateDataReceiver
                val connection = argument as Connection
                val updater = receiver.updater
                updater.setNavigationData(connection, updater.routeData)
            }
            10 -> {
                val bar = target as BottomNavigationBar
                val liveData = argument as LiveData<*>?
                if (bar.isAttachedToWindow) {
                    bar.entriesData?.removeObserver(bar.entriesObserver)
                }
                bar.entriesData = liveData as LiveData<List<NavigationMenuEntry>>?
                // Observing starts again only while attached (and only when there is a liveData).
                if (bar.isAttachedToWindow) {
                    bar.entriesData?.observeForever(bar.entriesObserver)
                }
            }
            // a push centre section's items (the other version's HeaderItem.setItems)
            11 -> (target as Section<Any?>).submit(argument as List<Any?>, null)
            12 -> {
                val fragment = target as SubscriptionsFragment
                val cancelListener = argument as DialogInterface.OnCancelListener?
                fragment.progressDialog?.dismiss()
                val builder = AlertDialog.Builder(fragment.requireContext())
                builder.setCancelable(true).setOnCancelListener(cancelListener)
                val dialog = builder.show()
                fragment.progressDialog = dialog
                dialog.setContentView(R.layout.haf_load_view)
            }
            13 -> {
                val fragment = target as SubscriptionsFragment
                val abo = argument as MonitorSubscription
                val screen = PushMessageListFragment.newInstance(abo)
                FragmentUtils.getNavigation(fragment).navigate(screen, Push, 7)
            }
            14 -> {
                val fragment = target as PushMessageListFragment
                val abo = argument as NotifySettings?
                // the abo's details (the other version's ScreenTask 18 for an interval, ScreenAction
                // 21 for a region, ScreenRunnable 22 for a connection or journey: the built
                // PushMessageNavigator picks them by the abo's kind)
                if (abo is ConnectionPushAbo || abo is JourneyPushAbo || abo is IntervalPushAbo || abo is RegionPushAbo) {
                    fragment.contentView.post { fragment.navigator.navigate(fragment.requireActivity(), FragmentUtils.getNavigation(fragment)) }
                }
            }
            15 -> {
                val handler = target as ProgressDialogHandler
                val dialog = argument as ProgressDialog
                dialog.setMessage(handler.owner.requireContext().getString(de.talnolor.spf.R.string.haf_pushdialog_delete_connection_alert))
                dialog.show()
            }
            16 -> {
                val fragment = target as SubscriptionsFragment
                val alert = argument as ReminderSettings
                // The alert is set on the scoped view model before navigation, and the scope name
                // below lets AlertScreen find that same view model.
                val viewModel = FragmentUtils.scopedViewModels(fragment.requireActivity(), fragment, FragmentUtils.getDefaultScopeName(fragment)).get(AlertViewModel::class.java)
                viewModel.setAlert(alert, false)
                val scopeName = FragmentUtils.getDefaultScopeName(fragment)
                val screen = AlertScreen()
                val bundle = Bundle()
                bundle.putString("ScopedViewModels.scopeName", scopeName)
                screen.arguments = bundle
                FragmentUtils.getNavigation(fragment).navigate(screen, Push, 7)
            }
            17 -> {
                val screen = target as CombinedConnectionDepartureScreen
                val configuration = argument as ScreenConfiguration
                // Reposts the same screen and configuration to the main looper as action 17.
                Handler(Looper.getMainLooper()).post(TaskRunnable(17, screen, configuration))
            }
            18 -> {
                val screen = target as ConnectionDetailsScreen
                val connection = argument as Connection
                // true once any section is not an individual section
                var hasOtherSection = false
                // Checks every section without breaking early. With zero sections the flag stays
                // false.
                for (i in 0 until connection.sectionCount) {
                    hasOtherSection = hasOtherSection || connection.getSection(i) !is IvGisObject
                }
                // Needs push (config flag 1), the push button (among the quick actions) and at least
                // one non-individual section.
                if (MainConfig.getInstance().isPushEnabled && screen.quickActions != null && hasOtherSection) {
                    AppUtils.runOnUiThread(RunnableDispatcher(19, screen, connection))
                }
            }
            19 -> {
                val screen = target as ConnectionDetailsScreen
                val abo = argument as NotifySettings?
                if (abo != null) {
                    FragmentUtils.getNavigation(screen).push(PushMessageListFragment.newInstance(abo as MonitorSubscription), 7)
                }
            }
            else -> {
                // Covers action 20 and any code not matched above.
                // lacks ConnectionDetailsScreen.PushSetupCallback (in no file: sendPushSubscription's callbacks refresh the screen themselves)
                // val callback = target as ConnectionDetailsScreen.PushSetupCallback
                // val dialog = argument as ProgressDialog
                // val view = callback.screen.requireView()
                // // -1 is Snackbar.LENGTH_SHORT.
                // Snackbar.make(view, view.resources.getText(de.talnolor.spf.R.string.haf_push_setup_success), -1).show()
                // dialog.dismiss()
                // callback.screen.refreshUi()
            }
        }
    }
}
