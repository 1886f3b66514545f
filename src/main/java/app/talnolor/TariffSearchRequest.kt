package app.talnolor

import de.talnolor.hci.model.HCIRequest
import de.talnolor.hci.model.HCIServiceMethod
import de.talnolor.hci.model.HCIServiceRequest_TariffSearch
import java.time.format.DateTimeFormatter

/**
 * The HCI tariff search (TariffSearch) for tariff request parameters (TariffSearchRepository): start and
 * destination, the travel date and time where given, and the tariff context of an earlier result.
 */
fun HciRequestBuilder.buildRequest(params: TalnolorTariffRequestParams): HCIRequest {
    val request = HCIServiceRequest_TariffSearch()
    request.dep = TariffFactory.toHciLocation(params.origin)
    request.arr = TariffFactory.toHciLocation(params.destination)
    params.date?.dateTime?.let {
        request.travelDate = it.format(DateTimeFormatter.ofPattern("yyyyMMdd"))
        request.travelTime = it.format(DateTimeFormatter.ofPattern("HHmmss"))
    }
    request.trfCtx = params.tariffContext
    return createServiceRequest(request, HCIServiceMethod.TARIFF_SEARCH)
}
