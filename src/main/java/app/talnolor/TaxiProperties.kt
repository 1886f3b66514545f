package app.talnolor

import de.talnolor.booking.service.BookingStateProperties
import de.talnolor.booking.service.UsageDescriptorDto
import kotlinx.serialization.Serializable

/**
 * The properties of a taxi's usage: its car, its driver and the vehicles sent (how many, which kind).
 */
@Serializable
class TaxiProperties(val carInfo: String? = null, val driverInfo: String? = null, val vehicle: Vehicle? = null) : BookingStateProperties() {

    @Serializable
    class Vehicle(val count: Int? = null, val label: String? = null)
}

/** The vehicles of a taxi's usage, as its details tell them. */
class TaxiInfo(vehicle: TaxiProperties.Vehicle?) {
    val count: Int? = vehicle?.count
    val label: String? = vehicle?.label
}

/** The vehicles that a usage's descriptor names (a taxi's). */
val UsageDescriptorDto<*>.vehicle: TaxiProperties.Vehicle?
    get() = (properties as? TaxiProperties)?.vehicle
