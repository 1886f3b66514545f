package app.talnolor

import android.app.Application
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.os.RemoteException
import android.view.MenuItem
import android.view.View

import androidx.activity.result.ActivityResultCallback
import androidx.arch.core.util.Function
import androidx.fragment.app.FragmentResultListener
// dropped with their case: constraintlayout internals
// import androidx.constraintlayout.core.state.Interpolator
// import androidx.constraintlayout.core.state.Transition
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope

import com.google.android.material.navigation.NavigationView

// in no file, with their case:
import de.rendavia.mticket.fragment.web.WebCallback
import de.rendavia.mticket.fragment.web.tconnect.TConnectBrowserFragment
import de.rendavia.mticket.model.storage.StorageItem
import de.rendavia.mticket.peer.storage.DeleteStorageCallback
import de.rendavia.mticket.peer.storage.GetStorageCallback
import de.rendavia.mticket.request.ErrorListener
import de.rendavia.mticket.request.HttpResponseStatus
import de.talnolor.app.menu.actions.ShowStackMenuAction
import de.talnolor.data.IntervalPushAbo
import de.talnolor.data.Location
import de.talnolor.data.history.FilteredHistoryRepository
import de.talnolor.data.history.HistoryItem
import de.talnolor.data.history.SmartLocationCandidate
// left out (DUP), with its case:
// import de.talnolor.googlemap.component.GoogleMapComponent
import de.talnolor.map.screen.MapScreen
import de.talnolor.maps.TileUrlProvider
import de.talnolor.notification.registration.PushRegistrationHandler
import de.talnolor.spf.R
// in no file, with its case:
// import de.talnolor.tooltip.TooltipHelper
import de.talnolor.ui.takemethere.view.TakeMeThereView
import de.talnolor.ui.view.OnlineOfflineSearchButton
import de.talnolor.ui.view.OptionDescriptionView
import de.talnolor.utils.CurrentPositionResolver
import de.talnolor.utils.PermissionUtils
import de.talnolor.utils.StationTableOptionDescriptionProvider
import de.talnolor.utils.TrackingUtils
import de.talnolor.utils.ViewUtils
import de.talnolor.utils.getLocation
import de.talnolor.utils.getRequestParams

import org.json.JSONObject

/**
 * One object implements many listener interfaces; kind selects the branch, and target is cast to
 * whatever the chosen branch expects, so a kind paired with the wrong target type fails with
 * ClassCastException at call time.
 */
