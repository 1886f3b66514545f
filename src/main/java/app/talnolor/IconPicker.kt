package app.talnolor

import android.content.Context
import android.graphics.Bitmap
import android.view.View

/**
 * The icon picker of a favourite location (take-me-there destination).
 */
interface IconPicker {

    /** Where the picker reports the chosen icon and its confirm and dismiss. */
    fun setCallback(callback: IconPickerCallback)

    /** Offers the ways to choose an icon, anchored at [anchorView]. */
    fun selectIcon(context: Context, anchorView: View, currentIcon: CandidateIconData?, adjectiveForVoice: String?, webbugHasChanged: String?)

    interface IconPickerCallback {
        fun onIconSelected(result: CandidateIconData)
        fun onConfirm()
        fun onDismiss()
    }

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
