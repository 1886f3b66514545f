package app.talnolor

import de.talnolor.booking.service.BookingStateProperties
import kotlinx.serialization.Serializable

/**
 * The state properties of an e-mobility usage: the key box of the vehicle (its id, name and status,
 * a negative status or none when it is not known), the places the vehicle may be returned to, and
 * the distance driven so far (km).
 */
@Serializable
class BoxInfo(
    val boxId: String? = null,
    val boxName: String? = null,
    val status: Int? = null,
    val returnPlaces: List<ReturnPlace>? = null,
    val distance: Int? = null,
) : BookingStateProperties() {

    @Serializable
    class ReturnPlace(val id: String, val name: String? = null)
}
