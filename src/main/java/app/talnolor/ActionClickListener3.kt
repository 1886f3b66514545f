package app.talnolor

import android.view.View

class ActionClickListener3(
    val fragment: BookingDetailsFragment3,
    val action: Int
) : View.OnClickListener {
    /**
     * Action 0 runs the primary action; any other value submits a REOPEN request with a null
     * second argument.
     */
    override fun onClick(v: View?) {
        when (action) {
            0 -> {
                val bookingDetailsFragment3 = fragment
                val bookingDetailsViewModel3 = bookingDetailsFragment3.viewModel
                bookingDetailsViewModel3.onPrimaryAction()
            }

            else -> {
                val bookingDetailsFragment3 = fragment
                val bookingDetailsViewModel3 = bookingDetailsFragment3.viewModel
                bookingDetailsViewModel3.submitRequest(BookingRequest("REOPEN", null))
            }
        }
    }
}
