package app.talnolor

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A captioned group of tariff info boxes.
 */
@Serializable
@SerialName("de.talnolor.data.TariffInfoGroup")
data class TariffInfoGroup(
    val messages: List<Message2> = emptyList(),
    val caption: String? = null,
    val stickers: List<TariffInfoBox> = emptyList()
)
