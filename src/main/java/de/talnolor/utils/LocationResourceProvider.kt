/*
 * Picks the drawable for a location in a list variant and a map variant, and returns it as a
 * Drawable, a Bitmap or the raw resource id. Every getter goes through resolveDrawableRes. It
 * tries the generic station icon, then a resource named after iconName, then a fixed icon per
 * type.
 */
package de.talnolor.utils

import android.content.Context
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import de.talnolor.app.MainConfig
import de.talnolor.common.R
import de.talnolor.data.Location

class LocationResourceProvider(val context: Context, val type: Int?, val iconName: String?) {

    constructor(context: Context, loc: Location) : this(context, loc.type, loc.iconName)
    constructor(context: Context, iconName: String?) : this(context, null, iconName)

    fun getDrawable(): Drawable {
        val res = resolveDrawableRes(false)
        // A resource that cannot be loaded throws Resources.NotFoundException instead of returning
        // null. The drawable is then passed through GraphicUtils.invalidateVectorCache.
        val drawable = ContextCompat.getDrawable(context, res) ?: throw Resources.NotFoundException()
        return GraphicUtils.invalidateVectorCache(drawable)
    }

    fun getBitmap(): Bitmap? {
        return GraphicUtils.toBitmapOrNull(getDrawable())
    }

    @DrawableRes
    fun getDrawableResource(): Int {
        return resolveDrawableRes(false)
    }

    fun getMapDrawable(): Drawable {
        val res = resolveDrawableRes(true)
        val drawable = ContextCompat.getDrawable(context, res) ?: throw Resources.NotFoundException()
        return GraphicUtils.invalidateVectorCache(drawable)
    }

    fun getMapBitmap(): Bitmap {
        return GraphicUtils.toBitmap(getMapDrawable())
    }

    @DrawableRes
    fun getMapDrawableResource(): Int {
        return resolveDrawableRes(true)
    }

    private fun resolveDrawableRes(forMap: Boolean): Int {
        // Stations get the generic stop icon unless product icons are configured for this view
        val stationRes = if (type != null && type == 1) {
            val showProductIcon = MainConfig.instance.getString("SHOW_PRODUCT_ICON_FOR_STATIONS", null)
            // ALWAYS suppresses the generic icon in both views, MAPONLY only on the map and NOMAP
            // only in lists. For example, with MAPONLY a station gets haf_loc_stop in lists but
            // falls through to its iconName on the map.
            if ("ALWAYS" != showProductIcon && !(forMap && "MAPONLY" == showProductIcon) && !(!forMap && "NOMAP" == showProductIcon)) {
                if (forMap) R.drawable.haf_map_halt else R.drawable.haf_loc_stop
            } else {
                0
            }
        } else {
            0
        }
        // 0 means not found at every step, so takeIf turns it into null to let the next fallback
        // run.
        return stationRes.takeIf { it != 0 } ?: (if (iconName != null) {
            var res = 0
            // The map variant tries haf_map_<iconName> first and then haf_<iconName>; lists try
            // only the latter.
            if (forMap) {
                res = GraphicUtils.getDrawableResByName(context, "haf_map_$iconName")
            }
            if (res == 0) {
                res = GraphicUtils.getDrawableResByName(context, "haf_$iconName")
            }
            res.takeIf { it != 0 }
        } else {
            null
        }) ?: when (type) {
            2, 101 -> {
                if (forMap) {
                    R.drawable.haf_loc_addr
                } else{
                    R.drawable.haf_loc_addr
                }
            }
            3 -> {
                if (forMap) {
                    R.drawable.haf_loc_poi
                } else{
                    R.drawable.haf_loc_poi
                }
            }
            1 -> {
                if (forMap) {
                    R.drawable.haf_loc_stop
                } else{
                    R.drawable.haf_loc_stop
                }
            }
            4 -> {
                if (forMap) {
                    R.drawable.haf_loc_coord
                } else{
                    R.drawable.haf_loc_coord
                }
            }
            98 -> {
                if (forMap) {
                    R.drawable.haf_ic_currpos
                } else{
                    R.drawable.haf_ic_currpos
                }
            }
            8 -> {
                if (forMap) {
                    R.drawable.haf_loc_hail
                } else{
                    R.drawable.haf_loc_hail
                }
            }
            102 -> {
                if (forMap) {
                    R.drawable.haf_map_poi_indoor
                } else{
                    R.drawable.haf_map_poi_indoor
                }
            }
            else -> R.drawable.haf_ic_clear
        }
    }
}
