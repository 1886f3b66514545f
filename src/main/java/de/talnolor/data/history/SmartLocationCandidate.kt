package de.talnolor.data.history

import android.graphics.Bitmap
import de.talnolor.data.Location

/**
 * A favourite location as the user sees and edits it: the location (absent while a take-me-there
 * slot is still empty), an alias the user gave it, its icon (a key of the icon set or a picture of
 * its own), when it was put into quick access (null when it is not), the locations associated with
 * it and the stations preferred for trips from and to it.
 */
interface SmartLocationCandidate {
    val location: Location?
    val alias: String?
    val iconKey: String?
    val customIcon: Bitmap?
    val quickAccessTimestamp: Long?
    val associated: List<Location>
    val preferredStations: List<Location>

    val isQuickAccess: Boolean
        get() = quickAccessTimestamp != null

    /** A candidate is complete once it has a location. */
    val isComplete: Boolean
        get() = location != null

    /** The alias, else the name of the location. */
    val title: String?
        get() = alias ?: location?.name

    companion object {
        /** An empty candidate, for an unused take-me-there slot. */
        @JvmStatic
        fun getEmpty(): SmartLocationCandidate = SmartLocationCandidateImpl()
    }
}
