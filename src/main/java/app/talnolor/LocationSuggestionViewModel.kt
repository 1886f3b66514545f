package app.talnolor

import android.content.Context
import androidx.lifecycle.MutableLiveData
import de.talnolor.data.Location

/**
 * One suggestion of the location search as a row of the results list: the suggestion it shows,
 * the query typed so far and the divider below it (darker after the last history entry).
 */
class LocationSuggestionViewModel(location: Location, context: Context, private val compact: Boolean) :
    LocationViewModel(context, location) {

    @JvmField
    var query: String? = null

    @JvmField
    val suggestion = MutableLiveData<SearchSuggestion>()

    @JvmField
    var dividerColor: Int = super.getDividerColor()

    override fun getDividerColor(): Int = dividerColor

    override fun isCompact(): Boolean = compact
}
