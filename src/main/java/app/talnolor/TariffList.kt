package app.talnolor

/** The product list of the location info screen (ProductAdapter). */
object TariffList {
    /** Listens to the product list of the location info screen. */
    interface Callback
}
