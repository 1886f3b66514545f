/*
 * Serializable booking record for a "tier" usage, holding optional timestamps, ids, operations,
 * state and descriptor; with @Required, provider must be present in the input when decoding.
 */
package app.talnolor

import kotlinx.serialization.Required
import kotlinx.serialization.Serializable

@Serializable
data class TierUsageDto(
    override val createdAt: String? = null,
    val modifiedAt: String? = null,
    override val orderId: String? = null,
    val bookingId: String? = null,
    override val customerUid: String? = null,
    @Required override val provider: String? = "tier",
    val operations: List<UsageOperation>? = null,
    val stateTimestamp: String? = null,
    override val state: UsageState? = null,
    override val descriptor: UsageDescriptorDto<UsageProperties>? = null
) : BookingSelection()
