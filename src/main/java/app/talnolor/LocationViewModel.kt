/*
 * Base view model for showing a location. It holds the location in LiveData and derives title,
 * description, icon and favorite state from that location's history entry. In init, locationData
 * is switchMapped to a live history item, which is mapped to a SmartLocation that falls back to
 * the current location when there is no entry; each displayed value is then mapped from that
 * SmartLocation. The open methods give default display flags and actions for subclasses to
 * override.
 */
package app.talnolor

import android.content.Context
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import androidx.lifecycle.switchMap
import de.talnolor.app.MainConfig
import de.talnolor.common.R
import de.talnolor.data.GeoPoint
import de.talnolor.data.Location
import de.talnolor.data.history.SmartLocation

abstract class LocationViewModel(@JvmField val context: Context, location: Location) {

    /**
     * Setting a new value reruns the switchMap in init, so every derived LiveData follows the new
     * location.
     */
    @JvmField
    val locationData = MutableLiveData(location)

    val location: Location
        get() {
            return locationData.value!!
        }

    /** The current location, for subclasses that read it as a function. */
    fun getLocation2(): Location = location

    open fun getDividerColor(): Int {
        return R.color.haf_divider
    }

    open fun isFavorable(): Boolean {
        return location.getMainMastOrThis().isFavorable()
    }

    open fun isDirectionHidden(): Boolean {
        return directionHidden
    }

    open fun getDrawable(): LiveData<Drawable> {
        return drawable
    }

    open fun getDescription(): LiveData<CharSequence?> {
        return description
    }

    open fun getTypeface(): Typeface {
        return Typeface.DEFAULT
    }

    open fun getTitle(): LiveData<CharSequence> {
        return title
    }

    open fun isSelectable(): Boolean {
        return false
    }

    open fun isDetailType(): Boolean {
        // This is a runtime type check, so subclasses of LocationHeadViewModel also count as a
        // detail type.
        return this is LocationHeadViewModel
    }

    open fun isCompact(): Boolean {
        return false
    }

    open fun isLoading(): Boolean {
        return false
    }

    open fun getPrimaryAction(): SimpleListAdapter? {
        return null
    }

    open fun getSecondaryAction(): SimpleListAdapter? {
        return null
    }

    open fun getTertiaryAction(): SimpleListAdapter? {
        return null
    }

    open fun getMaxLines(): Int {
        return 2
    }

    open fun isExpanded(): Boolean {
        return false
    }

    open fun isEditable(): Boolean {
        return false
    }

    open fun isClickable(): Boolean {
        return false
    }

    open fun isCollapsible(): Boolean {
        return false
    }

    open fun isSticky(): Boolean {
        return false
    }

    @JvmField
    var geoPoint: GeoPoint? = null

    @JvmField
    val smartLocation: LiveData<SmartLocation>
    @JvmField
    val title: LiveData<CharSequence>
    @JvmField
    val description: LiveData<CharSequence?>
    @JvmField
    val drawable: LiveData<Drawable>
    private val directionHidden: Boolean
    @JvmField
    val favorite: LiveData<Boolean>

    /**
     * This block has to follow the declarations above, because Kotlin allows a val to be assigned
     * only in an init block placed after it, and locationData must already exist.
     */
    init {

        // switchMap drops the previous location's history source each time locationData emits a
        // new location.
        val history = locationData.switchMap(LiveHistoryItemMapper()::apply)

        smartLocation = history.map { item ->
            // falls back to the current location when there is no history entry
            (item?.getData() as SmartLocation?) ?: SmartLocation(this.location)
        }

        title = smartLocation.map(TitleMapper()::apply)
        description = smartLocation.map(DescriptionMapper()::apply)
        drawable = smartLocation.map { it.getDrawable(context) } as LiveData<Drawable>
        // Read once at construction: the direction shows only when LOCATION_DIRECTION_SHOW is
        // true, and when the setting is absent it defaults to false, so the direction is hidden.
        directionHidden = !MainConfig.instance.getBoolean("LOCATION_DIRECTION_SHOW", false)
        // Favorite is mapped from the raw history item, not from smartLocation, so a location with
        // no history entry maps to false.
        favorite = history.map(FavoriteMapper()::apply)
    }

}
