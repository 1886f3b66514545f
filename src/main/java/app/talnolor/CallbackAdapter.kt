/*
 * Serves as one shared callback for three interfaces: a function, an int-value listener and a
 * fragment-result listener. `kind` picks the branch, and `target` is cast to the type that branch
 * expects. The same `kind` number names a different target type in each interface method, so one
 * instance only fits the method whose branch matches its target. A mismatched pair fails with a
 * ClassCastException only when the callback fires.
 */
package app.talnolor

import android.os.Bundle
import androidx.arch.core.util.Function
import androidx.fragment.app.FragmentResultListener
import de.talnolor.data.history.FilteredHistoryRepository
import de.talnolor.data.history.HistoryItem
import de.talnolor.location.stationtable.StationTableOverviewOptions
import de.talnolor.map.screen.MapScreen
import de.talnolor.maps.TileUrlProvider
import de.talnolor.utils.getLocation
import de.talnolor.utils.IconPickerImplementation
import app.talnolor.IconPicker.CandidateIconData
import app.talnolor.IconPicker.IconPickerCallback
import app.talnolor.MapSelectionCallbacks.LocationSearchCallback

// Shared callback implementation; `kind` selects the behaviour that runs on `target`.
class CallbackAdapter(
    @JvmField val target: Any,
    @JvmField val kind: Int,
) : FragmentResultListener, Function<Any?, Any?>, IntValueListener {

    /**
     * For kind 0, the repository's filter decides: with no filter the item passes unchanged, even
     * when null. With a filter, a null or rejected item yields null.
     */
    override fun apply(t: Any?): Any? = when (kind) {
        0 -> {
            val r = target as FilteredHistoryRepository<Any?>
            val item = t as HistoryItem<Any?>?
            val f = r.filter
            if (f == null || (item != null && f.isAccepted(item))) item else null
        }
        1 -> (target as MapScreen).let { m ->
            val p = t as TileUrlProvider; m.mapComponent.updateLayer(p); Unit
        }
        2 -> (target as (TileUrlProvider) -> Unit)(t as TileUrlProvider)
        // For kind 3, the result is true only when `t` is exactly false and the channel list is
        // present and empty. A null `t` or a missing channel value yields false.
        3 -> (target as NewsViewModel).let { h ->
            val delete = t as Boolean?
            delete == false && h.channels.getValue()?.isEmpty() == true
        }
        else -> (target as RouteSelectionViewModel).let { vm ->
            val i = t as Int
            // For any other kind, the result is the location of stop `i` in the selected journey.
            // It is null when no journey is selected or when `i` is out of range; with stopCount
            // 3, index 3 gives null.
            vm.selectedJourney.value?.allStops?.let { stops ->
                if (i in 0 until stops.stopCount) stops.getStop(i)?.location else null
            }
        }
    }

    override fun onIntValue(value: Int) {
        when (kind) {
            // For kind 0, the value goes to the product-class mask. Any other kind forwards it to
            // the selection listener, and drops it when no listener is set.
            0 -> (target as StationTableViewModel).productClassMask.setValue(value)
            else -> {
                (target as StationTableOverviewOptions).selectionListener?.onIntValue(value)
            }
        }
    }

    override fun onFragmentResult(id: String, result: Bundle) {
        when (kind) {
            0 -> (target as AboBoardingFragment).run {
                FragmentUtils.getNavigation(this).navigateUp()
            }
            1 -> (target as ConnectionOptionsScreen).run {
                // The profile id may be null when the bundle lacks the key. The pending profile is
                // cleared before the repository switches profiles.
                val profileId = result.getString("de.talnolor.fragmentresults.profiles.ID")
                pendingProfile = null
                Repositories.getProfileRepository().setActiveById(profileId)
            }
            2 -> {
                val listener = target as LocationSearchCallback
                val resultId = result.getInt("LocationSearch.ResultId", 0)
                // A cancel is reported as a null location with the result id. If the search was
                // not cancelled but no location can be read, no callback fires at all.
                if (result.getBoolean("LocationSearch.Canceled")) {
                    listener.onLocationClick(null, resultId)
                } else {
                    getLocation(result, "LocationSearch.ResultLocation")?.let {
                        listener.onLocationClick(it, resultId)
                    }
                }
            }
            else -> {
                val initials = result.getString("TakeMeThereInitialsEditScreen.initials")
                (target as IconPickerImplementation).run {
                    val c = callback as IconPickerCallback
                    // Initials are reported only when present, but onDismiss always follows, so the
                    // picker closes either way.
                    if (initials != null) c.onIconSelected(CandidateIconData(null, null, initials, 3))
                    c.onDismiss()
                }
            }
        }
    }

}
