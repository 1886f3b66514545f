package app.talnolor

import androidx.activity.ComponentActivity
import de.talnolor.data.history.SmartLocation

class SmartLocationHolder(activity: ComponentActivity) {

    @JvmField val activity: ComponentActivity

    /**
     * Starts as an empty set, so reads before any update see no recent locations.
     */
    @JvmField var recentLocations: Set<SmartLocation> = EmptyItemSet.INSTANCE

    init {
        this.activity = activity
    }
}
