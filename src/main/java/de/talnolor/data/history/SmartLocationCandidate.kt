package de.talnolor.data.history

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat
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

    /**
     * The icon of the candidate: its own picture, else the emoji drawable (haf_emoji_<key>) of its
     * icon key; null when it has neither.
     */
    fun getDrawable(context: Context): Drawable? {
        customIcon?.let { return BitmapDrawable(context.resources, it) }
        val key = iconKey ?: return null
        val res = context.resources.getIdentifier("haf_emoji_$key", "drawable", context.packageName)
        return if (res != 0) ContextCompat.getDrawable(context, res) else null
    }

    companion object {
        /** An empty candidate, for an unused take-me-there slot. */
        @JvmStatic
        fun getEmpty(): SmartLocationCandidate = SmartLocationCandidateImpl()
    }
}
