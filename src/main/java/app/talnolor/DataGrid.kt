package app.talnolor

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The fixed SerialName keeps the serialized type name. Entries are indexed [row][col]; rows = 2,
 * cols = 3 gives two rows of three nulls.
 */
@Serializable
@SerialName("de.talnolor.data.DynamicDataGrid")
class DataGrid(
    val type:String,
    val title:String?,
    val entries:Array<Array<String?>>,
){
    // Creates a grid of the given size with all entries empty
    constructor( type:String, title:String?, rows:Int, cols:Int): this(type,title, Array(rows){ arrayOfNulls<String>(cols) })

}
