package app.talnolor

import android.content.Context
import de.talnolor.common.R
import de.talnolor.data.Location
import de.talnolor.hci.model.HCIRequest
import de.talnolor.hci.model.HCIResult
import de.talnolor.hci.model.HCIServiceError
import de.talnolor.hci.model.HCIServiceMethod
import de.talnolor.hci.model.HCIServiceRequest_LocDetails
import de.talnolor.hci.model.HCIServiceResult_LocDetails
import de.talnolor.utils.AppUtils

/** Makes the handler that asks the journey-planning server for a location's details (LocDetails). */
object LocationHandlerFactory {
    @JvmStatic
    fun createLocationHandler(context: Context): LocationDetailsHandler = LocationDetailsHandler(context)
}

/** The LocDetails request for one location, and the converter of its answer. */
class LocationDetailsHandler(context: Context) {
    private val context: Context = context.applicationContext ?: context
    val converter = LocationDetailsConverter()

    /** The request for the location's details; maxLoc, where given, is the map's zoom level. */
    fun buildRequest(location: Location, maxLoc: Int?): HCIRequest {
        val request = HCIServiceRequest_LocDetails()
        request.locL = listOfNotNull(TariffFactory.toHciLocation(location))
        if (maxLoc != null) request.zoom = maxLoc
        val builder = HciRequestBuilder(
            AppUtils.getHciVersion(),
            context.resources.getString(R.string.haf_config_language_key3),
            HciClientInfo.authentication(),
            HciClientInfo.configuration(),
            HciClientInfo.client(context)
        )
        return builder.createServiceRequest(request, HCIServiceMethod.LOC_DETAILS)
    }
}

/** Reads the location of a LocDetails answer; an error frame is thrown as its loading error. */
class LocationDetailsConverter {
    fun convert(result: HCIResult, requestLocation: Location, customNameReq: Boolean): Location? {
        val frame = result.svcResL.firstOrNull()
            ?: throw ResultException(LoadError(LoadError.RequestErrorType.RESPONSE_EMPTY, null, null))
        if (frame.err != null && frame.err != HCIServiceError.OK) {
            throw ResultException(LoadError(LoadError.RequestErrorType.UNKNOWN, frame.errTxt, frame.err.toString()))
        }
        val details = frame.res as? HCIServiceResult_LocDetails ?: return null
        return details.locL.firstOrNull()?.let { LocationConverter.toLocation(details.common, it) }
    }
}
