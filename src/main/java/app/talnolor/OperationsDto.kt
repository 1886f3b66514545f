/*
 * Serializable wrapper for an optional operation list, null when the field is missing.
 */
package app.talnolor

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("de.talnolor.spf.service.OperationsDto")
data class OperationsDto (
    val operations: List<OperationResponseDto>? = null
)