// Interfaces of the first commit that are in no file are left off with their cases (see the
// comments at those members); LocationResultListener, ScreenResultListener, SearchListener,
// DateTimeListener and BackHandler.Callback are the tree's LocationSelectionListener,
// FragmentResultListener, OnlineOfflineSearchButton.OnSearchListener,
// DateTimePickerView.OnDateTimeChangedListener and TalnolorDialogFragment.BackAction.
class ForwardingCallback(
    @JvmField val target: Any?,
    @JvmField val kind: Int,
) : Function<Any?, Any?>,
    WebCallback,
    LocationSelectionListener,
    ErrorListener,
    NavigationView.OnNavigationItemSelectedListener,
    FragmentResultListener,
    OnlineOfflineSearchButton.OnSearchListener,
    DateTimePickerView.OnDateTimeChangedListener,
    GetStorageCallback<StorageItem>,
    TalnolorDialogFragment.BackAction,
    TakeMeThereView.ItemClickListener,
    ActivityResultCallback<Any?> {

    // dropped: Interpolator, a constraintlayout internal (androidx.constraintlayout.core.state.Transition)
    // override fun getInterpolation(fraction: Float): Float {
    //     return Transition.f(target as String?, fraction)
    // }

    // the first commit's WebActionListener.onAction on its TConnectController: the tree's
    // WebCallback of BrowserInteractionWebViewClient, closing the TConnectBrowserFragment
    override fun onSslErrorDismissed() {
        TConnectBrowserFragment.popFragment(
            target as TConnectBrowserFragment,
        )
    }

    // lacks StackMenuScreen (in no file), so ShowStackMenuAction.ViewNavigationProvider is left off
    // override fun getViewNavigation(): ViewNavigation {
    //     return (target as StackMenuScreen).viewNavigation
    // }

    override fun onFragmentResult(requestKey: String, result: Bundle) {
        when (kind) {
            0 -> {
                // lacks ConnectionSearchScreen (another version's, in no file)
                // (target as ConnectionSearchScreen).onScreenResult(requestKey, result)
            }

            1 -> {
                // the request screen's options result: ConnectionOverviewScreen's searchModel is the tree's
                // ConnectionRequestPresenter (requestHolder, applyRequestParams), which does not search here
                val target = target as ConnectionRequestPresenter
                val requestParams = result.getRequestParams("de.talnolor.fragmentresults.RQ_PARAMS") as ConnectionRequestParams?
                if (requestParams != null && target.requestHolder.copyValue() != requestParams) {
                    target.applyRequestParams(requestParams)
                }
            }

            2 -> {
                // the station board's nearby tab (StationBoardTabs, the tree's NearbyStationsView): the
                // picked station goes to its presenter
                val target = target as StationBoardTabs
                getLocation(result, "LocationSearch.ResultLocation")?.let { target.stationProxy?.onLocationSelected(it, 600) }
            }

            else -> {
                // lacks NearbyStationsView, StationLocationAction (another version's, in no file)
                // val target = target as NearbyStationsView
                // result.getLocation("NearbyLocationsScreen.RESULT_LOCATION")?.let {
                //     StationLocationAction(target.stationProxy).invoke(it)
                // }
            }
        }
    }

    override fun onLocationSelected(location: Location?, index: Int) {
        when (kind) {
            // the first commit's LocationScreen.applyLocation: the expanding map's location input (ExpandingMapScreen)
            11 -> (target as ExpandingMapScreen).handleLocation(location)
            else -> {
                // lacks LocationCandidateEditor (in no file) and PositionResolverCallback (left out)
                // val target = target as LocationCandidateEditor
                // if (location != null) {
                //     // Index -1 means the main location; any other index addresses a
                //     // preferred-station slot.
                //     if (index == -1) {
                //         target.viewModel.selectLocation(location)
                //         // type 98 stands for the current position, which is resolved here
                //         if (location.type == 98) {
                //             val activity = ViewUtils.findActivity(target.context)
                //             if (activity != null) {
                //                 target.positionResolver = CurrentPositionResolver(
                //                     activity,
                //                     target.permissionLauncher,
                //                     null,
                //                     PositionResolverCallback(target, 1),
                //                     0,
                //                 )
                //                 target.positionResolver?.startOnNewThread()
                //             }
                //         }
                //     } else {
                //         val viewModel = target.viewModel
                //         // Indexes at or beyond the configured maximum are ignored.
                //         if (index < viewModel.maxPreferredStations) {
                //             viewModel.candidate.value?.preferredStations?.let { preferredStations ->
                //                 val stations = preferredStations.toMutableList()
                //                 // An index past the end of the list appends instead of replacing,
                //                 // so slots never leave gaps.
                //                 if (index < stations.size) {
                //                     stations[index] = location
                //                 } else {
                //                     stations.add(location)
                //                 }
                //                 // A new candidate copy is assigned so observers of the live data
                //                 // see the change.
                //                 viewModel.candidate.value = viewModel.candidate.value?.copy(preferredStations = stations)
                //             }
                //         }
                //     }
                // }
                // // Runs even when location is null, so the editor is closed on cancel too.
                // target.onDone?.invoke()
            }
        }
    }

    // lacks NavigationEventListener, NavigationEvent, NavigationEventRelay, BackNavigationScreen (in no file)
    // override fun onNavigationEvent(event: NavigationEvent) {
    //     when (kind) {
    //         4 -> (target as NavigationEventRelay).action.perform()
    //         else -> {
    //             val target = target as BackNavigationScreen
    //             // A closing event closes the screen; any other event is treated as a back action.
    //             if (event.isClosing()) {
    //                 BackNavigationScreen.close(target)
    //             } else {
    //                 target.handleBackAction()
    //             }
    //         }
    //     }
    // }

    override fun onSearch(offline: Boolean) {
        // lacks ConnectionSearchScreen (another version's, in no file)
        // val target = target as ConnectionSearchScreen
        // target.search(offline, null)
    }

    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        // lacks EmergencyContactPhotoMenu (the photo menu of ClickHandler 1's emergency contact editor SearchFragment, in no file)
        // val target = target as EmergencyContactPhotoMenu
        // when (item.itemId) {
        //     R.id.emergency_contact_action_camera -> target.photoHandler.checkCameraPermissionTakePhotoAndCrop()
        //     R.id.emergency_contact_action_gallery -> target.photoHandler.chooseGalleryPhotoAndCrop()
        // }
        // // Always reports the item as handled, including ids that match neither action.
        // return true
        return false
    }

    override fun onItemClick(view: View?, candidate: SmartLocationCandidate) {
        // lacks TakeMeThereScreen, DefaultLocationHandler (another version's, in no file)
        // ((target as TakeMeThereScreen).locationHandler as DefaultLocationHandler).handle(candidate.location, false)
    }

    // lacks MapManagerListener, MapContentManager, MapContentScreen, ObserverBridge, MapContentObserver (in no file)
    // override fun onManagerReady(manager: MapContentManager) {
    //     val target = target as MapContentScreen
    //     target.manager = manager
    //     manager.addListener(target.managerListener)
    //     target.updateButtons()
    //     val controller = target.controller()
    //     controller.manager = manager
    //     controller.toggleButton.setOnClickListener(controller.ToggleClickListener(manager))
    //     // The content listener is added and stored in every case; it is added a second time only
    //     // while the controller is active.
    //     manager.addListener(controller.ContentListener(manager).also { controller.managerListener = it })
    //     controller.updateState()
    //     if (controller.active) {
    //         manager.addListener(controller.managerListener)
    //         controller.content = manager.content
    //         controller.contentState = manager.contentState
    //     }
    //     controller.updateViews()
    //     val content = manager.content
    //     if (content != null) {
    //         target.showContent(content)
    //         // The previously shown content is removed before the new one is added so the map shows
    //         // only one content at a time.
    //         target.mapViewModel().removeFromMap(target.shownContent)
    //         target.shownContent = content
    //         target.mapViewModel().addToMapAsync(content)
    //     }
    //     target.mapViewModel().mapContentUpdates()
    //         .observe(target.viewLifecycleOwner, ObserverBridge(17, MapContentObserver(target)))
    // }

    // lacks LocationPairPicker.Listener, ConnectionInputScreen (in no file)
    // override fun onLocationsSelected(start: Location, end: Location) {
    //     val target = target as ConnectionInputScreen
    //     target.startSearch(start, end)
    // }

    // lacks DrawableCallback (app.talnolor), IconLoader (in no file)
    // override fun onDrawableLoaded(drawable: Drawable?) {
    //     val target = target as IconLoader
    //     drawable?.let {
    //         target.state.icon.postValue(it)
    //     }
    // }

    // lacks RequestParamsList.KeyProvider, TooltipHelper.KeyProvider, StationTableRequestParams (in no file)
    // override fun getKey(): String? {
    //     val target = target as StationTableRequestParams?
    //     val location = target?.location
    //     return location?.name
    // }

    // lacks ReminderViewFactory, ConnectionAlert, ReminderView, ReminderListScreen, ReminderItemView (in no file)
    // override fun createView(item: ConnectionAlert): ReminderView {
    //     val target = target as ReminderListScreen
    //     return ReminderItemView(target.requireContext(), item)
    // }

    override fun onLoaded(item: StorageItem?) {
        // the first commit's StorageCallback is the tree's CustomerStorageCallback (its TicketStorageCallback
        // is the EosDataRequestHelper's callback that reports the value to the screen): the stored
        // item's value, or null without an item, goes to it
        (target as CustomerStorageCallback).onResult(item?.value)
    }

    override fun onError(status: HttpResponseStatus) {
        val target = target as DeleteStorageCallback
        target.onError(status)
    }

    override fun onActivityResult(result: Any?) {
        when (kind) {
            21 -> {
                // lacks PushPermissionScreen, CoroutineLauncher, PushRegistrationJob, PermissionSnackbar (in no file)
                // val target = target as PushPermissionScreen
                // // This result comes from a multiple-permission request, mapping each permission to
                // // whether it was granted.
                // val permissions = result as Map<String, Boolean>
                // if (PermissionUtils.hasNotificationPermission(permissions)) {
                //     CoroutineLauncher.launch(
                //         target.lifecycleScope,
                //         null,
                //         0,
                //         PushRegistrationJob(target, target.subscriptionId, null),
                //         3,
                //     )
                // } else {
                //     PermissionSnackbar.showDenied(target.view)
                // }
            }

            23 -> {
                // lacks PushSetupScreen, PushSubscriptionSaver, PushSaveCallback, PushSubscription, PermissionSnackbar (in no file)
                // val target = target as PushSetupScreen
                // val permissions = result as Map<String, Boolean>
                // if (PermissionUtils.hasNotificationPermission(permissions)) {
                //     target.viewModel.createSubscription()?.let { subscription ->
                //         if (target.saver == null) {
                //             target.saver = PushSubscriptionSaver(target.requireContext(), target)
                //         }
                //         target.saver.save(subscription, PushSaveCallback(target))
                //         val viewModel = target.viewModel
                //         TrackingUtils.trackPushEvent(
                //             if (!viewModel.editing) 2 else 1,
                //             viewModel.subscription.value as PushSubscription?,
                //         )
                //     }
                // } else {
                //     PermissionSnackbar.showDenied(target.view)
                // }
            }

            25 -> {
                // lacks ReminderScreen, ConnectionAlert, ConnectionAlertManager, AlertDatabase, PushUserIds, PermissionSnackbar (in no file)
                // val target = target as ReminderScreen
                // val permissions = result as Map<String, Boolean>
                // if (PermissionUtils.hasNotificationPermission(permissions)) {
                //     val viewModel = target.viewModel
                //     val alertType = ConnectionAlert.Type.CONNECTION_REMINDER
                //     var showConfirmation: Boolean? = null
                //     if (viewModel.saveRequested.value == true) {
                //         val alert = viewModel.alert.value
                //         if (alert != null) {
                //             // Saving as a reminder turns an active connection alert into a
                //             // connection reminder.
                //             if (alert.type == ConnectionAlert.Type.ACTIVE_CONNECTION_ALERT) {
                //                 alert.type = alertType
                //             }
                //             val manager = ConnectionAlertManager.getInstance(viewModel.getApplication<Application>())
                //             val application = viewModel.getApplication<Application>()
                //             MutableLiveData(ArrayList<Any>())
                //             AlertDatabase.instance.alertDao.prune()
                //             AlertDatabase.instance.alertDao.observeAll().asLiveData()
                //             val userId = PushUserIds.parse(PushRegistrationHandler.getInstance().getUserId(application))
                //             // The alert is synced to the server only when a non-anonymous push
                //             // user id exists.
                //             manager.saveAlert(alert, true, userId != null && !userId.isAnonymous())
                //             TrackingUtils.trackReminderEvent(
                //                 if (viewModel.showConfirmation.value != true) 2 else 1,
                //                 alertType,
                //             )
                //             // Read before being reset so the snackbar reflects the value at save
                //             // time.
                //             showConfirmation = viewModel.showConfirmation.value
                //             viewModel.showConfirmation.postValue(false)
                //         }
                //     }
                //     // Stays null when no save was pending, in which case no result snackbar is
                //     // shown.
                //     if (showConfirmation != null) {
                //         PermissionSnackbar.showResult(
                //             target.requireActivity().findViewById(de.talnolor.android.R.id.content_frame),
                //             showConfirmation,
                //         )
                //     }
                //     // Leaves the screen after permission is granted, whether or not anything was
                //     // saved.
                //     ScreenNavigation.of(target).goBack()
                // } else {
                //     PermissionSnackbar.showDenied(target.view)
                // }
            }

            26 -> {
                val target = target as (Uri) -> Unit
                (result as Uri?)?.let { target.invoke(it) }
            }

            else -> {
                // lacks LocationCandidateScreen (in no file)
                // val target = target as LocationCandidateScreen
                // val permissions = result as Map<String, Boolean>
                // target.editor?.onPermissionsResult(permissions)
            }
        }
    }

    override fun run(): Boolean {
        return when (kind) {
            8 -> {
                // lacks LocationSearchScreen.closeScreen (the built LocationSearchScreen has none)
                // val target = target as LocationSearchScreen
                // target.closeScreen(false)
                false
            }

            else -> {
                val target = target as MapScreen
                target.closeFlyoutIfOpen()
            }
        }
    }

    // dropped: CameraMoveListener of GoogleMapComponent.CameraAnimator (the Google map component, a DUP left out)
    // override fun onCameraMove(move: CameraMove?) {
    //     val target = target as GoogleMapComponent.CameraAnimator
    //     if (move != null) {
    //         val callback = target.animation.callback()
    //         val map = target.map
    //         val listener = GoogleMapComponent.CameraAnimator.FinishListener(target, callback)
    //         try {
    //             // The remote map call may throw RemoteException, which is rethrown unchecked.
    //             map.delegate.animateCameraWithCallback(move.handle, CancelCallbackWrapper(listener))
    //         } catch (e: RemoteException) {
    //             throw RemoteCallException(e)
    //         }
    //     } else {
    //         // A null move means there is nothing to animate, so the skip callback runs at once.
    //         target.onSkipped.run()
    //     }
    // }

    override fun onDateTimeSelected(dateTime: CalendarDate, confirmed: Boolean) {
        when (kind) {
            6 -> {
                // lacks DateSelectionScreen, DateChangeJob, CoroutineLauncher (in no file; its caller ClickDispatcher3 stays out)
                // val target = target as DateSelectionScreen
                // val viewModel = target.viewModel()
                // viewModel.selectedDate.value = dateTime
                // CoroutineLauncher.launch(
                //     viewModel.viewModelScope,
                //     null,
                //     0,
                //     DateChangeJob(viewModel, dateTime, null),
                //     3,
                // )
            }

            18 -> {
                // lacks TripOverviewScreen.DateTimeHandler (in no file)
                // val target = (target as TripOverviewScreen.DateTimeHandler).screen
                // target.dateTimeControl.updateDateTime(dateTime, false)
                // target.refresh()
            }

            else -> {
                // lacks PushIntervalScreen's suggestedStartTime and a settable endTime (the built IntervalModel has neither)
                // val target = target as PushIntervalScreen
                // val viewModel = target.viewModel
                // if (viewModel.subscription.value is IntervalPushAbo) {
                //     val min = AppConfig.current.getInt("PUSH_MIN_INTERVALL_MINUTES", 5)
                //     val max = AppConfig.current.getInt("PUSH_MAX_INTERVALL_MINUTES", 120)
                //     // Copies the start so the view model value is not mutated; if the chosen end
                //     // is earlier than the start, the start is moved back a day, treating the range
                //     // as crossing midnight.
                //     val start = DateTime((viewModel.startTime.value as DateTime?) ?: dateTime).apply {
                //         // Compared without the second flag so an equal time does not shift the
                //         // day.
                //         if (dateTime.isBefore(this, false)) {
                //             addHours(-24)
                //         }
                //     }
                //     // Keeps the interval within the configured bounds by suggesting a new start;
                //     // e.g. with max 120 and end 10:00, a start of 07:00 is 180 minutes away, so
                //     // 08:00 is suggested.
                //     if (dateTime.minutesSince(start) > max) {
                //         viewModel.suggestedStartTime.postValue(DateTime(dateTime).apply { addMinutes(max * -1) })
                //     } else if (dateTime.minutesSince(start) < min) {
                //         viewModel.suggestedStartTime.postValue(DateTime(dateTime).apply { addMinutes(min * -1) })
                //     }
                // }
                //
                // // The end time is posted whether or not a start was suggested, and also for
                // // non-interval subscriptions.
                // viewModel.endTime.postValue(dateTime)
            }
        }
    }

    override fun apply(input: Any?): Any? {
        return when (kind) {
            0 -> {
                (target as FilteredHistoryRepository<Any?>).filterAndSort(input as List<HistoryItem<Any?>>?)
            }

            1 -> {
                // The board's options described by the tree's ResultFormatter (StationTableDescriptionMapper,
                // StationTableRequestParams: ResultFormatter, StationBoardQuery).
                val target = target as ResultFormatter
                (input as StationBoardQuery?)?.let { target.describeOptions(it) }
            }

            2 -> {
                val target = target as MapScreen
                target.mapComponent.removeLayer(input as TileUrlProvider)
                Unit
            }

            3 -> {
                // lacks ItemList (in no file)
                // val target = target as ItemList
                // (input as Int) == target.items.size - 1
                null
            }

            4 -> {
                // lacks InfoTextFormatter, InfoItem (in no file)
                // val target = target as InfoTextFormatter
                // val item = input as InfoItem?
                // listOfNotNull(
                //     item?.let { target.findEntry(it) }?.title,
                //     item?.let { target.findEntry(it) }?.subtitle,
                // ).joinToString(", ")
                null
            }

            5 -> {
                // lacks SuppressibleState (in no file)
                // val target = target as SuppressibleState
                // val visible = input as Boolean?
                // !(target.suppressed.value!! as Boolean) && visible!!
                null
            }

            else -> {
                // lacks JourneyStopResolver (in no file)
                // val target = target as JourneyStopResolver
                // val itemIndex = input as Int
                // target.journey.value?.allStops?.let { stops ->
                //     if ((itemIndex in 0..<stops.stopCount())) {
                //         stops.stopAt(itemIndex)
                //             .let { stop -> if (stop.departureTime >= 0) stop else null }
                //             ?.location
                //     } else {
                //         null
                //     }
                // }
                null
            }
        }
    }
}
