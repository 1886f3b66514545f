@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.talnolor

import android.app.ProgressDialog
import android.content.DialogInterface
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.DispatchQueue
import androidx.lifecycle.LiveData
import androidx.window.layout.SidecarWindowBackend
import androidx.window.layout.WindowLayoutInfo
import com.google.android.material.snackbar.Snackbar
import de.talnolor.android.R
import de.talnolor.android.UniversalLinkActionHandler
import de.talnolor.android.UniversalLinkHandler
import de.talnolor.app.menu.navigationactions.Push
import de.talnolor.data.ConnectionPushAbo
import de.talnolor.data.IntervalPushAbo
import de.talnolor.data.JourneyPushAbo
import de.talnolor.data.Location
import de.talnolor.data.RegionPushAbo
import de.talnolor.data.request.CancelableTask
import de.talnolor.map.viewmodel.MapViewModel
import de.talnolor.maps.component.ZoomPositionBuilder
import de.talnolor.app.menu.entries.NavigationMenuEntry
import de.talnolor.ui.bottomnavigation.BottomNavigationBar
import de.talnolor.ui.planner.screen.ConnectionDetailsScreen
import kotlin.coroutines.EmptyCoroutineContext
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
            // The libraries' own lambdas: the lifecycle queue's enqueue (through its public
            // dispatchAndEnqueue) and the window layout wrapper's hand-over to its callback.
            0 -> (target as DispatchQueue).dispatchAndEnqueue(EmptyCoroutineContext, argument as Runnable)
            1 -> (target as SidecarWindowBackend.WindowLayoutChangeCallbackWrapper).callback.accept(argument as WindowLayoutInfo)
            2 -> UniversalLinkHandler.handleRequestWithDialog(target as UniversalLinkHandler, argument as HashMap<*, *>)
            3 -> (target as UniversalLinkActionHandler).handleLocation(null, argument as Location)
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
            5 -> {
                // GoogleMapComponent's camera move task (the component stays out of the build, an
                // alternative of HaconMapComponent): its finished flag is set by name.
                val task = target as CancelableTask
                val runnable = argument as Runnable?
                runnable?.run()
                // Set after the runnable finishes, and also when there is no runnable; if the
                // runnable throws, finished stays false.
                task.javaClass.getField("isFinished").setBoolean(task, true)
            }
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
                // Observing starts again only while attached. If attached, liveData must be
                // non-null or the !! below throws.
                if (bar.isAttachedToWindow) {
                    bar.entriesData!!.observeForever(bar.entriesObserver)
                }
            }
            11 -> (target as HeaderItem).setItems(argument as List<*>)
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
                if (abo !is ConnectionPushAbo && abo !is JourneyPushAbo) {
                    if (abo is IntervalPushAbo) {
                        fragment.uiHandler.post(ScreenTask(fragment, 18))
                    } else if (abo is RegionPushAbo) {
                        fragment.uiHandler.post(ScreenAction(fragment, 21))
                    }
                } else {
                    fragment.uiHandler.post(ScreenRunnable(fragment, 22))
                }
            }
            15 -> {
                val handler = target as ProgressDialogHandler
                val dialog = argument as ProgressDialog
                dialog.setMessage(handler.context.getString(de.talnolor.spf.R.string.haf_pushdialog_delete_connection_alert))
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
                Handler(Looper.getMainLooper()).post(DispatchTask(17, screen, configuration))
            }
            18 -> {
                val screen = target as ConnectionDetailsScreen
                val connection = argument as Connection
                // true once any section is not an individual section
                var hasOtherSection = false
                // Checks every section without breaking early. With zero sections the flag stays
                // false.
                for (i in 0 until connection.sectionCount) {
                    hasOtherSection = hasOtherSection || connection.getSection(i) !is IndividualSection
                }
                // Needs config flag 1, an existing push button and at least one non-individual
                // section.
                if (AppConfig.instance.isEnabled(1) && screen.pushButton != null && hasOtherSection) {
                    AppUtils.runOnUiThread(DispatchAction(19, screen, connection))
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
                val callback = target as ConnectionDetailsScreen.PushSetupCallback
                val dialog = argument as ProgressDialog
                val view = callback.screen.contentView
                // -1 is Snackbar.LENGTH_SHORT.
                Snackbar.make(view, view.resources.getText(de.talnolor.spf.R.string.haf_push_setup_success), -1).show()
                dialog.dismiss()
                callback.screen.updatePushState()
            }
        }
    }
}
