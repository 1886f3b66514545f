/*
 * Shows a low compass accuracy dialog when the host allows it and the reported accuracy is -1, 0
 * or 1, then clears the host flag so later reports stay silent.
 */
package app.talnolor

import androidx.appcompat.app.AlertDialog
import de.talnolor.android.map.R
import de.talnolor.positioning.BearingProvider

class CompassAccuracyWarner(val host: CompassAccuracyHost) : BearingProvider.CompassAccuracyListener {

    override fun onCompassAccuracyChanged(accuracy: Int) {
        if (host.accuracyWarningEnabled) {
            if (accuracy == -1 || accuracy == 0 || accuracy == 1) {
                AlertDialog.Builder(host.context)
                    .setMessage(R.string.haf_low_compass_accuracy)
                    .setPositiveButton(R.string.haf_ok, DialogButtonListener(1))
                    .show()
                host.accuracyWarningEnabled = false
            }
        }
    }

}
