package de.talnolor.data.history

import android.graphics.Bitmap
import de.talnolor.data.Location

/**
 * A candidate under edit, whose location may still be missing.
 */
data class SmartLocationCandidateImpl(
    override val location: Location? = null,
    override val alias: String? = null,
    override val iconKey: String? = null,
    override val customIcon: Bitmap? = null,
    override val quickAccessTimestamp: Long? = null,
    override val associated: List<Location> = emptyList(),
    override val preferredStations: List<Location> = emptyList()
) : SmartLocationCandidate {

    constructor(candidate: SmartLocationCandidate) : this(
        candidate.location, candidate.alias, candidate.iconKey, candidate.customIcon,
        candidate.quickAccessTimestamp, candidate.associated, candidate.preferredStations
    )

    /** The favourite to store, or null while the location is missing. */
    fun toSmartLocation(): SmartLocation? = location?.let {
        SmartLocation(it, alias, iconKey, customIcon, quickAccessTimestamp, associated, preferredStations)
    }
}
