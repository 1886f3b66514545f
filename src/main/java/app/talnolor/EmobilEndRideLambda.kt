/*
 * Chooses the end-ride texts by vehicle type: a pedelec gets the pedelec strings, and any other
 * type gets the car strings.
 */
package app.talnolor

import android.widget.TextView
import de.talnolor.spf.R
import kotlin.jvm.internal.Lambda

class EmobilEndRideLambda(@JvmField val owner: EmobilEndRideFragment, @JvmField val textView: TextView) :
    Lambda<Unit>(1), (VehicleType) -> Unit {
    override fun invoke(type: VehicleType) {
        var infoText: Int
        if (VehicleType.TYPE_PEDELEC == type) {
            infoText = R.string.haf_xbook_emobil_pedelec_end_ride_info
            owner.dialogTextResId = R.string.haf_xbook_emobil_pedelec_end_ride_dialog_text
        } else {
            infoText = R.string.haf_xbook_emobil_car_end_ride_info
            owner.dialogTextResId = R.string.haf_xbook_emobil_car_end_ride_dialog_text
        }
        // The order's ticket name fills the info string's format argument; when the order has no
        // value, null is passed in its place.
        textView.text =
            owner.resources.getString(infoText, owner.getViewModel2().order.value?.getTicketName())
    }
}
