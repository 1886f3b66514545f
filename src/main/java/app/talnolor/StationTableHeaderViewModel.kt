/*
 * A location view model for a station table header, with bold text on a single line. The location
 * cannot be made a favorite, and the header may show an icon. When the location has messages, a
 * message adapter is offered as the secondary action.
 */
package app.talnolor

import android.content.Context
import android.graphics.Typeface
import android.graphics.drawable.Drawable

import androidx.core.content.ContextCompat
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import de.talnolor.app.MainConfig
import de.talnolor.data.Location
import de.talnolor.spf.R
import de.talnolor.utils.LocationResourceProvider

class StationTableHeaderViewModel(context: Context, location: Location) :
    LocationViewModel(context, location) {
    /**
     * Set once at construction. It is null unless the config flag is on, which defaults to off.
     * With the flag on, type 1 gets the stop drawable and every other type gets
     * LocationResourceProvider's drawable.
     */
    val iconLiveData = MutableLiveData(
        if (!MainConfig.instance.getBoolean("STATION_TABLE_HEADER_SHOW_LOCATION_ICON", false)) null else if (location.type == 1) ContextCompat.getDrawable(
            context,
            R.drawable.haf_loc_stop
        ) else LocationResourceProvider(
            context,
            location
        ).getDrawable()
    )

    override fun getTypeface(): Typeface {
        return Typeface.DEFAULT_BOLD
    }

    override fun getDrawable(): LiveData<Drawable> {
        // This is an unchecked cast; the LiveData may still hold null.
        return iconLiveData as LiveData<Drawable>
    }

    override fun isFavorable(): Boolean {
        return false
    }

    override fun getSecondaryAction(): SimpleListAdapter? {
        // Each call builds a new adapter filled with the location's messages; a count of zero
        // returns null.
        if (getLocation2().messageCount > 0) {
            val ctx = this.context
            val mptr = MessageListAdapter(
                ctx,
                MessageMappingRegistry.getInstance(ctx).get("HomeNearbyDeparturesLocationInfo"),
                null
            )
            mptr.setData(getLocation2())
            return mptr
        }
        return null
    }

    /** The messages of the board shown under the header, while the board has results. */
    var messageList: MessageListAdapter<EntryList>? = null

    var headerAdapter: SimpleListAdapter? = null

    var isHeaderVisible = true

    override fun getMaxLines(): Int {
        return 1
    }
}
