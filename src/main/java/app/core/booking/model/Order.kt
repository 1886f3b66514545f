package app.core.booking.model

import de.talnolor.booking.service.OrderItemOfferDto

/**
 * A booking as a booking entry shows it: its item (price and date) and the offer it was ordered
 * from, whose provider names the booking's provider.
 */
class Order(@JvmField val item: Item, private val offer: OrderItemOfferDto<*, *>?) {

    /** The booked item: its price and its date (yyyy-MM-dd HH:mm). */
    class Item(@JvmField val price: Double, @JvmField val date: String?)

    fun getOffer(): OrderItemOfferDto<*, *>? = offer

    fun getProvider(): String? = offer?.provider
}
