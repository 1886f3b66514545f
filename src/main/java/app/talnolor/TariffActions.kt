package app.talnolor

import android.app.Activity
import de.talnolor.data.Location
import de.talnolor.data.TalnolorDataTypes
import de.talnolor.ticketing.TicketEosConnector
import de.talnolor.tracking.Webbug
import org.json.JSONException
import org.json.JSONObject

/**
 * What a tap on a fare of the tariff list does (TariffClickHandler): opens the fare's content, the link of its
 * external content (TariffLinks), in the current stack; [action] names the tap for tracking. A content for the
 * ticket shop (TKTLIB_EOS_PRODDATA, TKTLIB_EOS_RELDATA: a JSON object naming the product) opens the shop's
 * product through the ticketing connector, for the trip of the content's connection (its start and target).
 */
object TariffActions {

    @JvmStatic
    fun show(activity: Activity, content: ExtContent, navigation: ViewNavigation, action: String?) {
        if (action != null) {
            Webbug.trackEvent(action)
        }
        if (content.type == "TKTLIB_EOS_PRODDATA" || content.type == "TKTLIB_EOS_RELDATA") {
            val product = productData(content) ?: return
            if (ServiceLocator.isAvailable(3)) {
                ServiceLocator.get(TicketEosConnector::class.java)?.showProduct(activity, product)
            }
            return
        }
        TariffLinks.openExternalLink(activity, TariffLinks.getConsiderExternalLink(activity, content, null), navigation, null, 7, false)
    }

    /** The shop product of [content], or null when its content is no JSON object naming a product. */
    private fun productData(content: ExtContent): TicketProductData? {
        val json = try {
            JSONObject(content.content ?: return null)
        } catch (e: JSONException) {
            return null
        }
        val productIdentifier = json.optString("productIdentifier").ifEmpty { return null }
        val connection = content.connection
        return TicketProductData(
            ticketingType = TalnolorDataTypes.TicketingLibraryType.EOS,
            relationPath = json.optString("path").ifEmpty { null },
            reconstructionKey = connection?.reconstructionKey,
            carrierIdentifier = FeatureFlags.instance.getString("EOS_SERVICE", "talnolor"),
            productIdentifier = productIdentifier,
            productOwnerIdentifier = json.optString("productOwnerIdentifier").ifEmpty { null },
            customerTypeIdentifier = json.optString("customerTypeIdentifier").ifEmpty { null },
            currency = json.optString("currency").ifEmpty { null },
            price = json.optInt("price", -1),
            validityBegin = connection?.let { java.util.Date(it.date.withTime(it.departureStop.departureTime).millis) },
            flatFare = content.type == "TKTLIB_EOS_PRODDATA",
            startLocation = connection?.let { StopLocation(it.departureStop.location) },
            destinationLocation = connection?.let { StopLocation(it.arrivalStop.location) }
        )
    }

    /** A stop of the trip as the shop's location: its name, the server's id and its type. */
    private class StopLocation(private val location: Location) : TariffLocation {
        override fun getName(): String? = location.name
        override fun getSecondaryName(): String? = null
        override fun getIdentifier(): String? = location.remoteId
        override fun getType(): Int = location.type
        override fun release() {}
    }
}
