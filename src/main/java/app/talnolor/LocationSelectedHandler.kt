package app.talnolor

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import de.talnolor.data.Location
import kotlinx.coroutines.launch

/**
 * Handles a location selected as a via point of the connection request.
 */
class LocationSelectedHandler(val context: FragmentActivity, val lifecycleOwner: LifecycleOwner, val stopsState: CopyableLiveDataHolder<ConnectionRequestParams>, val settings: ConnectionRequestPresenter) : (Location, Boolean) -> Unit  {
    override fun invoke(location: Location, confirmed: Boolean) {
        val params = stopsState.copyValue()
        // Null when every via slot is filled, and then the selection is never confirmed.
        val firstEmptyViaIndex = params.vias.indices.firstOrNull { params.vias[it] == null }
        // Any configured value other than "STATION" accepts every location type.
        val isStationMode = AppConfig.instance.getString("CONNECTION_OPTIONS_VIAS_TYPE", "STATION") == "STATION"

        // In "station only" mode only accept stations as via points.
        val confirmedWithType =
                firstEmptyViaIndex != null && (!isStationMode || location.type == 1)
        // Runs in the owner's lifecycle scope, so the work is cancelled when that owner is
        // destroyed.
        lifecycleOwner.lifecycleScope.launch { locationActionPromptConnectionRequest(context, confirmedWithType, settings, location, firstEmptyViaIndex) }
    }
}
