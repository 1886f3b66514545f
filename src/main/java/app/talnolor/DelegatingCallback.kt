/*
 * Lets a single class act both as a mapping function and as a location selection listener for
 * several unrelated callers, chosen by the integer kind. Each branch casts target to the type its
 * kind expects, so a mismatched pair of target and kind fails with a ClassCastException on first
 * use. apply uses kinds 0 to 3, with every other value going to the snackbar branch.
 * onLocationSelected only distinguishes kind 0 from all other values.
 */
package app.talnolor

import androidx.arch.core.util.Function
import de.talnolor.app.MainConfig
import de.talnolor.data.Location
import de.talnolor.data.history.HistoryItem
import de.talnolor.maps.TileUrlProvider
import de.talnolor.utils.livedata.Event

class DelegatingCallback(private val target: Any, private val kind: Int) : Function<Any?, Any?>, LocationSelectionListener {

    override fun apply(input: Any?): Any? {
        return when (kind) {
            0 -> {
                // Maps a station board query to its location name, but only for locations of type
                // 1 or when the multi-station table is enabled; otherwise it returns null.
                target as SearchLiveDataHolder
                val boardQuery = input as StationBoardQuery?
                return if (boardQuery != null) {
                    val boardLocation = boardQuery.location

                    if (boardLocation != null && (boardLocation.type == 1 || MainConfig.instance.isMultiStationTableEnabled)) {
                        boardLocation.name
                    } else {
                        null
                    }
                } else {
                    null
                }
            }

            1 -> {
                // Unchecked cast; the call returns Unit as the mapped value.
                val func = target as Function1<TileUrlProvider, Unit>
                func(input as TileUrlProvider)
            }

            2 -> {
                val viewModel = target as SectionViewModel
                viewModel.buildHeaderText(input as SectionHeaderInfo)
            }
            3 -> {
                val viewModel = target as TariffScreenViewModel
                // The current enabled value must be set. Because && short-circuits, a null input
                // only throws when origEnabled is true; if origEnabled is false the result is
                // simply false.
                val origEnabled = viewModel.enabledState.value as Boolean
                val newEnabled = input as Boolean?
                origEnabled && newEnabled!!
            }
            else -> {
                // Emits a one-shot Event for the snackbar only when a non-null HistoryItem arrives
                // and HISTORY_DELETE_SHOW_SNACKBAR is on (default true); otherwise it maps to
                // null.
                val snackbarMessage = target as SnackbarMessage
                if(input as HistoryItem? != null && AppMainConfig.instance.getBoolean("HISTORY_DELETE_SHOW_SNACKBAR", true)) {
                    Event(snackbarMessage)
                } else {
                    null
                }
            }
        }
    }

    override fun onLocationSelected(location: Location?, selectionType: Int) {
        when(kind) {
            0 -> {
                val controller = target as SearchController
                // Kind 0 forwards the selected point to the map as a LocationAction; locations
                // without a geoPoint are ignored.
                if(location?.geoPoint != null) {
                    controller.getMapEventDispatcher().dispatch(LocationAction(
                        StyledProductLocation(location.geoPoint!!.latitude, location.geoPoint!!.longitude)))
                }
            }
            else -> {
                val favoriteLocationController = target as FavoriteLocationController
                // A null location leaves the input field unchanged.
                if(location != null) {
                    favoriteLocationController.locationInput.setLocation(location)
                }
            }
        }
    }
}
