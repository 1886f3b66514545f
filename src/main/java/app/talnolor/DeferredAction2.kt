package app.talnolor

import android.app.ProgressDialog
import android.os.Bundle
import android.text.Html
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.helper.widget.Carousel
import androidx.core.view.ViewCompat
import androidx.core.widget.ContentLoadingProgressBar
import androidx.lifecycle.lifecycleScope
import de.rendavia.mticket.TickeosActivity
import de.talnolor.android.R
import de.talnolor.android.map.R as MapR
import de.talnolor.app.MainConfig
import de.talnolor.data.TalnolorDataTypes
import de.talnolor.data.Location
// import de.talnolor.googlemap.component.GoogleMapComponent (DUP, left out: case 6)
import de.talnolor.map.viewmodel.MapViewModel
import de.talnolor.spf.R as SpfR
import de.talnolor.ui.view.ArrowView
import de.talnolor.ui.view.LocationView
import de.talnolor.ui.view.ProductLineView
import de.talnolor.utils.AppUtils
import de.talnolor.utils.StringUtils
import de.talnolor.utils.ViewUtils
import de.talnolor.utils.awaitDeferred
import de.talnolor.utils.extension.DateFormatType
import de.talnolor.utils.livedata.observeNextEvent
import de.talnolor.utils.runBlockingCatchingInterruption
import kotlinx.coroutines.launch

/**
 * Runs one of several deferred actions on the target; the kind selects the branch and fixes the
 * cast, so a target of the wrong type for its kind fails with a ClassCastException.
 */
