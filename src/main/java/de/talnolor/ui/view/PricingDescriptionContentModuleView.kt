package de.talnolor.ui.view

import android.content.Context
import android.util.AttributeSet
import de.talnolor.common.R
import de.talnolor.data.Location

/**
 * This is the PricingDescriptionContentModuleView class used to display the pricing description of a location
 * as a content module.
 *
 * @param context The context used to create the PricingDescriptionContentModuleView.
 * @param attrs The AttributeSet used to customize the PricingDescriptionContentModuleView.
 *
 * This class inherits from TextIconContentModuleView.
 */
class PricingDescriptionContentModuleView(
    context: Context, attrs: AttributeSet?
) : TextIconContentModuleView(context, attrs, 0) {
    init {
        // Only an icon is set, with no content description.
        setImage(R.drawable.haf_attr_msp_price)
    }

    /**
     * Updates the PricingDescriptionContentModuleView with the given location's pricing description.
     *
     * @param location The location to use.
     * @return True if the pricing description is set, false otherwise.
     */
    override fun bindLocation(location: Location): Boolean {
        // The "PRICING_DESCRIPTION" property holds the text; null hides the module.
        return setTextAndVisibility(location.contentStyle?.properties?.get("PRICING_DESCRIPTION"))
    }
}
