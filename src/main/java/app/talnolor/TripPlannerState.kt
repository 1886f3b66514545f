package app.talnolor

import androidx.lifecycle.MutableLiveData
import de.talnolor.data.Journey

/**
 * State of the trip planner that outlives its screens: the journey the user took as "my train"
 * (null while none), which the request screen offers as departure.
 */
class TripPlannerState private constructor() {
    val liveState = MutableLiveData<Journey?>(null)

    companion object {
        @JvmField
        val instance = TripPlannerState()
    }
}
