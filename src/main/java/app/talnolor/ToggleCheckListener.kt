/*
 * Handles check changes for one of two layouts, chosen by i; the layout passed in must be the type
 * that i selects, or the cast throws.
 */
package app.talnolor

import android.widget.CompoundButton

import androidx.constraintlayout.widget.ConstraintLayout

import de.talnolor.location.stationtable.StationTableOverviewOptions
import de.talnolor.ui.view.TrafficSettingsControl

class ToggleCheckListener(private val layout: ConstraintLayout, private val i: Int): CompoundButton.OnCheckedChangeListener {

    override  fun onCheckedChanged(compoundButton: CompoundButton?, isChecked: Boolean) {
        when(i){
            // Keeps the countdown button in the opposite state to the toggled one.
            0 -> {
                (layout as StationTableOverviewOptions).countdownButton.isChecked = !isChecked
            }
            else -> {
                (layout as TrafficSettingsControl).updateTrafficSituation()
            }
        }
    }
}
