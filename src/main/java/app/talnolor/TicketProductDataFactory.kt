package app.talnolor

import de.talnolor.data.TalnolorDataTypes
import de.talnolor.hci.model.HCIBookingResult
import org.json.JSONException
import org.json.JSONObject
import java.util.Date

/**
 * The shop product of a web ticketing page's booking (TicketJavaScriptInterface.showTicketProductScreen,
 * type "product"): the product's identifiers from its JSON, its price and booking context from the
 * booking's object group.
 */
object TicketProductDataFactory {

    /** The product, or null when [product] is no JSON object or names no product. */
    fun create(booking: HCIBookingResult, product: String, customerType: String?, validityBegin: Date?): TicketProductData? {
        val json = try {
            JSONObject(product)
        } catch (e: JSONException) {
            return null
        }
        val productIdentifier = json.optString("productIdentifier").ifEmpty { return null }
        return TicketProductData(
            ticketingType = TalnolorDataTypes.TicketingLibraryType.EOS,
            reconstructionKey = booking.bog?.trfCtx,
            carrierIdentifier = FeatureFlags.instance.getString("EOS_SERVICE", "talnolor"),
            productIdentifier = productIdentifier,
            productOwnerIdentifier = json.optString("productOwnerIdentifier").ifEmpty { null },
            customerTypeIdentifier = customerType ?: json.optString("customerTypeIdentifier").ifEmpty { null },
            currency = booking.bog?.prc?.cur,
            price = booking.bog?.prc?.amt ?: 0,
            validityBegin = validityBegin,
            flatFare = true
        )
    }
}
