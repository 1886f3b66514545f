package app.talnolor

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Reference to a section of a connection (by its id) where a fare or fare set begins or ends.
 */
@Serializable
@SerialName("de.talnolor.data.SectionReference")
data class SectionReference(
    val type: Int = 0,
    val sectionId: String? = null
)
