package de.talnolor.data.history

import android.graphics.Bitmap
import de.talnolor.data.Location

/**
 * A location of the location history together with what the user added to it as a favourite.
 * Two smart locations are the same history entry when their locations have the same history key.
 */
data class SmartLocation @JvmOverloads constructor(
    override val location: Location,
    override val alias: String? = null,
    override val iconKey: String? = null,
    override val customIcon: Bitmap? = null,
    override val quickAccessTimestamp: Long? = null,
    override val associated: List<Location> = emptyList(),
    override val preferredStations: List<Location> = emptyList()
) : SmartLocationCandidate {

    /** The line under the title: the location's name when an alias is shown, else its description. */
    val description: String?
        get() = if (alias != null) location.name else location.description

    /** The key of the history entry. */
    val historyKey: String
        get() = location.historyKey
}

