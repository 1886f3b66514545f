/*
 * Receives each new booking binding, passes it to a status presenter when a view exists, and
 * remembers it on the fragment for the next comparison.
 */
package app.talnolor

import androidx.appcompat.app.AlertDialog

import de.talnolor.spf.R
import de.talnolor.booking.ui.BookingStatusView

class BookingStatusLambda (
    private val statusView: BookingStatusView?,
    private val fragment: BookingDetailsFragment
) : (Any?) -> Unit {

    override fun invoke(binding: Any?) {
        val destBinding = binding as BookingDetailsBinding?
        statusView?.let { TaxiBookingStatusPresenter(it).present(destBinding) }

        val oldBookingResult = fragment.bookingBinding

        // Alerts only on the transition into the ended state; since the binding is stored after
        // this check, later ended updates find the old one ended too and stay silent.
        if (isRideEnded(destBinding?.booking)
            && !isRideEnded(oldBookingResult?.booking)
        ) {
            AlertDialog.Builder(fragment.requireActivity())
                .setTitle(fragment.title)
                .setMessage(R.string.haf_xbook_ride_ended)
                .setPositiveButton(R.string.haf_ok, null)
                .show()
        }

        fragment.bookingBinding = destBinding
    }

}
