/*
 * Reacts to a compound button toggle in one of two ways chosen by kind: kind 0 saves the checked
 * state as the "logging_enabled" preference, and any other kind sets the line button of the
 * station table options to the opposite state.
 */
package app.talnolor

import android.content.SharedPreferences
import android.widget.CompoundButton
import de.talnolor.location.stationtable.StationTableOverviewOptions

class CheckedChangeListener(
    val target: Any,
    val kind: Int
) : CompoundButton.OnCheckedChangeListener {

    override fun onCheckedChanged(button: CompoundButton, isChecked: Boolean) {
        when (kind) {
            0 -> {
                // The target must match the kind, or this cast throws ClassCastException.
                val prefs = target as SharedPreferences
                val editor = prefs.edit()
                editor.putBoolean("logging_enabled", isChecked)
                editor.apply()
            }
            else -> {
                val options = target as StationTableOverviewOptions
                options.lineButton.isChecked = !isChecked
            }
        }
    }

}
