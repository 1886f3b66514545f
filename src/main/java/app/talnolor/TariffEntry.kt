package app.talnolor

import de.talnolor.data.Location
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

/** A tariff's external content (a ticket offer, a fare page) as opened for a location. */
@Serializable
@SerialName("de.talnolor.tariff.TariffEntry")
class TariffEntry(val content: ExtContent? = null) {
    /** The location the content is opened for. */
    @Transient
    var location: Location? = null
}
