/*
 * Stores a shop product's fields and hands them to the ticket shop through the TariffProductData
 * getters, each returning its constructor value unchanged; unset fields fall back to price 0,
 * quantity 1, no flat fare and null elsewhere.
 */
package app.talnolor

import de.talnolor.data.TalnolorDataTypes
import de.talnolor.data.TariffProductData
import java.util.Date

/**
 * A shop product that the web ticketing page asks the app to open in the ticket shop
 * (TicketJavaScriptInterface.showTicketProductScreen): a relation by its path, or a product by its
 * identifiers, for the ticketing library [ticketingType].
 */
class TicketProductData(
    private val ticketingType: TalnolorDataTypes.TicketingLibraryType?,
    private val relationPath: String? = null,
    private val reconstructionKey: String? = null,
    private val carrierIdentifier: String? = null,
    private val productIdentifier: String? = null,
    private val productOwnerIdentifier: String? = null,
    private val customerTypeIdentifier: String? = null,
    private val currency: String? = null,
    private val price: Int = 0,
    private val quantity: Int = 1,
    private val validityBegin: Date? = null,
    private val flatFare: Boolean = false,
    private val startLocation: TariffLocation? = null,
    private val destinationLocation: TariffLocation? = null
) : TariffProductData {
    override fun getStartLocation(): TariffLocation? = startLocation
    /**
     * No via location is kept, so a product is described by its start and destination only.
     */
    override fun getViaLocation(): TariffLocation? = null
    override fun getDestinationLocation(): TariffLocation? = destinationLocation
    override fun getCustomerTypeIdentifier() = customerTypeIdentifier
    override fun getProductIdentifier() = productIdentifier
    override fun getProductOwnerIdentifier() = productOwnerIdentifier
    override fun getCurrency() = currency
    override fun getPrice() = price
    override fun getQuantity() = quantity
    override fun getValidityBegin() = validityBegin
    /**
     * Tariff zones, tariff level and comfort level have no fields here: the getters return an
     * empty list and nulls for every product.
     */
    override fun getTariffZoneIdentifiers(): List<String> = emptyList()
    override fun getTariffLevelIdentifier(): String? = null
    override fun getComfortLevelIdentifier(): String? = null
    /**
     * The relation path serves as the product's path, and the carrier identifier as its service.
     */
    override fun getPath() = relationPath
    override fun getService() = carrierIdentifier
    /**
     * The ticketing library type names the library the product requires; it may be null.
     */
    override fun requiredLibrary() = ticketingType
    override fun isFlatFare() = flatFare
    override fun getReconstructionKey() = reconstructionKey
}
