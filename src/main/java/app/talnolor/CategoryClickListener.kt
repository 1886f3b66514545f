package app.talnolor

import android.app.Activity
import android.content.ContextWrapper
import android.view.View
import androidx.activity.result.launch
import androidx.appcompat.app.AlertDialog
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import de.rendavia.mticket.fragment.login.purchase.PurchaseConfirmationLoginFragment
import de.talnolor.android.events.R
import de.talnolor.app.menu.TalnolorBottomSheetMenu
import de.talnolor.data.Location
import de.talnolor.ui.events.EventFilterBar
import de.talnolor.home.view.HomeModuleCustomerLinkView
import de.talnolor.home.view.HomeModuleOneFieldSearchView
import de.talnolor.map.screen.MapScreen
import de.talnolor.maps.floorchooser.FloorChooserBottomSheetContent
import de.talnolor.maps.floorchooser.FloorChooserLimitedAdapter
import de.talnolor.maps.floorchooser.FloorChooserView
import de.talnolor.maps.flyout.Flyout
import de.talnolor.slidinguppanel.SlidingUpPanelLayout
import de.talnolor.ticketing.TicketEosConnector
import de.talnolor.tracking.Webbug
import de.talnolor.ui.bottomnavigation.BottomNavigationBar
import de.talnolor.ui.bottomnavigation.BottomNavigationTab
import de.talnolor.ui.view.DialTakeMeThereItemView
import de.talnolor.utils.AccessibilityUtils
import de.talnolor.utils.AppUtils
import de.talnolor.utils.ContactPermissionUtils
import de.talnolor.utils.CurrentPositionResolver
import de.talnolor.utils.ResetTimeUtils

// One listener type for many click targets; kind selects the action for target.
class CategoryClickListener(private val target: Any, private val kind: Int) : View.OnClickListener {

