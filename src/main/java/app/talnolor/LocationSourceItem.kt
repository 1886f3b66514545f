/*
 * Describes one selectable location source: its kind, display title and drawable icon.
 */
package app.talnolor

import androidx.annotation.DrawableRes

class LocationSourceItem(val type:LocationSourceType,val title:String,@DrawableRes val iconRes:Int){
    enum class LocationSourceType{CURRENT_POS,SEARCH_NEARBY,POI_NEARBY,SEARCH_TRIP,SEARCH_MAP,CAMERA}
}
