/*
 * Shows a location-source action as a row in the location list. It hands LocationViewModel an
 * empty Location and overrides the display hooks, so the row shows the action's title and icon in
 * bold, hides the direction and cannot be marked as a favorite.
 */
package app.talnolor

import android.content.Context
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import de.talnolor.data.Location

class ActionLocationItem(
    context: Context,
    internal val action: LocationSourceItem
) : LocationViewModel(context, Location()) {
    private val titleText = MutableLiveData<CharSequence>(action.title)
    private val iconData = MutableLiveData<Drawable>(
        ContextCompat.getDrawable(
            context,
            action.iconRes
        )
    )

    /**
     * Reports loading for every action type except CURRENT_POS.
     */
    override fun isLoading(): Boolean = action.type != LocationSourceItem.LocationSourceType.CURRENT_POS

    override fun getTitle(): LiveData<CharSequence> = titleText

    override fun getDrawable(): LiveData<Drawable> = iconData
    override fun isFavorable(): Boolean = false

    override fun isDirectionHidden(): Boolean = true

    override fun getTypeface(): Typeface = Typeface.DEFAULT_BOLD

    override fun isDetailType(): Boolean = true

}
