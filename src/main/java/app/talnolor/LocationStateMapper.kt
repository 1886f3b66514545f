package app.talnolor

import android.content.Context
import androidx.arch.core.util.Function
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import de.talnolor.positioning.PositioningResult

/**
 * Switch map function from the positioning state of [EmergencyLocationViewModel] to the state of the found location.
 * Status codes: 1 = locating, 2 = position found, 3 = no position.
 * @param context context used to resolve the found position
 * @see [EmergencyLocationViewModel.startLocating]
 */
class LocationStateMapper(val context: Context) :
    Function<PositioningResult?, LiveData<EmergencyLocationState?>> {
    /**
     * A null input gives LiveData that never emits.
     */
    override fun apply(input: PositioningResult?): LiveData<EmergencyLocationState?> {
        val liveData = MutableLiveData<EmergencyLocationState?>()

        input?.let {
            when {
                it.status == 1 -> {
                    liveData.postValue(
                        EmergencyLocationState(null, 1)
                    )
                }

                it.status == 2 -> {
                    // A found position is resolved by another mapper, whose LiveData is returned
                    // directly instead of this one.
                    it.positioning?.let { positioning ->
                        return StartCoordinateStateMapper(context = context).apply(positioning)
                    }

                    // Status 2 without a position is treated like no position.
                    liveData.postValue(EmergencyLocationState(null, 3))
                }

                else -> liveData.postValue(EmergencyLocationState(null, 3))
            }
        }

        return liveData
    }
}
