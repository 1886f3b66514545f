/*
 * Maps taxi booking states to the resource ids of the status text, icon and extra text shown by a
 * booking status view. State and sub-state arrive as strings. Every null or unlisted value gives 0
 * instead of a resource id. The colour hook has an empty body, so this presenter never changes the
 * colour.
 */
package app.talnolor

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import de.talnolor.spf.R
import de.talnolor.booking.ui.BookingStatusView

class TaxiBookingStatusPresenter(view: BookingStatusView) : BaseBookingStatusPresenter(view) {
    @ColorRes
    override fun updateStatusColor(status: UsageStatus?, state: String?) {
        // no state changes the colour
    }

    @StringRes
    override fun getStatusText(status: UsageStatus?, state: String?): Int {
        // Only state picks the text; status is not read.
        if (state == null) return 0
        return when (state) {
            "APPROACHING" -> R.string.haf_booking_state_taxi_approaching
            "NEARBY" -> R.string.haf_booking_state_taxi_nearby
            "ACCEPTED" -> R.string.haf_booking_state_taxi_accepted
            "NETWORK_ERROR" -> R.string.haf_booking_state_taxi_network_error
            "OFFERED" -> R.string.haf_booking_state_taxi_offered
            "ARRIVED" -> R.string.haf_booking_state_taxi_arrived
            "ERROR" -> R.string.haf_booking_state_taxi_error
            "CANCELED" -> R.string.haf_booking_state_taxi_canceled
            "COMPLETED" -> R.string.haf_booking_state_taxi_completed
            else -> 0
        }
    }

    @DrawableRes
    override fun getStatusIcon(state: String?): Int {
        // Only the two error states get the critical icon.
        if (state == "ERROR" || state == "NETWORK_ERROR") {
            return R.drawable.haf_ic_rt_critical
        }
        return 0
    }

    @StringRes
    override fun getAdditionalStatusText(state: String?, subState: String?): Int {
        // The sub-state is read only for CANCELED. For example, CANCELED with
        // STORNIERT_DURCH_ZENTRALE gives the dispatch text, while ERROR ignores any sub-state.
        return when (state) {
            "ERROR" -> R.string.haf_booking_state_taxi_error_additional
            "NETWORK_ERROR" -> R.string.haf_booking_state_taxi_network_error_additional
            "CANCELED" -> when (subState) {
                "STORNIERT_UNVERMITTELBAR" -> R.string.haf_booking_state_taxi_canceled_unplacable
                "STORNIERT_DURCH_ZENTRALE" -> R.string.haf_booking_state_taxi_canceled_dispatch
                "STORNIERT_DURCH_BESTELLER" -> R.string.haf_booking_state_taxi_canceled_usercancel
                "STORNIERT_KEIN_TAXI_VERFUEGBAR" -> R.string.haf_booking_state_taxi_canceled_unavailable
                else -> 0
            }
            else -> 0
        }
    }
}
