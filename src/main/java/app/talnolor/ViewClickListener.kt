package app.talnolor

import android.os.Bundle
import android.view.View
import android.widget.ArrayAdapter
import androidx.appcompat.app.AlertDialog
import de.talnolor.app.menu.navigationactions.ConnectionSearch
import de.talnolor.home.view.HomeModuleOneFieldSearchView
import de.talnolor.home.view.HomeModuleTakeMeView
import de.talnolor.spf.R
import de.talnolor.tariff.TariffListAdapter
import de.talnolor.tracking.Webbug
import de.talnolor.ui.draganddrop.view.DragAndDropHistoryItemView
import de.talnolor.utils.LocationUtils
import de.talnolor.utils.logger.RequestLogger

/**
 * One listener class serves many views; kind picks the action and target must be the matching
 * type, or the cast throws ClassCastException.
 */
class ViewClickListener(val target:Any,val kind:Int):View.OnClickListener{
    override fun onClick(view:View){
        when(kind){
            0->{
                target as RequestLogFragment
                val logViewModel=target.viewModel
                val requireActivity=target.requireActivity()
                val requestLogEntry=logViewModel.requestLogEntry
                // Nothing opens when the view model has no log entry yet.
                if(requestLogEntry!=null){RequestLogger.getInstance().open(requireActivity,requestLogEntry)}
            }
            1->{
                target as EventDetailsFragment
                Webbug.trackEvent("events-plantrip-pressed")
                // Trip from the current position to the event location at the event time.
                // Arrival search (departure false), so the trip is planned to reach the event by its start time.
                val requestParams=ConnectionRequestParams(LocationUtils.createCurrentPosition(target.requireContext()),target.event.location,target.event.date,false)
                // autoSearch: the planner searches at once
                val configuration=ScreenConfiguration(null,true,false)
                val viewNavigation=FragmentUtils.getNavigation(target)
                val builder=TripSearchScreen.Builder()
                builder.requestParams=requestParams
                viewNavigation.showView(builder.build(configuration),ConnectionSearch,7)
            }
            2->{
                target as EventsListFragment
                Webbug.trackEvent("events-categorypicker-pressed")
                // Toggles the picker, flipping its current visibility.
                target.setFiltersVisible(!target.filtersVisible)
            }
            3->{
                target as HomeModuleOneFieldSearchView
                target.trackPressed()
            }
            4->{
                target as HomeModuleTakeMeView
                target.trackPressed()
                // lacks TakeMeUtils.showTakeMe with the module's locations and options (another version's, in no file; the built module's layout has no target field)
                // TakeMeUtils.showTakeMe(target.context,target.locations,target.options)
            }
            5->{
                target as StationTableRequestFragment
                Webbug.trackEvent("stationboard-now-pressed")
                // A null request time means now; the view is updated before the search starts so
                // it shows the reset time.
                target.tabsHelper?.applyRequest(null)
                target.tabsHelper?.refreshView()
                target.startSearch(false,null)
            }
            6->{
                target as FooterItem
                target.clickListener?.onClick(view)
            }
            7->{
                target as StationTableResultScreen
                Webbug.trackEvent("stationboard-overview-more-pressed")
                // The screen's later search: from the last journey shown, the request marked as sent.
                target.onButtonClick(view)
            }
            8->{
                target as TrainFlyout
                // Locates the vehicle with a callback of kind 5.
                target.locateVehicle(MultiCallback2(5))
            }
            9->{
                // lacks the quick walk's MapCameraController with FollowCurrentPositionHandler (another version's, in no file; the tree's MapCameraController is another class)
                // target as MapCameraController
                // Webbug.trackEvent("map-quickwalk-fullroute-pressed")
                // val followCurrentPositionHandler:FollowCurrentPositionHandler=target.followCurrentPositionHandler
                // // Following is stopped and selection cleared first, otherwise the camera would
                // // jump back to the position or selection instead of staying on the full route.
                // followCurrentPositionHandler.stopFollowing()
                // target.mapViewModel.setSelection(null)
                // target.showFullRoute()
            }
            10->{
                target as ToastFragment
                val favorite=target.presenter
                favorite.onViewClicked(view)
            }
            11->{
                // lacks KidsNavigatePagerAdapter (left out: the kids navigation screen is in no file)
                // target as KidsNavigatePagerAdapter
                // target.listener?.onNavigateClicked()
            }
            12->{
                target as ()->Unit
                target.invoke()
            }
            13->{
                target as KidsAppOverviewScreen
                triggerEvent(target.viewModel.event)
            }
            14->{
                target as TariffListAdapter.CaptionViewHolder
                val group=target.getNode()
                if(group !=null){
                    // The new state is the inverse of the current one, and it is tracked as
                    // expanded or collapsed.
                    val expanded=!group.expanded
                    group.setExpanded(expanded)
                    Webbug.trackEvent("tariffgroup-expand-pressed", Webbug.Param("state", if (expanded) "expanded" else "collapsed"))
                    TariffListAdapter.CaptionViewHolder.applyExpandIndicator(target.expandIndicator,expanded)
                }
            }
            15->{
                // lacks BookingMapFragment's finish-trip location request (getIsFinishTripMode, LastLocationListener of another version; the built screen's back button dismisses)
                // target as BookingMapFragment
                // // In finish-trip mode the last known location is requested; otherwise the button
                // // navigates back.
                // if(target.getIsFinishTripMode()){
                //     (target.locationService.value as LocationService).getLastLocation(LastLocationListener(target))
                // }
                // else FragmentUtils.getNavigation(target).goBack()
            }
            16->{
                // lacks XBookFragment.viewModel.booking, cancelBooking (another version's, in no file); the built XBookFragment's end button does this in its endRide
                // target as XBookFragment
                // val usageStatus=target.viewModel.booking.value?.usageStatus
                // // An unused booking is cancelled; any other status, including a missing booking,
                // // opens the end-ride screen.
                // if(usageStatus==UsageStatus.NOT_USED)target.viewModel.cancelBooking() else FragmentUtils.getNavigation(target).showFragment(EmobilEndRideFragment(),null,7)
            }
            17->{
                // lacks MapFragment (another version's map screen, in no file)
                // target as MapFragment
                // FragmentUtils.getNavigation(target).showScreen(NextbikeUnlockFragment(),7)
            }
            18->{
                // lacks TierBookingDetailsFragment's positionLoading, positionRequested, currentPositionResolver (another version's; the built screen resolves its position itself)
                // target as TierBookingDetailsFragment
                // // Loading flag and request marker are set before resolving starts so the result
                // // can be matched to this request.
                // target.viewModel.positionLoading.value=true
                // target.positionRequested=true
                // (target.currentPositionResolver.value as CurrentPositionResolver).startOnNewThread()
            }
            19->{
                target as TicketListAdapter.TicketHeaderViewHolder
                // Support URL comes from settings, with an empty default when it is not
                // configured.
                val resolveUrl=UrlResolver.resolveUrl(target.itemView.context,AppMainConfig.instance.getString("URL_SUPPORT",""))
                val bundle=Bundle()
                bundle.putString("de.talnolor.framework.WebViewScreen.URL",resolveUrl)
                bundle.putString("de.talnolor.framework.WebViewScreen.TITLE",target.itemView.context.getString(R.string.haf_xbook_support))
                val webViewScreen=WebViewScreen()
                webViewScreen.arguments=bundle
                target.ticketListAdapter.viewNavigation.showScreen(webViewScreen,7)
            }
            20->{
                target as DateTimeController
                val date=CalendarDate()
                // Resets to the current time rounded to 15 minutes, then refreshes the shown date.
                date.roundToMinutes(15)
                target.date=date
                target.updateDate()
            }
            21->{
                target as DragAndDropHistoryItemView
                FragmentManagers.openLocation(view,target.smartLocation.location,false)
            }
            22->{
                target as ProgressDialogFragment
                val scopeName=target.scopeName
                val selectIncidentScreen=SelectIncidentScreen()
                val bundle=Bundle()
                // The scope name is passed on so the incident screen shares the scoped view models
                // of this dialog.
                bundle.putString("ScopedViewModels.scopeName",scopeName)
                selectIncidentScreen.arguments=bundle
                FragmentUtils.getNavigation(target).showScreen(selectIncidentScreen,7)
            }
            23->{
                target as PushMessageListFragment
                target.navigator.navigate(target.requireActivity(),FragmentUtils.getNavigation(target))
            }
            24->{
                target as PushSubscribeScreen
                val builder=AlertDialog.Builder(target.requireContext())
                builder.setTitle(target.resources.getString(R.string.haf_push_delay_time))
                val arrayAdapter=ArrayAdapter<Any?>(target.requireContext(),android.R.layout.simple_list_item_1)
                arrayAdapter.addAll(target.delayTexts)
                // The dialog's item clicks are handled by kind 3 with the subscribe screen as
                // target.
                val dialogInterface=DialogClickListener(target,3);builder.setAdapter(arrayAdapter,dialogInterface)
                builder.show()
            }
            25->{
                target as ConnectionGroupController
                val loadMoreButton=target.getToggleAdapter()
                // Collapsing applies only when the toggle is shown; the last item is refreshed as
                // it holds the toggle.
                if(loadMoreButton.showToggle){
                    loadMoreButton.expanded=false
                    loadMoreButton.notifyItemChanged(loadMoreButton.getItemCount()-1)
                    // Listeners are told the group is now collapsed.
                    loadMoreButton.expandListener?.onExpandChanged(false)
                }
            }
            26->{
                target as Runnable
                target.run()
            }
            27->{
                target as DialogHost
                target.dismiss()
            }
            28->{
                target as LineFilterFragment
                // Clears the filter text when the input exists.
                target.lineFilterInput?.text=null
            }
            else->{
                // Every unlisted kind is treated as a dismissible screen: it is notified, then
                // navigation goes back.
                target as DismissibleScreen
                target.onDismiss()
                FragmentUtils.getNavigation(target).goBack()
            }
        }
    }
}
