package app.talnolor

import androidx.arch.core.util.Function

/**
 * Returns a map function for [EmergencyLocationViewModel.isEmergencyActive].
 * @see [EmergencyLocationViewModel.startLocating]
 */
class IsLocatingMapper : Function<EmergencyLocationState?, Boolean> {
    override fun apply(input: EmergencyLocationState?): Boolean {
        // A null input maps to false.
        return input?.status == 1
    }

}