class DeferredAction2(@JvmField val target: Any, @JvmField val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            0 -> {
                // dropped: constraintlayout's own Carousel lambda (a library internal)
                // Carousel.a(target as Carousel)
            }
            1 -> {
                // dropped: the library's private ContentLoadingProgressBar runnable
                // ContentLoadingProgressBar.d(target as ContentLoadingProgressBar)
            }
            2 -> {
                // lacks TickeosActivity.o (the shop activity's member of another version, in no file)
                // TickeosActivity.o(target as TickeosActivity)
            }
            3 -> {
                val activity = target as MainActivity
                // Skips navigation when the app info screen is already showing, so repeated
                // triggers never stack a second copy.
                activity.talnolorViewNavigation
                    .takeUnless { it.currentScreen is AppInfoScreen }
                    ?.showFragment(AppInfoScreen(), null, 7)
            }
            4 -> {
                // lacks NavController, NavigationFinishListener, CommitAction (another version's field navigation, in no file); the built ScreenNavigation applies its states itself
                // val navController = target as NavController

                // // Cleared first so that a state change made while this update runs can schedule a
                // // new pass.
                // navController.updatePending = false
                // val fragmentDestinationManager = navController.contentFieldManager
                // val newState = LinkedHashMap<ScreenNavigation.ContentField, ScreenNavigation.FieldState>()

                // val rootEntries = listOf(navController.rootEntry)
                // // Collects the content states from the newest entry backwards until every content field has one
                // ((navController.stacks[navController.currentStackKey]?.entries ?: emptyList()) + rootEntries)
                //     .takeLastWhile { entry ->
                //         for ((key, value) in entry.contentState) {
                //             if (!newState.containsKey(key)) {
                //                 newState[key] = value
                //             }
                //         }
                //         // Stops once every content field has a state; newer entries win because a
                //         // key already present is never overwritten, and the root entry fills
                //         // whatever remains.
                //         newState.size < navController.contentFields.size
                //     }

                // val finishListener = NavigationFinishListener(navController)
                // val transaction = fragmentDestinationManager.fragmentManager.beginTransaction()
                // for ((key, value) in newState) {
                //     val fieldView = fragmentDestinationManager.fieldViews[key] ?: continue
                //     val previous = fragmentDestinationManager.states[key]
                //     // An unchanged field keeps its fragment, which avoids a needless replace or
                //     // remove.
                //     if (previous == value) {
                //         continue
                //     }
                //     if (value is ScreenNavigation.FieldState.Filled) {
                //         // The field view is shown only on the transition from empty, so a
                //         // filled-to-filled change does not reshow it.
                //         if (previous == ScreenNavigation.FieldState.Empty) {
                //             fieldView.show()
                //         }
                //         fieldView.prepare()
                //         transaction.replace(R.id.content_field_view1, value.fragment)
                //     } else if (value is ScreenNavigation.FieldState.Empty) {
                //         // Hidden only when the field was not already empty.
                //         if (previous != ScreenNavigation.FieldState.Empty) {
                //             fieldView.hide()
                //         }
                //         val fragmentManager = fragmentDestinationManager.fragmentManager
                //         fieldView.prepare()
                //         fragmentManager.findFragmentById(R.id.content_field_view1)?.let {
                //             transaction.remove(it)
                //         }
                //     }
                // }
                // // The finish listener runs after the transaction is applied, not when commit is
                // // called.
                // transaction.runOnCommit(CommitAction(finishListener, 1))
                // // State loss is accepted so that an update arriving after the state was saved does
                // // not throw.
                // transaction.commitAllowingStateLoss()
                // // The recorded states are replaced only after the commit, so the next pass
                // // compares against what this pass applied.
                // fragmentDestinationManager.states.clear()
                // fragmentDestinationManager.states.putAll(newState)

                // // Back handling stays enabled off the default stack or while the current stack
                // // holds more than one entry; on the default stack with one entry or none, back
                // // falls through to the system.
                // navController.backPressedCallback.isEnabled = navController.currentStackKey != navController.defaultStackKey ||
                //         (navController.stacks[navController.currentStackKey]?.entries?.size ?: 0) > 1
            }
            5 -> {
                (target as ScreenHolder).activity?.invalidateOptionsMenu()
            }
            6 -> {
                // dropped: GoogleMapComponent (DUP of the built HaconMapComponent, left out)
                // GoogleMapComponent.runDeferredUpdate(target as GoogleMapComponent)
            }
            7 -> {
                // lacks BookingMain (another version's booking screen, in no file)
                // (target as BookingMain).refresher.refresh()
            }
            8 -> {
                // lacks BookingMain.EnableViewTask (another version's booking screen, in no file)
                // (target as BookingMain.EnableViewTask).viewRef.get()?.isEnabled = true
            }
            9 -> {
                // lacks TicketFragment, ShortcutEditorScreen (another version's, in no file)
                // with(target as TicketFragment) {
                //     // Nothing is opened when there are no request parameters.
                //     requestHolder?.requestParams?.let { params ->
                //         val editor = shortcutEditor
                //         val screen = ShortcutEditorScreen()
                //         val bundle = Bundle()
                //         bundle.putString("de.talnolor.ui.screen.ShortcutEditorScreen.EXTRA_REQ_PARAMS", params.serialize(0))
                //         screen.arguments = bundle
                //         editor.navigation.push(screen, 7)
                //     }
                // }
            }
            10 -> {
                // lacks TicketBaseFragment, PostedAction (another version's, in no file)
                // with (target as TicketBaseFragment) {
                //     // Posted to the view so the action runs after the view's pending work, and is
                //     // dropped when there is no wrapper view.
                //     ticketWrapper?.post(PostedAction(this, 9))
                // }
            }
            11 -> {
                // lacks ReachabilityOverlay.mListener and its not-available error text (another version's overlay; the built one has no loading listener)
                // with (target as ReachabilityOverlay) {
                //     // The loading state is cleared before the error dialog appears so the two are
                //     // not shown together.
                //     mListener?.get()?.setLoading(false)

                //     AlertDialog.Builder(context)
                //         .setMessage(MapR.string.haf_map_reachability_not_available_error)
                //         .setPositiveButton(MapR.string.haf_ok, null).show()
                // }
            }
            12 -> {
                val networkMapFragment = target as NetworkMapFragment
                // The refresh indicator is set before loading starts; the load runs in the
                // fragment's lifecycle scope and is cancelled with it.
                // the tree's fragment reloads its maps through NetworkMapManager, whose loading flag ends the spinner
                networkMapFragment.swipeRefreshLayout?.isRefreshing = true
                NetworkMapManager.requestFreshMaps()
            }
            13 -> {
                // lacks MapHintHandler, CommonHelpers (another version's, in no file)
                // with (target as MapHintHandler) {
                //     if (mapScreen != null) {
                //         val onlineRequest = hintType == TalnolorDataTypes.MapHintType.BACKGROUND_TASK || hintType == TalnolorDataTypes.MapHintType.LOADING_INDICATOR
                //         // An online-only hint is suppressed while the device is offline, unless
                //         // the offline indicator setting is false; the setting defaults to true.
                //         if (onlineRequest && MainConfig.instance.getBoolean("MAP_OFFLINE_INDICATOR", true) && !AppUtils.isDeviceOnline(context)) {
                //             return
                //         }

                //         // The hint is shown only while a map screen is attached.
                //         CommonHelpers.updateValue(mapViewModel.hintVisible, true)
                //     }
                // }
            }
            14 -> {
                // lacks ConnectionRefresher (another version's, in no file)
                // with (target as ConnectionRefresher) {
                //     try {
                //         // Blocks the calling thread until the refresh finishes, so this kind must
                //         // not run on the main thread.
                //         val refreshed = runBlockingCatchingInterruption {
                //             refreshConnection(context, connection)
                //         }.getOrThrow()

                //         onConnectionLoaded(refreshed)
                //     } catch (e: Exception) {
                //         // Any failure, including an interruption, is reported as a null result, so
                //         // the listener is always called exactly once.
                //         onConnectionLoaded(null)
                //     }
                // }
            }
            15 -> {
                // lacks LocationRequestHelper, LocationErrorDialogs (another version's, in no file)
                // with (target as LocationRequestHelper) {
                //     connectViewModel.updateRequest(null, backReqParams)
                //     LocationErrorDialogs.showLocationServiceErrorDialog(activity)
                // }
            }
            16 -> {
                // the date/time button of a DateTimeFilterController (the first commit's GaugeScreen)
                with (target as DateTimeFilterController) {
                    parentView?.view?.let {
                        // Looked up again each time because the fragment view may have been
                        // recreated.
                        dateTimeButton = it.findViewById(SpfR.id.button_datetime)
                    }

                    dateTimeButton?.setOnClickListener(this.DateTimeClickListener())

                    if (dateTimeButton != null) {
                        val prefix = if (settings.isEnabled) context.getString(SpfR.string.haf_departure_short) else context.getString(SpfR.string.haf_arrival_short)
                        val date = proxy.target
                        val html: String
                        val description: String

                        if (date != null) {
                            // A shorter date format is used in the compact style.
                            val niceDate = StringUtils.getNiceDate(context, date, false, true, if (optionEnabled) DateFormatType.SHORT else DateFormatType.NORMAL)
                            val niceTime = StringUtils.getNiceTime(context, date)
                            html = context.getString(SpfR.string.haf_datetime_arrdep_format, prefix, niceDate, niceTime)
                            // The spoken description always uses the description date format,
                            // whatever the visible label uses.
                            description = context.getString(SpfR.string.haf_descr_date_prefix) + " " + StringUtils.getNiceDate(context, date, false, true, DateFormatType.DESCRIPTION) + " " + context.getString(SpfR.string.haf_descr_time_prefix) + " " + niceTime
                        } else {
                            // Without a request time, the label reads as "now" for the departure
                            // or arrival prefix.
                            html = context.getString(SpfR.string.haf_now_arrdep_format, prefix, context.getString(SpfR.string.haf_date_now))
                            description = context.getString(SpfR.string.haf_descr_time_prefix) + " " + context.getString(SpfR.string.haf_date_now)
                        }

                        dateTimeButton!!.setText(Html.fromHtml(html))
                        dateTimeButton!!.contentDescription = context.getString(SpfR.string.haf_descr_datetime_arrdep_format, context.getString(if (settings.isEnabled) SpfR.string.haf_descr_dep else SpfR.string.haf_descr_arr), description)
                    }
                }
            }
            17 -> (target as TariffListScreen).tariffScreenViewModel.tariffLoader.loadTariff()
            18 -> {
                // lacks TaxiBookingDetailsFragment.scrollToTopListener, scrollViewModel (another version's, in no file)
                // with (target as TaxiBookingDetailsFragment) {
                //     // Scrolls only when a listener has been registered.
                //     if (scrollToTopListener != null) {
                //         scrollViewModel.scrollToTop()
                //     }
                // }
            }
            19 -> {
                // lacks BookingDetailsFragment.progressView (the built booking screen has no progress view)
                // (target as BookingDetailsFragment).progressView.visibility = View.GONE
            }
            20 -> {
                val connectionListFragment = target as ConnectionListFragment

                // The confirmation callback performs the deletion only after the user agrees.
                ConfirmationDialog(connectionListFragment.requireContext(), 0, SpfR.string.haf_delete_history_confirm)
                    .show(java.util.function.Function<Boolean, Void?> { yes ->
                        if (yes) connectionListFragment.options.repository.deleteAll()
                        null
                    })
            }
            21 -> {
                // lacks FavoritesFragment (another version's, in no file)
                // (target as FavoritesFragment).submitButton?.setEnabled(true)
            }
            22 -> {
                // lacks AboFragment, ScreenHelpers (another version's, in no file)
                // val aboFragment = target as AboFragment
                // val pushSubscribeScreen = PushSubscribeScreen.newInstance(ScreenHelpers.requestParams(aboFragment), null)
                // ScreenHelpers.navigation(aboFragment).push(pushSubscribeScreen, 7)
            }
            23 -> {
                // lacks CancelAction (in no file); the built PushSubscribeScreen makes its progress dialog in occupied()
                // val pushSubscribeScreen = target as PushSubscribeScreen

                // pushSubscribeScreen.progressDialog = ProgressDialog(pushSubscribeScreen.context)
                // // The cancel action lets the screen react when the user dismisses the progress
                // // dialog.
                // pushSubscribeScreen.progressDialog?.setOnCancelListener(CancelAction(pushSubscribeScreen, 4))
            }
            24 -> {
                // lacks ShortcutEditorScreen, ScreenHelpers, ConnectionOverviewFragment.requestParams (another version's, in no file)
                // with(target as ConnectionOverviewFragment) {
                //     val params = requestParams
                //     val screen = ShortcutEditorScreen()
                //     val bundle = Bundle()
                //     bundle.putString("de.talnolor.ui.screen.ShortcutEditorScreen.EXTRA_REQ_PARAMS", params.serialize(0))
                //     screen.arguments = bundle
                //     ScreenHelpers.navigation(this).push(screen, 7)
                // }
            }
            25 -> {
                // lacks LoadingScreen (another version's, in no file)
                // val target1 = target as LoadingScreen
                // // Guards against loading twice when the action is queued more than once.
                // if(!target1.loaded)
                //     target1.load()
            }
            26 -> {
                val progressDialog = target as ProgressDialog
                progressDialog.dismiss()
            }
            // the bearing listener posts this while the arrow is hidden (BearingArrowListener)
            27 -> (target as ArrowView).unregisterBearingListener()
            28 -> {
                // lacks another version's LocationView (its data, lists and name view), ClickAction, InfoItemClickListener (in no file)
                // with (target as LocationView) {
                //     val location: Location? = if (data.hasLocation()) data.location() else null
                //     productsView.setLocation(location)
                //     // Products and their divider are shown only when the data has a location.
                //     ViewUtils.setVisible(productsView, productsView != null && location != null)
                //     ViewUtils.setVisible(productsDivider, productsView != null && location != null)
                //     updateIcon()
                //     applyName(data.name())
                //     canBeFavorited = data.canBeFavorited()
                //     ViewUtils.setVisible(favoriteButton, canBeFavorited)
                //     ViewUtils.setVisible(waypoints, data.showWaypoint())
                //     val waypointBackground = data.waypointBackground()
                //     waypoints?.setBackgroundResource(waypointBackground)
                //     ViewUtils.setVisible(iconSupport, data.showSupportIcon())
                //     nameView.actionView.setOnClickListener(ClickAction(this, 4))
                //     isFocusable = data.focusable()
                //     isClickable = data.clickable()
                //     val accessibilityAdapter = data.accessibilityAdapter()
                //     accessibilitiesAdapter = accessibilityAdapter
                //     // Each info list is shown only when its adapter exists and has at least one
                //     // item; otherwise it is hidden.
                //     if (accessibilityAdapter != null && accessibilityAdapter.itemCount() != 0) {
                //         accessibilityList.setAdapter(accessibilityAdapter)
                //         accessibilityList.setOnItemClickListener(InfoItemClickListener(context))
                //         ViewUtils.setVisible(accessibilityList, true)
                //     } else
                //         ViewUtils.setVisible(accessibilityList, false)
                //     val occupancyAdapter = data.occupancyAdapter()
                //     if (occupancyAdapter != null && occupancyAdapter.itemCount() != 0) {
                //         occupancyList.setAdapter(occupancyAdapter)
                //         occupancyList.setOnItemClickListener(InfoItemClickListener(context))
                //         ViewUtils.setVisible(occupancyList, true)
                //     } else
                //         ViewUtils.setVisible(occupancyList, false)
                //     val warningTextAdapter = data.warningAdapter()
                //     if (warningTextAdapter != null && warningTextAdapter.itemCount() != 0) {
                //         warningList.setAdapter(warningTextAdapter)
                //         warningList.setOnItemClickListener(InfoItemClickListener(context))
                //         ViewUtils.setVisible(warningList, true)
                //     } else
                //         ViewUtils.setVisible(warningList, false)
                //     nameView.setFocusable(data.nameFocusable())
                //     // Layout and state are refreshed last so they reflect every change above.
                //     requestLayout()
                //     refreshState()
                // }
            }
            else -> {
                // lacks another version's ProductLineView map preview (its map screen and request members), MapHost, ProductLineMapCallback, CommonHelpers (in no file)
                // with(target as ProductLineView) {
                //     // While detached, the request is only remembered in the flag and replayed
                //     // later.
                //     if (!ViewCompat.isAttachedToWindow(this)) {
                //         mperformClickOnFullscreenMap.set(true)
                //         return@with
                //     }

                //     val manager = activity.supportFragmentManager
                //     manager
                //         .beginTransaction()
                //         .disallowAddToBackStack()
                //         .replace(mContainerId, mMapScreen)
                //         .commitAllowingStateLoss()
                //     // Executed at once so the map screen exists before its view model is fetched.
                //     manager.executePendingTransactions()

                //     val mapViewModel = MapViewModel.forScreen(activity, mMapScreen)
                //     CommonHelpers.updateValue(mapViewModel.interactive, false)
                //     mapViewModel.setMapRequest(mMapRoutingRequest)

                //     // A map host gets the product line callback; any other host only receives the
                //     // map data.
                //     if (hostContext is MapHost) {
                //         awaitDeferred(mapViewModel.loadMapData(mMapRoutingRequest), ProductLineMapCallback(this, mapViewModel), mMapScreen)
                //     } else {
                //         awaitDeferred(mapViewModel.loadMapData(mMapRoutingRequest), MapDataCallback(mapViewModel), mMapScreen)
                //     }

                //     CommonHelpers.updateValue(mapViewModel.previewMode, true)
                //     CommonHelpers.updateValue(mapViewModel.previewContentDescription, mPreviewMapContentDescription)
                //     // Only the next map click event is observed.
                //     observeNextEvent(mapViewModel.mapClickEvent, mMapScreen, mMapClickObserver)
                // }
            }
        }
    }
}
