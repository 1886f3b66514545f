package de.talnolor.ticketing.web

import android.app.Activity
import android.content.Context
import android.net.Uri
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import de.talnolor.proguard.Keep
import de.talnolor.ticketing.Ticket
import de.talnolor.ticketing.TicketFetcher
import app.talnolor.BookingDetailsFragment
import app.talnolor.TaxiBookingDetailsFragment
import app.talnolor.BookingNavigationViewModel
import app.talnolor.NavigationHost
import app.talnolor.NextbikeUnlockFragment
import app.talnolor.TierBookingDetailsFragment
import app.talnolor.XBookFragment

@Keep
class NativeTicketFetcher : TicketFetcher {

    override fun canFetch(ticket: Ticket): Boolean {
        val uri = ticket.loadURL?.let { Uri.parse(it) }
        if (uri?.scheme == "msp" && uri.host == "open") {
            val entitlement = uri.getQueryParameter("entitlement")
            if (!entitlement.isNullOrEmpty()) {
                val provider = uri.getQueryParameter("provider")
                if (!provider.isNullOrEmpty()) {
                    return true
                }
            }
        }
        return false
    }

    /**
     * Nothing is downloaded. A supported ticket is marked LOADED and the callback runs. An
     * unsupported ticket gets neither.
     */
    override fun fetch(context: Context, ticket: Ticket, onTicketLoaded: () -> Unit) {
        if (!canFetch(ticket)) {
            return
        }

        // nothing to download, the ticket is shown by a native screen
        ticket.status = Ticket.State.LOADED
        onTicketLoaded.invoke()
    }

    override fun showTicket(activity: Activity, ticket: Ticket) {
        // The activity must supply both navigation and view model storage. Otherwise the ticket is
        // not shown.
        if (activity !is NavigationHost) {
            return
        }
        if (activity !is ViewModelStoreOwner) {
            return
        }
        if (!canFetch(ticket)) {
            return
        }

        val uri = ticket.loadURL?.let { Uri.parse(it) }
        val provider = uri?.getQueryParameter("provider")

        // the booking details screen matching the provider
        val screen: BookingDetailsFragment? = when (provider) {
            "nextbike" -> NextbikeUnlockFragment()
            "tier" -> TierBookingDetailsFragment()
            "stadtmobil_emobil" -> XBookFragment()
            "taxi_deutschland" -> TaxiBookingDetailsFragment()
            else -> null
        }

        // if screen is null, there is nothing we can do here
        if (screen != null) {

            val viewModelProvider = ViewModelProvider(activity)

            val navControllerOwner = activity as NavigationHost

            val navController = navControllerOwner.navController

            // The view model is keyed by the tag of the stack shown (its menu entry's), or "Booking" if there is none.
            // Screens using the same key get the same instance.
            val name = navController?.currentStack?.tag ?: "Booking"

            val bookingViewModel = viewModelProvider.get(name, BookingNavigationViewModel::class.java)

            val entitlement = uri?.getQueryParameter("entitlement")
            // Only the entitlement id is handed over, through the saved state under this key.
            bookingViewModel.savedStateHandle.set("BookingNavigationViewModel.entitlementId", entitlement)
            bookingViewModel.setEntitlement(null)

            val flags = 7

            navControllerOwner.navController.navigateTo(screen, flags)
        }
    }
}
