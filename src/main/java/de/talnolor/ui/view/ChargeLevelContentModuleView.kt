/*
 * Shows a location's charge level beside a battery icon, adding a percent sign to the CHARGE_LEVEL
 * style property.
 */
package de.talnolor.ui.view

import android.content.Context
import android.util.AttributeSet

import de.talnolor.data.Location

class ChargeLevelContentModuleView(context: Context, attrs: AttributeSet?) :
    TextIconContentModuleView(context, attrs, 0) {

    init {
        setImage(de.talnolor.common.R.drawable.haf_attr_msp_battery)
    }

    override fun bindLocation(location: Location): Boolean {
        val chargeLevel = location.getContentStyle()?.properties?.get("CHARGE_LEVEL")
        // This stays null when the style or property is absent; for example, 80 becomes "80%".
        val value = chargeLevel?.let { "$it%" }
        return setTextAndVisibility(value)
    }
}
