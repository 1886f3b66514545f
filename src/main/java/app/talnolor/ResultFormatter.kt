package app.talnolor

import android.content.Context
import android.view.View
import de.talnolor.ui.view.OptionDescriptionView
import de.talnolor.utils.StationTableOptionDescriptionProvider

/**
 * The texts of the departure board's request screen (SearchLiveDataHolder's mappers): the options
 * description of a query, whether it names options, and the station input's description.
 */
class ResultFormatter(@JvmField val context: Context) {

    /** The options of the query as the options description shows them ("none" when it has none). */
    fun describeOptions(request: StationBoardQuery): String =
        OptionDescriptionView.getDescriptionText(StationTableOptionDescriptionProvider(context, request), context.resources).toString()

    /**
     * Whether the query has options to describe; [withProducts] counts the product selection even
     * when all products are selected (MainConfig's choice), without it only a narrowed one.
     */
    fun hasOptions(request: StationBoardQuery, withProducts: Boolean): Boolean {
        val provider = StationTableOptionDescriptionProvider(context, request)
        if (!withProducts) {
            provider.setAlwaysShowProducts(false)
        }
        return OptionDescriptionView.getDescriptionVisibility(provider) == View.VISIBLE
    }

    /** The station input's description: its hint, and the station's name once one is chosen. */
    fun describeStation(request: StationBoardQuery): String {
        val hint = context.getString(de.talnolor.spf.R.string.haf_hint_station)
        val name = request.startLocation?.name
        return if (name == null) hint else "$hint: $name"
    }
}
