/*
 * Holds one tariff ticket's display, pricing and filter data as a serializable value; every field
 * has a default, so input missing any key still decodes.
 */
package app.talnolor

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The serial name, not the Kotlin package path, names this class in serialized descriptors and
 * polymorphic type discriminators.
 */
@Serializable
@SerialName("de.talnolor.data.TariffTicket")
data class TariffTicket(
	val shopContext: String? = null,
	val name: String? = null,
	val description: String? = null,
	val price: Price? = null,
	val externalContentObject: ExtContent? = null,
	val details: String? = null,
	val buttonText: String? = null,
	val showInOverview: Boolean = false,
	val filterProperties: Map<String, List<String>?>? = null
)
