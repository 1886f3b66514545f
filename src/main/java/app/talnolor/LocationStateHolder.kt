package app.talnolor

import android.content.Context
import de.talnolor.data.Location
import de.talnolor.positioning.GeoPositioning
import de.talnolor.positioning.ILocationServiceListener
import de.talnolor.positioning.LocationServiceFactory
import de.talnolor.positioning.request.LocationServiceRequest

/**
 * Start (id 100) and target (id 200) of the request in [requestHolder], and which of the two has
 * the focus. A current position (type 98) set as start or target is located by the location
 * service; [listener] is told once a position is found.
 */
class LocationStateHolder(
    context: Context,
    private val requestHolder: CopyableLiveDataHolder<ConnectionRequestParams>,
    private val listener: LocationResolvedListener
) {
    private val context: Context = context.applicationContext ?: context

    var currentFocus: Int = 100

    fun setLocation(location: Location?, id: Int) {
        requestHolder.modify { params ->
            if (id == 200) {
                params.target = location
            } else {
                params.start = location
            }
        }
        if (location?.type == 98) {
            LocationServiceFactory.getLocationService(context).requestLocation(
                LocationServiceRequest(object : ILocationServiceListener {
                    override fun onLocationFound(geoPositioning: GeoPositioning) {
                        listener.onLocationResolved()
                    }

                    override fun onError(errorType: ILocationServiceListener.ErrorType) {}

                    override fun onTimeout() {}
                })
            )
        }
    }
}