    /**
     * Every case casts target to the type it expects, so a wrong kind and target pair throws
     * ClassCastException on click.
     */
    override fun onClick(view: View) {
        when (kind) {
            0 -> {
                PurchaseConfirmationLoginFragment.forwardLoginClick(
                    target as PurchaseConfirmationLoginFragment,
                    view
                )
            }
            1 -> {
                // lacks SearchFragment (another version's, in no file)
                // val fragment = target as SearchFragment
                // fragment.searchState.clear()
                // fragment.navigator.navigateUp()
            }
            2 -> {
                val fragment = target as EventDetailsFragment
                Webbug.trackEvent("events-detailmap-pressed")
                val context = fragment.requireContext()
                val mapScreen = MapScreen()
                // Falls back to the "default" map config when the app defines no "events" one.
                val configKey = if (!MapConfigurations.contains(context, "events")) "default" else "events"
                mapScreen.arguments = MapScreen.createArguments(14, configKey, "event_details")
                mapScreen.setTitle(R.string.haf_title_event_details_map)
                FragmentUtils.getNavigator(fragment).push(mapScreen, 7)
                Webbug.trackScreen(fragment.requireActivity(), "events-detailmap")
            }
            3 -> {
                val eventFilterBar = target as EventFilterBar
                eventFilterBar.categorySelectListener?.onAllEventsSelected()
            }
            4 -> {
                // lacks MapOverviewFragment (another version's, in no file)
                // val fragment = target as MapOverviewFragment
                // fragment.setFiltersEnabled(false)
            }
            5 -> {
                val fragment = target as HomeScreen
                FragmentUtils.getNavigation(fragment).showScreen(HomeScreenEditorFragment(), 7)
            }
            6 -> {
                val moduleView = target as HomeModuleCustomerLinkView
                moduleView.trackPressed()
                if (ServiceLocator.isAvailable(3)) {
                    // Unwraps only one ContextWrapper level. A deeper wrapper leaves activity null
                    // and the tickets screen is not shown.
                    var activity: Activity? = null
                    if (moduleView.context is Activity) {
                        activity = moduleView.context as Activity
                    } else if (moduleView.context is ContextWrapper) {
                        val baseContext = (moduleView.context as ContextWrapper).baseContext
                        if (baseContext is Activity) {
                            activity = baseContext
                        }
                    }
                    val connector = ServiceLocator.get(TicketEosConnector::class.java)
                    if (connector != null && activity != null) {
                        // If TICKETS_SHOW_SCREEN is unset, screen 1 is used.
                        connector.showTicketsScreen(activity, AppConfig.instance.getInt("TICKETS_SHOW_SCREEN", 1))
                    }
                }
            }
            7 -> {
                val searchView = target as HomeModuleOneFieldSearchView
                searchView.trackPressed()
                // lacks the one-field search's voice launcher locationSearch (another version's member; the built HomeModuleOneFieldSearchView has no voice search)
                // searchView.locationSearch.launcher.launch()
            }
            8 -> {
                // lacks TargetCallback, TargetListener (another version's, in no file) and FloorChooserView's viewModel, lifecycleOwner, bottomSheetDialog
                // val moreClickListener = target as FloorChooserLimitedAdapter.MoreClickListener?
                // if (moreClickListener != null) {
                //     // The more-listener is also a TargetCallback, and its target gives access to
                //     // the owning floor chooser view.
                //     val floorChooserView = (moreClickListener as TargetCallback).target as FloorChooserView
                //     val viewModel = floorChooserView.viewModel
                //     // The sheet is only built once floors have loaded, so a click before then does
                //     // nothing.
                //     if (viewModel != null && viewModel.floors.value != null) {
                //         floorChooserView.bottomSheetDialog = BottomSheetDialog(floorChooserView.context)
                //         val content = FloorChooserBottomSheetContent(floorChooserView.context)
                //         content.setup(
                //             floorChooserView.viewModel,
                //             floorChooserView.lifecycleOwner,
                //             TargetListener(floorChooserView, 12)
                //         )
                //         floorChooserView.bottomSheetDialog.setContentView(content)
                //         floorChooserView.bottomSheetDialog.show()
                //     }
                // }
            }
            9 -> {
                val flyout = target as Flyout
                val panel = flyout.slidingPanel
                // An expanded or anchored panel collapses. Otherwise it opens: to the anchor when
                // the anchor is below full height (1.0), else straight to expanded. If a state
                // change is pending, expanded is queued instead of applied.
                if (panel.isEnabled) {
                    val state = panel.panelState
                    val expanded = SlidingUpPanelLayout.PanelState.EXPANDED
                    if (state != expanded) {
                        val anchored = SlidingUpPanelLayout.PanelState.ANCHORED
                        if (state != anchored) {
                            if (panel.anchorPoint < 1.0f) {
                                panel.setPanelState(anchored)
                                return
                            }
                            // A pending state means a change is in progress, so expanding now
                            // would be overwritten.
                            if (flyout.pendingState == null) {
                                panel.setPanelState(expanded)
                                return
                            }
                            flyout.pendingState = Flyout.FlyoutState.EXPANDED
                            return
                        }
                    }
                    flyout.collapse()
                }
            }
            10 -> {
                // the expanding map's minimize button; lacks MapViewModel.setDragShieldVisible (another version's, in no file)
                val mapScreen: MapScreen = target as ExpandingMapScreen
                // mapScreen.getMapViewModel().setDragShieldVisible(false)
            }
            11 -> {
                // lacks AvatarEditFragment.avatarPicker (another version's member, in no file)
                // val fragment = target as AvatarEditFragment
                // fragment.avatarPicker.show(fragment.childFragmentManager, fragment)
            }
            12 -> {
                // lacks OnboardingPageItem.pageController (another version's member, in no file)
                // val onboardingPageItem = target as OnboardingPageItem
                // onboardingPageItem.pageController.showNextPage()
            }
            13 -> {
                // lacks EmergencyContactViewHolder, TargetMenuListener (another version's, in no file)
                // val holder = target as EmergencyContactViewHolder
                // val imageEditor = holder.imageEditor
                // val parentFragmentManager = holder.fragment.parentFragmentManager
                // TalnolorBottomSheetMenu(
                //     de.talnolor.android.R.menu.haf_emergency_contacts_edit_contact_image_menu,
                //     TargetMenuListener(imageEditor, 5)
                // ).show(parentFragmentManager, "editContactIconMenu")
            }
            14 -> {
                // lacks KidsNavigatePagerAdapter (left out)
                // val adapter = target as KidsNavigatePagerAdapter
                // adapter.listener?.onOpenMainActivity()
            }
            15 -> {
                val adapter = target as SmartLocationDialAdapter
                // Only clicks on take-me-there items carry an item. Other views are ignored.
                if (view is DialTakeMeThereItemView) {
                    adapter.listener?.onSelected(view.item)
                }
            }
            16 -> {
                val fragment = target as TariffSearchFragment
                fragment.startSearch(false)
            }
            17 -> {
                // lacks BookingDetailsFragment3, BookingAction (another version's, in no file)
                // val fragment = target as BookingDetailsFragment3
                // val viewModel = fragment.getViewModel()
                // viewModel.dispatch(BookingAction("START_USAGE", null))
            }
            18 -> {
                val fragment = target as TaxiBookingDetailsFragment
                if (fragment.bookingView != null) {
                    fragment.getViewModel2().refresh()
                }
            }
            19 -> {
                // lacks TaxiBookingFragment (another version's, in no file)
                // val fragment = target as TaxiBookingFragment
                // (fragment.lazyPresenter.value as ConnectionRequestPresenter).search(false)
            }
            20 -> {
                val fragment = target as TierBookingDetailsFragment
                fragment.viewModel.loading.value = true
                fragment.permissionRequested = false
                (fragment.positionResolver.value as CurrentPositionResolver).startOnNewThread()
            }
            21 -> {
                // lacks DateSelectionHolder (another version's, in no file)
                // val holder = target as DateSelectionHolder
                // // Selects tomorrow: today's date plus one day.
                // val date = CalendarDate()
                // date.addDays(1)
                // holder.selectedDate = date
                // holder.updateView()
            }
            22 -> {
                val navigationBar = target as BottomNavigationBar
                // The clicked view must be a BottomNavigationTab, and its item tag picks the tab.
                navigationBar.selectTab((view as BottomNavigationTab).entry.tag, true, false)
            }
            23 -> {
                val fragment = target as AboBoardingFragment
                val builder = AlertDialog.Builder(fragment.context!!)
                builder.setTitle(fragment.context!!.resources.getString(de.talnolor.spf.R.string.haf_push_start))
                val journey = fragment.viewModel.selectedJourney.value
                val list: List<KeyValuePair<Location, Int>>
                if (journey != null) {
                    val stops = ArrayList<KeyValuePair<Location, Int>>()
                    list = stops
                    val allStops = journey.allStops
                    val count = allStops.getStopCount()
                    // Stops with a negative departure time are left out. Each kept stop holds its
                    // original index i, so gaps do not shift later indices.
                    for (i in 0 until count) {
                        val stop = allStops.getStop(i)
                        if (stop.departureTime >= 0) {
                            stops.add(KeyValuePair(stop.location, i))
                        }
                    }
                } else {
                    // Without a journey the dialog still opens, with an empty list.
                    list = emptyList()
                }
                val adapter = fragment.buildLocationAdapter(list)
                builder.setAdapter(adapter) { _, which -> fragment.viewModel.startIndex.value = adapter.getItem(which)!!.value }
                builder.show()
            }
            24 -> {
                val fragment = target as PushMessageListFragment
                // The tree's screen opens the alternatives at once; the permission request before
                // it lacks PushMessageListFragment.notificationPermission and TargetCallback
                // (another version's, in no file):
                // fragment.notificationPermission.request(fragment.requireContext(), TargetCallback(fragment, 19))
                fragment.navigator.openAlternatives(fragment.requireActivity(), FragmentUtils.getNavigation(fragment))
            }
            25 -> {
                // lacks TicketInfoFragment (another version's, in no file)
                // val fragment = target as TicketInfoFragment
                // fragment.ticketState.reset()
                // fragment.navigator.navigateUp()
            }
            26 -> {
                // the presenter's requestHolder and resetTimeUpdater are the first commit's requestModel and timeModel
                val presenter = target as ConnectionRequestPresenter
                Webbug.trackEvent("tripplanner-switchdirections-pressed")
                presenter.requestHolder.modify { val start = it.start; it.start = it.target; it.target = start }
                // Swapping directions also resets the time to a fresh value from the current time
                // source.
                presenter.resetTimeUpdater.setTime(ResetTimeUtils.newResetTime(presenter.resetTimeUpdater.timeSource.getTime()))
            }
            27 -> {
                // lacks ContactPermissionInfoBottomSheet (another version's, in no file)
                // val bottomSheet: BottomSheetDialogFragment = target as ContactPermissionInfoBottomSheet
                // bottomSheet.dismiss()
            }
            28 -> {
                val launcher = target as ContactPickerLauncher
                val anchorView = launcher.anchorView
                if (anchorView != null) {
                    val context = anchorView.context
                    if (context != null) {
                        AppUtils.openSystemPermissionSettingsForApp(context)
                    }
                }
            }
            else -> {
                // lacks ContactPermissionInfoBottomSheet (another version's, in no file)
                // // Any kind not listed above, including negative values, falls through to here.
                // val fragment = target as LocationSearchFragment
                // // The flag is stored before the info sheet is shown.
                // ContactPermissionUtils.setUserClosedPermissionInfo(true)
                // ContactPermissionInfoBottomSheet().show(fragment.parentFragmentManager, null)
            }
        }
    }
}
