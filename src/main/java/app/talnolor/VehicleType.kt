package app.talnolor

/**
 * The kind of vehicle of an e-mobility booking, from the order's vehicle code ("CAR", "BIKE"):
 * an e-car, a pedelec, or a vehicle the app does not know.
 */
enum class VehicleType {
    TYPE_ECAR,
    TYPE_PEDELEC,
    TYPE_UNKNOWN
}
