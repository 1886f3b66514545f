package app.talnolor

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

// Optional coordinates sent with an MSP operation.
@Serializable
@SerialName("de.talnolor.spf.service.MSPOperationParameters")
data class MSPOperationParameters(
    val lat: Double? = null,
    val lng: Double? = null,
) : ServiceParameters()
