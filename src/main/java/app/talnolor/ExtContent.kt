package app.talnolor

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * External content of a tariff element (a text or link given by the server, shown as a button or
 * banner).
 */
@Serializable
@SerialName("de.talnolor.data.ExtContent")
data class ExtContent(
    val text: String? = null,
    /** The server's content type of it (HCIContentType, e.g. TKTLIB_EOS_PRODDATA: a product for the ticket shop). */
    val type: String? = null,
    /** The content of that type (for the shop's types a JSON object naming the product). */
    val content: String? = null
) {
    /** The connection whose tariff shows this content (set where it is opened from the connection details). */
    @kotlinx.serialization.Transient
    var connection: Connection? = null

    /** The request of that connection. */
    @kotlinx.serialization.Transient
    var requestParams: ConnectionRequestParams? = null

    /** The fare that offers this content (set where the taxi booking takes its link from a connection's tariff). */
    @kotlinx.serialization.Transient
    var tariffDefinition: TariffData? = null
}
