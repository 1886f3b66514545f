package app.talnolor

import android.app.ProgressDialog
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentActivity
import de.talnolor.android.ConnectionReconstructionHandler
import de.talnolor.android.TariffSearchActivity
import de.talnolor.app.menu.TalnolorDrawerProvider
import de.talnolor.app.menu.navigationactions.TariffSearch
import de.talnolor.data.TalnolorDataTypes
import de.talnolor.data.Location
import de.talnolor.maps.TileUrlProvider
import de.talnolor.maps.component.MapComponent
import de.talnolor.map.viewmodel.MapViewModel
import de.talnolor.positioning.ILocationServiceListener
import de.talnolor.spf.R
import de.talnolor.ui.planner.screen.ConnectionDetailsScreen
import de.talnolor.ui.view.DisableableViewPager
import de.talnolor.utils.AppUtils
import de.talnolor.utils.CurrentPositionResolver
import de.talnolor.utils.ErrorMessageFormatter
import de.talnolor.utils.UiUtils
import de.talnolor.utils.logger.RequestLogEntry
import java.nio.charset.StandardCharsets
import java.util.Vector
import org.json.JSONException
import org.json.JSONObject

/**
 * Runs one of many small tasks picked by taskId. target and argument are cast to the types that
 * branch expects, so a mismatched pair fails with ClassCastException. Any id not listed falls
 * through to the final branch.
 */
class RunnableDispatcher(val taskId: Int, val target: Any?, val argument: Any?) : Runnable {

