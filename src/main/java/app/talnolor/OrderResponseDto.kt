package app.talnolor

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Serialized under the fixed name de.talnolor.spf.service.OrderResponseDto; fields with defaults may
 * be absent from the payload.
 */
@Serializable
@SerialName("de.talnolor.spf.service.OrderResponseDto")
data class OrderResponseDto(
    val id: Long? = null,
    val createdAt:String? = null,
    val orderNumber:String,
    val orderProcessId:String,
    val primaryMerchant:String? = null,
    val states:List<String>,
    val customer: OrderCustomer,
    val items:List<MapItemDescriptor>,
    val totalPriceWithTax:Int,
    val deviceId:String? = null
)
