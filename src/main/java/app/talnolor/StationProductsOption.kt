/*
 * Location view model that shows station products compactly unless a setting hides them, and is
 * sticky otherwise.
 */
package app.talnolor

import android.content.Context
import de.talnolor.data.Location

class StationProductsOption(context:Context,location:Location):LocationViewModel(context,location){
    /**
     * True only for type 1 locations that have at least one product.
     */
    val hasProducts:Boolean=!AppConfig.AppSettings.getBoolean("STATION_LIST_HIDE_PRODUCTS",false)&&location.type==1&&location.products.isNotEmpty()
    override fun isCompact():Boolean=hasProducts
    override fun isDirectionHidden():Boolean= geoPoint==null||getLocation2().geoPoint==null
    override fun isSticky():Boolean=!hasProducts
}
