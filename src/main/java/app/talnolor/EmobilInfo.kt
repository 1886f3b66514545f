package app.talnolor

import kotlinx.serialization.Serializable

/**
 * What an e-mobility order's item tells of the booked vehicle: the station it is taken at and its
 * vehicle code ("CAR" or "BIKE", see [VehicleType]).
 */
@Serializable
class EmobilInfo(val stationName: String? = null, val vehicleCode: String? = null)
