package app.talnolor

import android.content.Context
import android.graphics.Bitmap
import de.talnolor.data.Journey
import de.talnolor.maps.pojo.LiveMapProduct
import de.talnolor.utils.ProductResourceProvider

/**
 * The live map's product classes and the icons of their trains: [findProduct] gives the live map
 * product whose product bits take in the journey's product class, [iconFor] the journey's icon.
 */
class JourneyIcons(val context: Context, val products: List<LiveMapProduct>?) {

    /** A train's icon: a drawable resource, or (with resource id 0) a bitmap. */
    class Icon(val resourceId: Int, val bitmap: Bitmap?)

    fun findProduct(journey: Journey?): LiveMapProduct? {
        val productClass = journey?.productClass ?: return null
        return products?.firstOrNull { it.prodBitsDecimal and productClass != 0 }
    }

    fun iconFor(product: LiveMapProduct, journey: Journey?, selected: Boolean): Icon {
        val provider = ProductResourceProvider(context, journey)
        val resourceId = provider.drawableResourceId
        return Icon(resourceId, if (resourceId == 0) provider.getBitmap(context.resources.getDimensionPixelSize(android.R.dimen.app_icon_size)) else null)
    }
}
