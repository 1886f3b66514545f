package app.talnolor

import android.graphics.Bitmap

/**
 * The icon picker of a favourite location (take-me-there destination).
 */
interface CandidateIcon {

    /**
     * A chosen icon: a picture of its own, a key of the icon set or initials, and where it came
     * from.
     */
    data class CandidateIconData(
        val bitmap: Bitmap? = null,
        val iconKey: String? = null,
        val text: String? = null,
        val iconSource: Int = 0
    )
}
