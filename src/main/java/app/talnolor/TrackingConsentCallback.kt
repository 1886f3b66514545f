package app.talnolor

import de.talnolor.app.AppPreferences
import de.talnolor.tracking.Webbug
import java.util.function.Function

/**
 * Answer to the usage tracking question of the settings screen: stores the choice, has the trackers
 * follow it at once, and lets the handler refresh the tracking button.
 */
class TrackingConsentCallback(
    private val item: SettingsFragment.TrackingItem,
    private val handler: SettingsClickHandler?
) : Function<Boolean, Void?> {

    override fun apply(enabled: Boolean): Void? {
        // Nothing changes when the answer is the stored state.
        if (enabled != item.isOn()) {
            AppPreferences.getInstance().setTrackingEnabled(enabled)
            Webbug.tryEnableTracking(AppContextProvider.getAppContext())
            handler?.onSettingsClicked()
        }
        return null
    }
}
