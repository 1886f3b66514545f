/*
 * Holds a chosen journey and its start and end stop indices, exposing the stop locations at those
 * indices as LiveData derived from the indices.
 */
package app.talnolor

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import androidx.lifecycle.ViewModel
import de.talnolor.data.Journey
import de.talnolor.data.Location

class RouteSelectionViewModel: ViewModel()  {
    @JvmField val selectedJourney: MutableLiveData<Journey?> = MutableLiveData()
    @JvmField val startIndex: MutableLiveData<Int> = MutableLiveData(0)
    @JvmField val startLocation: LiveData<Location?> = startIndex.map<Int, Location?> { selectedJourney.value?.allStops?.getStop(it)?.location }
    @JvmField val endIndex: MutableLiveData<Int> = MutableLiveData(0)
    @JvmField val endLocation: LiveData<Location?> = endIndex.map<Int, Location?> { selectedJourney.value?.allStops?.getStop(it)?.location }

    /** Selects the journey, boarding at the given stop (its first when negative) and alighting at its last. */
    fun setJourneyWithMode(journey: Journey, startFrom: Int) {
        // Set before the indices because the location mappings read selectedJourney only when an
        // index changes.
        selectedJourney.value = journey
        startIndex.value = if (startFrom >= 0) startFrom else 0
        // Five stops give end index 4; a journey without a stop list gives 0.
        endIndex.value = (journey.allStops?.stopCount ?: 1) - 1
    }
}
