package app.talnolor

import android.os.Bundle
import android.view.View
import android.widget.ArrayAdapter
import androidx.appcompat.app.AlertDialog
import de.talnolor.home.view.HomeModuleOneFieldSearchView
import de.talnolor.home.view.HomeModuleTakeMeView
import de.talnolor.positioning.LocationService
import de.talnolor.spf.R
import de.talnolor.tariff.TariffListAdapter
import de.talnolor.tracking.Webbug
import de.talnolor.ui.draganddrop.view.DragAndDropHistoryItemView
import de.talnolor.utils.CurrentPositionResolver
import de.talnolor.utils.LocationUtils
import de.talnolor.utils.logger.RequestLogger
import kotlinx.coroutines.launch

/**
 * One listener class serves many views; kind picks the action and target must be the matching
 * type, or the cast throws ClassCastException.
 */
class ViewClickListener(val target:Any,val kind:Int):View.OnClickListener{
    override fun onClick(view:View){
        when(kind){
            0->{
                target as RequestLogFragment
                val logViewModel=(target.viewModel.value)as RequestLogViewModel
                val requireActivity=target.requireActivity()
                val requestLogEntry=logViewModel.requestLogEntry
                // Nothing opens when the view model has no log entry yet.
                if(requestLogEntry!=null){RequestLogger.getInstance().open(requireActivity,requestLogEntry)}
            }
            1->{
                target as EventDetailsFragment
                Webbug.trackEvent("events-plantrip-pressed")
                // Trip from the current position to the event location at the event time.
                val requestParams=RequestParams(LocationUtils.createCurrentPosition(target.requireContext()),target.event.location,target.event.getDateTime())
                // Arrival search, so the trip is planned to reach the event by its start time.
                requestParams.isDeparture=false
                val configuration=SearchConfiguration()
                configuration.autoSearch=true
                val viewNavigation=FragmentManagers.getViewNavigation(target)
                val builder=TripSearchScreen.Builder(configuration)
                builder.requestParams=requestParams
                builder.show(viewNavigation,false)
            }
            2->{
                target as EventsListFragment
                Webbug.trackEvent("events-categorypicker-pressed")
                // Toggles the picker, flipping its current visibility.
                target.setCategoryPickerVisible(!target.categoryPickerVisible)
            }
            3->{
                target as HomeModuleOneFieldSearchView
                target.handleClick()
            }
            4->{
                target as HomeModuleTakeMeView
                target.handleClick()
                TakeMeUtils.showTakeMe(target.context,target.locations,target.options)
            }
            5->{
                target as StationTableRequestFragment
                Webbug.trackEvent("stationboard-now-pressed")
                // A null request time means now; the view is updated before the search starts so
                // it shows the reset time.
                target.tabsHelper.setRequestTime(null)
                target.tabsHelper.updateView()
                target.tabsHelper?.startSearch()
            }
            6->{
                target as PushSettingsFragment
                target.clickListener?.onClick(view)
            }
            7->{
                target as StationTableResultScreen
                Webbug.trackEvent("stationboard-overview-more-pressed")
                val stationTableResultViewModel=target.viewModel
                if(stationTableResultViewModel!=null){
                    // Loading state is set before the load is launched, so the view shows progress
                    // immediately.
                    stationTableResultViewModel.loadState.value=ResultState.LOADING
                    stationTableResultViewModel.coroutineScope.launch{stationTableResultViewModel.loadMore()}
                }
                // Set even when the view model is null.
                target.loadMorePressed=true
            }
            8->{
                target as TrainFlyout
                // Locates the vehicle with a callback of kind 5.
                target.locateVehicle(MultiCallback2(5))
            }
            9->{
                target as MapCameraController
                Webbug.trackEvent("map-quickwalk-fullroute-pressed")
                val followCurrentPositionHandler:FollowCurrentPositionHandler=target.followCurrentPositionHandler
                // Following is stopped and selection cleared first, otherwise the camera would
                // jump back to the position or selection instead of staying on the full route.
                followCurrentPositionHandler.stopFollowing()
                target.mapViewModel.setSelection(null)
                target.showFullRoute()
            }
            10->{
                target as ToastFragment
                val favorite=target.presenter
                favorite.onViewClicked(view)
            }
            11->{
                target as KidsNavigatePagerAdapter
                target.listener?.onNavigateClicked()
            }
            12->{
                target as ()->Unit
                target.invoke()
            }
            13->{
                target as KidsAppOverviewScreen
                target.viewModel.event.trigger()
            }
            14->{
                target as TariffListAdapter.CaptionViewHolder
                val group=target.getGroup()
                if(group !=null){
                    // The new state is the inverse of the current one, and it is tracked as
                    // expanded or collapsed.
                    val expanded=!group.expanded
                    group.setExpanded(expanded)
                    Webbug.trackEvent("tariffgroup-expand-pressed", Webbug.Param("state", if (expanded) "expanded" else "collapsed"))
                    TariffListAdapter.CaptionViewHolder.updateExpandState(target.expandView,expanded)
                }
            }
            15->{
                target as BookingMapFragment
                // In finish-trip mode the last known location is requested; otherwise the button
                // navigates back.
                if(target.getIsFinishTripMode()){
                    (target.locationService.value as LocationService).getLastLocation(LastLocationListener(target))
                }
                else FragmentManagers.getViewNavigation(target).goBack()
            }
            16->{
                target as XBookFragment
                val usageStatus=target.viewModel.booking.value?.usageStatus
                // An unused booking is cancelled; any other status, including a missing booking,
                // opens the end-ride screen.
                if(usageStatus==UsageStatus.NOT_USED)target.viewModel.cancelBooking() else FragmentManagers.getViewNavigation(target).showScreen(EmobilEndRideFragment(),null,7)
            }
            17->{
                target as MapFragment
                FragmentManagers.getViewNavigation(target).show(NextbikeUnlockFragment(),7)
            }
            18->{
                target as TierBookingDetailsFragment
                // Loading flag and request marker are set before resolving starts so the result
                // can be matched to this request.
                target.viewModel.positionLoading.value=true
                target.positionRequested=true
                (target.currentPositionResolver.value as CurrentPositionResolver).startOnNewThread()
            }
            19->{
                target as TicketListAdapter.ViewHolder
                // Support URL comes from settings, with an empty default when it is not
                // configured.
                val resolveUrl=UrlResolver.resolveUrl(target.itemView.context,AppConfig.AppSettings.getString("URL_SUPPORT",""))
                val bundle=Bundle()
                bundle.putString("de.talnolor.framework.WebViewScreen.URL",resolveUrl)
                bundle.putString("de.talnolor.framework.WebViewScreen.TITLE",target.itemView.context.getString(R.string.haf_xbook_support))
                val webViewScreen=WebViewScreen()
                webViewScreen.arguments=bundle
                target.ticketListAdapter.viewNavigation.show(webViewScreen,7)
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
                FragmentManagers.openLocation(view,target.item.location,false)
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
                FragmentManagers.getViewNavigation(target).show(selectIncidentScreen,7)
            }
            23->{
                target as AboFragment
                target.navigator.navigate(target.requireActivity(),FragmentManagers.getViewNavigation(target))
            }
            24->{
                target as PushSubscribeScreen
                val android2=AlertDialog.Builder(target.requireContext())
                android2.setTitle(target.resources.getString(R.string.haf_push_delay_time))
                val arrayAdapter=ArrayAdapter<Any?>(target.requireContext(),android.R.layout.simple_list_item_1)
                arrayAdapter.addAll(target.delayTexts)
                // The dialog's item clicks are handled by kind 3 with the subscribe screen as
                // target.
                val dialogInterface=DialogClickListener(target,3);android2.setAdapter(arrayAdapter,dialogInterface)
                android2.show()
            }
            25->{
                target as ConnectionGroupController
                val loadMoreButton=target.getAdapter()
                // Collapsing applies only when the toggle is shown; the last item is refreshed as
                // it holds the toggle.
                if(loadMoreButton.showToggle){
                    loadMoreButton.expanded=false
                    loadMoreButton.notifyItemChanged(loadMoreButton.getItemCount()-1)
                    // Listeners are told the group is now collapsed.
                    loadMoreButton.listener2?.let{ (it as ConnectionGroupExpandListener).onExpandedChanged(false) }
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
                FragmentManagers.getViewNavigation(target).goBack()
            }
        }
    }
}
