/*
 * Click listener for a booking details screen: action 0 runs the view model's primary action, and
 * any other value submits a REOPEN request.
 */
package app.talnolor

import android.view.View

class ActionClickListener3(
    val fragment: BookingDetailsFragment3,
    val action: Int
) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (action) {
            0 -> {
                fragment.viewModel.onPrimaryAction()
            }

            else -> {
                fragment.viewModel.submitRequest(BookingRequest("REOPEN", null))
            }
        }
    }
}
