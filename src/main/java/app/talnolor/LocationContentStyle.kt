/*
 * Serializable style for location content: a template kind plus free-form string properties, both
 * written under fixed qualified serial names.
 */
package app.talnolor

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("de.talnolor.data.LocationContentStyle")
class LocationContentStyle(
    val template: Template,
    val properties: Map<String, String>
) {
    @Suppress("unused")
    @SerialName("de.talnolor.data.LocationContentStyle.Template")
    enum class Template {
        BOOKEE,
        STATION,
        POI
    }
}
