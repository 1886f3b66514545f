package app.talnolor

import android.view.View
import androidx.appcompat.app.AlertDialog
import de.talnolor.android.R

class TaxiActionListener(private val owner: TaxiBookingDetailsFragment, private val kind: Int) : View.OnClickListener
{
    override fun onClick(view: View?)
    {
        // Kind 0 opens the taxi booking map; every other value asks to cancel the taxi booking.
        when(kind)
        {
            0 -> {
                // locationPair() is read twice, so both ends come from separate calls and either
                // may be null.
                BookingMapFragment.newInstance(
                    false,
                    false,
                    "taxi_deutschland",
                    owner.getViewModel2().getSelectedLocation()?.first,
                    owner.getViewModel2().getSelectedLocation()?.second
                ).let {
                    // The map is shown as a dialog over the details, as the Tier screen shows it.
                    it.show(owner.childFragmentManager, "BookingMapScreen")
                }
            }


            else -> {
                // Ask for confirmation before cancelling the taxi booking
                AlertDialog.Builder(owner.requireActivity())
                    .setMessage(de.talnolor.spf.R.string.haf_xbook_cancel_taxi_booking_confirmation_message)
                    .setPositiveButton(de.talnolor.spf.R.string.haf_xbook_cancel_taxi_booking, DialogClickHandler(owner, 3))
                    .setNegativeButton(
                        R.string.haf_back,
                        // the dialog closes itself
                        null
                    )
                    .setOnCancelListener(DialogCancelListener())
                    .show()
            }
        }
    }

}
