/*
 * Serializable operation response with a name and parameter list, both optional and null by
 * default.
 */
package app.talnolor

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("de.talnolor.spf.service.OperationResponseDto")
data class OperationResponseDto(
    val operation: String? = null,
    val parameters: List<OperationParameter>? = null,
) {
    companion object
}
