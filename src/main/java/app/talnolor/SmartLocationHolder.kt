package app.talnolor

import androidx.activity.ComponentActivity
import de.talnolor.data.history.SmartLocation

class SmartLocationHolder(activity: ComponentActivity) {

    @JvmField val activity: ComponentActivity

    /**
     * The take-me-there locations last seen ([HistorySaveLambda]); starts as an empty set, so reads
     * before any update see no recent locations.
     */
    @JvmField var knownLocations: Set<SmartLocation> = emptySet()

    init {
        this.activity = activity
    }
}