    override fun run() {
        when (taskId) {
            // (case 0, a closed connection leaving TrustedWebActivityServiceConnectionPool's private
            // map, is the browser library's own lambda: the pool registers it itself)
            1 -> {
                val activity = target as TariffSearchActivity
                val filter = argument as TariffSearchFilter
                // A direct search that cannot run shows an error toast and closes the activity
                // rather than opening an empty form.
                if (filter.directSearch && !filter.directSearchPossible) {
                    UiUtils.showToast(activity, activity.getString(R.string.haf_error_caption), Toast.LENGTH_LONG)
                    activity.finish()
                } else if (filter.directSearch) {
                    // A direct search runs its request on a new thread, so the UI thread is not
                    // blocked.
                    val task = TariffSearchTask(LocationSelectionState(filter.selectionKey), filter, TariffSearchListener(activity, activity.talnolorViewNavigation, true, null))
                    Thread(task).start()
                } else {
                    val fragment = TariffSearchFragment().apply { applyFilter(filter) }
                    fragment.backPressCallback.setEnabled(true)
                    activity.talnolorViewNavigation.showScreenInStack(fragment, TariffSearch, 12)
                }
            }
            2 -> {
                val activity = target as ConnectionReconstructionHandler
                val name = argument as String
                // A failed search is shown on the UI thread, so the user sees the error.
                try {
                    val location = Location.Builder().apply { this.name = name }.build()
                    // the best match of the location search for the name
                    val resolved = AppConstants.getLocationDatabase(activity.activity).searchBlocking(LocationSearchParams().apply { this.location = location }).first()
                    AppUtils.runOnUiThread(EntriesUpdateTask(3, activity, resolved))
                } catch (error: Exception) {
                    AppUtils.runOnUiThread { UiUtils.showToast(activity.activity, ErrorMessageFormatter.formatErrorForOutput(activity.activity, error)) }
                }
                // Posted after both success and a caught error, so the wait dialog goes either
                // way.
                AppUtils.runOnUiThread { activity.progressDialog.dismiss() }
            }
            3 -> {
                val activity = target as ConnectionReconstructionHandler
                activity.progressDialog = (argument as AlertDialog.Builder).create()
                activity.progressDialog.show()
            }
            4 -> {
                val activity = target as MainActivity
                val url = argument as String
                val resolved = UrlResolver.resolveUrl(activity, AppConfig.instance.getString("INFO_URL", ""))
                val pushUrl = activity.getString(R.string.haf_livemap_ontime)
                // the line web page of the info address; the tree has no OnTime stack, so it opens
                // on the current one
                val destination = WebViewSubscriptionScreen.newInstance(resolved, pushUrl, url)
                activity.talnolorViewNavigation.showScreen(destination, 12)
            }
            5 -> {
                val entry = target as RequestLogEntry
                val viewModel = argument as RequestLogViewModel
                // The body is split at its first "{": the prefix stays on its own line and the
                // rest is pretty-printed with indent 2. For example, "POST {"a":1}" becomes "POST
                // " plus the object on the next lines.
                val json = entry.requestBody
                var formatted: String? = null
                if (json != null) {
                    val parts = json.split("{")
                    // With no "{" there is nothing to format, so the raw body is posted.
                    if (parts.size >= 2) {
                        val body = json.substring(parts[0].length, json.length)
                        try {
                            formatted = "${parts[0]}\n${JSONObject(body).toString(2)}"
                        } catch (exception: JSONException) {
                            // not JSON: the raw body is posted instead
                        }
                    }
                }
                // postValue lets this run off the main thread. A null body is posted as an empty
                // string.
                viewModel.title.postValue(formatted ?: entry.requestBody ?: "")
            }
            6 -> (target as TalnolorDrawerProvider.PushUpdateReceiver).owner.updatePushMessageStatus(argument as Context)
            7 -> {
                val activity = target as FragmentActivity
                val request = argument as TrmLocationRequest
                // The containers are hidden only while the request is in the hidden state. They
                // are never shown again here. A layout without them is left alone.
                if (AppLifecycle.shownRequest == request) {
                    activity.findViewById<View>(de.talnolor.common.R.id.trm_main_container_top)?.visibility = View.GONE
                    activity.findViewById<View>(de.talnolor.common.R.id.trm_main_container_bottom)?.visibility = View.GONE
                }
            }
            // a layer's tiles updated on the map component (HaconMapComponent's updateLayer; the
            // Google component stays out of the build as its alternative)
            8 -> (target as MapComponent).updateLayer(argument as TileUrlProvider)
            9 -> {
                // lacks FavoriteConnectionFragment and ProgressRunnable (home favourites of another version, in no file)
                // val callback = target as FavoriteConnectionFragment.ConnectionCallback
                // val connectionList = argument as ConnectionList
                // // The notice flag is true if either hasNotice is set or a notice object exists.
                // callback.owner.connectionView.setConnection(
                //     connectionList.getConnection(),
                //     connectionList.getSection(0),
                //     -1,
                //     connectionList.getConnection().hasNotice || connectionList.getConnection().notice != null,
                //     false,
                //     null,
                //     "HomeFavoriteJourneysJourneyInfo",
                //     null
                // )
                // AppUtils.runOnUiThread(ProgressRunnable(callback.owner, true, "", 1))
            }
            10 -> (target as MapViewModel.LocationCallback).onLocationSelected(argument as Location)
            11 -> {
                val service = target as NetworkMapService
                val error = argument as LoadError
                // Every listener is told of the error before the current map load is finished as
                // failed.
                for (listener in service.listeners) {
                    listener.onError(error)
                }
                NetworkMapService.finishCurrentMap(service, false)
            }
            12 -> {
                // lacks DetailedLocationFlyout's ServiceAreaLayer and FeatureFlags.createServiceAreaLayer (the booking's service areas, in no file)
                // val overlay = target as DetailedLocationFlyout
                // val overlayId = argument as String
                // // Any previous service-area layer is taken off the map first, so at most one is
                // // shown.
                // val oldOverlay = overlay.serviceAreaLayer
                // if (oldOverlay != null) {
                //     oldOverlay.removeFrom(overlay.map)
                //     overlay.serviceAreaLayer = null
                // }
                // overlay.serviceAreaLayer = FeatureFlags.createServiceAreaLayer(
                //     overlay.context,
                //     overlay.location.getName(),
                //     overlayId,
                //     overlay.config.serviceAreaQuery
                // )
                // overlay.serviceAreaLayer.addTo(overlay.map)
            }
            13 -> {
                // the reachability calculation (background): the server answers the layer (style)
                // and ld parameter of the tiles and their bounding box; the tiles are then shown on
                // the map and the callback told whether there are any (the tree's overlay has no
                // isReady/OverlayRunnable 11 step: its layer is replaced on the UI thread here)
                val overlay = target as ReachabilityOverlay
                val url = argument as String
                val json = try {
                    // This is a blocking HTTP GET, so this branch must run off the UI thread.
                    JSONObject(String(java.net.URL(UrlResolver.resolveUrl(overlay.context, url)).readBytes(), StandardCharsets.UTF_8))
                } catch (e: Exception) {
                    null
                }
                // style and ld become null when the response lacks them.
                overlay.layerName = json?.optString("style")?.takeIf { it.isNotEmpty() }
                overlay.ldParam = json?.optString("ld")?.takeIf { it.isNotEmpty() }
                json?.let { overlay.parseBbox(it) }
                AppUtils.runOnUiThread {
                    overlay.calculationPending = false
                    if (!overlay.disabled && overlay.layerName != null) {
                        overlay.tileProvider?.let { overlay.mapComponent.removeLayer(it) }
                        overlay.tileProvider = overlay.ReachabilityTileProvider().also {
                            it.setEnabled(true)
                            overlay.mapComponent.addLayer(it)
                        }
                    }
                    overlay.callbackRef?.get()?.onResult(overlay.layerName != null)
                }
            }
            14 -> {
                val callback = target as RequestErrorHandler.Callback
                val error = argument as LoadError
                val activity = callback.owner.context
                // The toast is skipped when the owner no longer has a context.
                if (activity != null) {
                    val message = ErrorMessageFormatter.formatErrorForOutput(activity, error)
                    UiUtils.showToast(activity, message)
                }
            }
            15 -> {
                // the kids onboarding's next page (its pages' selection is the screen's view model)
                val screen = target as KidsOnboardingScreen
                val pager = argument as DisableableViewPager
                // This moves forward exactly one page from the pager's current item.
                screen.viewModel.setSelectedIndex(pager.currentItem + 1)
            }
            16 -> {
                // the taxi booking screen: the resolved current position as its start
                val fragment = target as TaxiBookingRequestFragment
                val location = argument as Location
                // The view is null once the fragment's view is destroyed, and then nothing is set.
                val view = fragment.view
                view?.findViewById<TextView>(de.talnolor.android.R.id.text_input_start)?.text = location.name
            }
            17 -> {
                val fragment = target as SubscriptionsFragment
                val settings = argument as MonitorSubscription
                val dialog = PushMessageNavigator.of(fragment, settings)
                dialog.navigate(fragment.requireActivity(), FragmentUtils.getNavigation(fragment))
            }
            18 -> {
                // lacks FavoritesFragment (in no file)
                // val fragment = target as FavoritesFragment
                // val message = argument as CharSequence
                // // The save button is re-enabled before the toast shows the message.
                // fragment.saveButton?.setEnabled(true)
                // Toast.makeText(fragment.context, message, Toast.LENGTH_SHORT).show()
            }
            19 -> {
                val screen = target as ConnectionDetailsScreen
                val connection = argument as Connection
                // the connection shown by the details screen is its selection
                ConnectionState.forScreen(screen.requireActivity(), screen).select(connection, null)
            }
            20 -> {
                // lacks ConnectionDetailsScreen.PushSetupCallback (in no file: sendPushSubscription's callbacks show their progress themselves)
                // val callback = target as ConnectionDetailsScreen.PushSetupCallback
                // val progress = argument as ProgressDialog
                // val message = callback.screen.requireContext().getString(R.string.haf_pushdialog_set_connection_alert)
                // progress.setMessage(message)
                // progress.show()
            }
            21 -> {
                val callback = target as ConnectionDetailsCallback
                val progress = argument as ProgressDialog
                val message = callback.screen.requireContext().getString(R.string.haf_pushdialog_delete_connection_alert)
                progress.setMessage(message)
                progress.show()
            }
            22 -> {
                val fragment = target as NearbyLocationsFragment
                val message = argument as CharSequence
                fragment.emptyView.setText(message)
                val adapter = fragment.locationAdapter
                // The list is replaced with an empty Vector and refreshed, so only the message
                // remains visible.
                adapter.locations = Vector()
                adapter.refresh()
                fragment.showLoading(false)
            }
            23 -> {
                val listener = target as NearbyLocationsFragment.LocationListener2
                when (argument as ILocationServiceListener.ErrorType) {
                    // Location errors are mapped to what the user sees. A missing provider and
                    // other errors both post task 22 with a text, while a denied permission is
                    // handed to PermissionRunnable.
                    ILocationServiceListener.ErrorType.ERR_NO_PROVIDER -> {
                        val message = listener.owner.requireContext().getString(R.string.haf_gps_not_found)
                        AppUtils.runOnUiThread(RunnableDispatcher(22, listener.owner, message))
                    }
                    ILocationServiceListener.ErrorType.PERMISSION_DENIED -> {
                        AppUtils.runOnUiThread { listener.owner.showPermissionMessage(true) }
                    }
                    else -> {
                        val message = listener.owner.requireContext().getString(R.string.haf_nearby_locations_missing_permission)
                        AppUtils.runOnUiThread(RunnableDispatcher(22, listener.owner, message))
                    }
                }
            }
            else -> {
                val positionResolver = target as CurrentPositionResolver
                val currentPosition = argument as Location
                // A cancelled resolver drops the position silently, so its listener is never
                // called.
                if (!positionResolver.cancelled) {
                    positionResolver.listener.onLocationSelected(currentPosition, positionResolver.requestMode)
                }
            }
        }
    }
}
