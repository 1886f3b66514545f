package app.talnolor

import android.os.Bundle
import android.view.View
import de.talnolor.data.Location
import de.talnolor.map.screen.MapScreen
import de.talnolor.map.viewmodel.MapViewModel
import de.talnolor.spf.R
import de.talnolor.tariff.TariffEntryView
import de.talnolor.tracking.Webbug
import de.talnolor.utils.AppUtils
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.jvm.internal.Ref

/**
 * captureValues chooses which pair of types predicate and continuation are cast to. Passing a pair
 * that does not match that value throws ClassCastException on click.
 */
class AlternativesClickListener(
    val captureValues: Int,
    val predicate: Any?,
    val continuation: Any?,
):View.OnClickListener {

    override fun onClick(dialogChoice: View) {
        when (captureValues) {
            0 -> {
                val holder = predicate as LocationSearchAdapter.LocationViewHolder
                val suggestion = continuation as ActionLocationItem
                val listener = holder.adapter.listener
                // The search screen's listener (LocationSearchFragment.PositionCallback) is the only
                // one that takes these rows; its screen has no running search task to cancel.
                if (listener is LocationSearchFragment.PositionCallback) {
                    val action = suggestion.action
                    val screen = listener.fragment
                    // The keyboard is hidden before any action runs, but only when the adapter has
                    // a listener.
                    AppUtils.hideKeyboard(screen.requireContext(), screen.rootView)
                    // Dispatches on the ordinal of the suggestion type
                    when (action.type.ordinal) {
                        0 -> {
                            Webbug.trackEvent("locationsearch-currentposition-selected")
                            screen.handleLocationSelected(Location(screen.requireContext().getString(R.string.haf_current_position), 98))
                        }
                        // lacks LocationSearchScreen.SuggestionListener.startLocationRequest, LocationPickerMapScreen,
                        // MapLocationPickedCallback, LocationCameraInputScreen, NavigationUtils (another version's location search, in no file)
                        // 1 -> {
                        //     Webbug.trackEvent("locationsearch-stationsnearby-pressed")
                        //     // Ordinals 1 and 2 differ only in the request code, 2 or 4, and only
                        //     // ordinal 1 is tracked.
                        //     searchListener.startLocationRequest(2)
                        // }
                        // 2 -> {
                        //     searchListener.startLocationRequest(4)
                        // }
                        // 4 -> {
                        //     Webbug.trackEvent("locationsearch-frommap-pressed")
                        //     val mapScreen = LocationPickerMapScreen()
                        //     val arguments = MapScreen.createArguments("picker", null, 30)
                        //     // The map picker opens without the minimised container, and a picked
                        //     // location comes back through MapLocationPickedCallback.
                        //     arguments.putBoolean("de.talnolor.maps.screen.ARG_SHOW_MIN_CONTAINER", false)
                        //     mapScreen.arguments = arguments
                        //     mapScreen.setTitle(screen.getString(R.string.haf_location_search_map))
                        //     val navigation = NavigationUtils.getNavigation(screen)
                        //     val mapViewModel = MapViewModel.forScreen(screen.requireActivity(), mapScreen)
                        //     mapViewModel.locationPickedListener = MapLocationPickedCallback(navigation, mapViewModel)
                        //     navigation.push(mapScreen, 7)
                        // }
                        // 5 -> {
                        //     val cameraScreen = LocationCameraInputScreen()
                        //     val bundle = Bundle()
                        //     bundle.putString("LocationCameraInputScreen.LocationResultTarget", "LocationSearchScreen.locationCameraInput")
                        //     cameraScreen.arguments = bundle
                        //     NavigationUtils.getNavigation(screen).push(cameraScreen, 7)
                        // }
                    }
                }
            }
            1 -> {
                // lacks SelectableItemView, SelectableItemViewModel (another version's, in no file)
                // val itemView = predicate as SelectableItemView
                // val viewModel = continuation as SelectableItemViewModel
                // itemView.onItemClickListener?.onItemClick(viewModel)
            }
            2 -> {
                val entryView = predicate as TariffEntryView
                val listener = continuation as TariffEntryView.TariffClickListener
                val link = entryView.tariff?.additionalInfo?.content
                if (link != null) {
                    listener.onTariffClick(link, "tariffinfo-selected")
                }
            }
            3 -> {
                // lacks TicketScreen, NavigationUtils (another version's, in no file)
                // val url = predicate as String
                // val screen = continuation as TicketScreen
                // val ticketWebScreen = TicketWebScreen.newInstance(url, "", "", null, null, false)
                // NavigationUtils.getNavigation(screen).show(ticketWebScreen, null, 7)
            }
            4 -> {
                val holder = predicate as DialogHolder
                @Suppress("UNCHECKED_CAST")
                val dialogContinuation = continuation as Continuation<DialogChoice>
                // The dialog is dismissed before the suspended caller resumes, so it is gone by
                // the time the caller continues.
                holder.dialog?.dismiss()
                dialogContinuation.resume(DialogChoice.INSERT_AS_VIA)
            }
            5 -> {
                // lacks LocationListScreen (another version's, in no file)
                // val adapter = predicate as LocationListScreen.LocationAdapter
                // val viewHolder = continuation as LocationListScreen.LocationAdapter.ViewHolder
                // // adapterPosition is -1 (NO_POSITION) when the holder is not bound to an item.
                // adapter.onItemClick?.invoke(viewHolder.adapterPosition)
            }
            else -> {
                // lacks ExportHelper, ExportOptionsCallback, ExportCompletionCallback (another version's, in no file)
                // // Every other value, including negative ones, falls through to export. The flag is
                // // read at click time, so later changes to it are seen.
                // val exporter = predicate as ExportHelper
                // val isConnectionExport = continuation as Ref.BooleanRef
                // exporter.export(isConnectionExport.element, ExportOptionsCallback, ExportCompletionCallback)
            }
        }
    }

}
