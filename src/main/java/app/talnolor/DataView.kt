/*
 * Serializable data view that sorts by index alone; groupKey joins group, subgroup and index, so
 * 2, 0 and 5 give "2,0,5".
 */
package app.talnolor

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("de.talnolor.data.DataView")
class DataView(
    val id: String,
    val index: Int,
    val name: String?,
    val tileUrl: String?,
    val coordType: Int,
    val groupIndex: Int,
    val subGroupIndex: Int
) : Comparable<DataView> {

    fun groupKey(): String {
        return "$groupIndex,$subGroupIndex,$index"
    }

    override fun compareTo(other: DataView): Int {
        return index - other.index
    }
}
