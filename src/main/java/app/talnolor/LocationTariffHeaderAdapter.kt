package app.talnolor

import android.content.Context
import android.view.ViewStub
import de.talnolor.android.R
import de.talnolor.data.Location
import de.talnolor.ui.view.LocationView

/**
 * Head of the tariff list of a location: the location as the location lists show it.
 */
class LocationTariffHeaderAdapter(private val context: Context, private val location: Location) : TariffHeaderAdapter() {

    override fun inflateHeader(headerStub: ViewStub) {
        headerStub.layoutResource = R.layout.haf_view_location
        (headerStub.inflate() as LocationView).setViewModel(LocationHistoryItem(context, location))
    }
}
