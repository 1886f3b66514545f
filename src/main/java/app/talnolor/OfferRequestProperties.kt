/*
 * Empty open serializable class with no properties and an explicit serial name.
 */
package app.talnolor

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("de.talnolor.spf.service.OfferRequestProperties")
public open class OfferRequestProperties public constructor()
