/*
 * Handles clicks for the taxi booking fragment by the kind it was created with. Kind 0 selects the
 * origin through the booking handler. Any other kind opens the view model's external link, and the
 * clicked view is ignored.
 */
package app.talnolor

import android.view.View
import de.talnolor.tariff.xbook.ui.ExternalLinkTaxiBookingViewModel

class TaxiBookingClickListener(
    private val owner: TaxiBookingRequestFragment,
    private val kind: Int
) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (kind) {
            0 -> owner.bookingHandlerLazy.value.selectOrigin(false)
            else -> {
                with(owner) {
                    val viewModel: ExternalLinkTaxiBookingViewModel = bookingViewModel
                    // requireActivity throws IllegalStateException if the fragment is not attached
                    // to an activity when the click arrives.
                    viewModel.callExternalLink(requireActivity(), provideTalnolorViewNavigation())
                }
            }
        }
    }
}
