package de.talnolor.ui.view

import android.content.Context
import android.util.AttributeSet
import de.talnolor.common.R
import de.talnolor.data.Location

/**
 * This is the OpeningHoursContentModuleView class used to display the opening hours of a location
 * as a content module.
 *
 * @param context The context used to create the OpeningHoursContentModuleView.
 * @param attrs The AttributeSet used to customize the OpeningHoursContentModuleView.
 *
 * This class inherits from TextIconContentModuleView.
 */
class OpeningHoursContentModuleView(context: Context, attrs: AttributeSet?) : TextIconContentModuleView(context, attrs, 0) {
    init {
        // Sets the icon and its content description for this module.
        setImage(R.drawable.haf_attr_msp_time, R.string.haf_content_template_opening_hours_descr)
    }

    /**
     * Updates the OpeningHoursContentModuleView with the given location's opening hours.
     *
     * @param location The location to use.
     * @return True if the opening hours are set, false otherwise.
     */
    override fun bindLocation(location: Location): Boolean {
        // The "OP" property holds the opening hours; null hides the module.
        return setTextAndVisibility(location.contentStyle?.properties?.get("OP"))
    }
}
