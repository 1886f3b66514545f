package app.talnolor

import androidx.arch.core.util.Function

/**
 * Returns a map function for [EmergencyLocationViewModel.isEmergencyActive].
 * @see [EmergencyLocationViewModel.startLocating]
 */
class IsLocatingMapper : Function<LocationRequest2?, Boolean> {
    override fun apply(input: LocationRequest2?): Boolean {
        // A null input maps to false.
        return input?.flags == 1
    }

}
