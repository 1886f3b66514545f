package app.talnolor

import android.app.Dialog
import android.view.View
import android.widget.TextView
import de.talnolor.utils.StringUtils

/**
 * The departure/arrival switch of the taxi booking's pickup time (its DateTimeFilterController's
 * settings): a pickup time is a departure time until the date and time picker says otherwise.
 */
class FilterPlaceholder : Toggleable {
    private var departure = true

    override fun isEnabled(): Boolean = departure

    override fun setEnabled(enabled: Boolean) {
        departure = enabled
    }
}

/**
 * Shows the booking link of the taxi booking screen: the start and destination of the request it
 * was found for, and the duration and distance of its connection (kept as the screen's
 * connectionHolder).
 */
class ExternalLinkObserver(
    private val fragment: TaxiBookingRequestFragment,
    private val startInput: TextView?,
    private val destinationInput: TextView?,
    private val view: View
) : (ExtContent?) -> Unit {
    override fun invoke(link: ExtContent?) {
        val requestParams = link?.requestParams
        if (requestParams != null) {
            startInput?.text = requestParams.start?.name
            destinationInput?.text = requestParams.target?.name
        }
        val connection = link?.connection
        fragment.connectionHolder = connection
        if (connection != null) {
            val context = view.context
            view.findViewById<TextView>(de.talnolor.spf.R.id.text_connection_duration)?.text =
                StringUtils.formatDurationPdb(context, connection.duration)
            view.findViewById<TextView>(de.talnolor.spf.R.id.text_connection_distance)?.text =
                StringUtils.getFormattedDistance(context, connection.distance)
        }
    }
}

/** Shows the fare that offers the taxi booking's link: its name and price (empty without one). */
class TariffObserver(
    private val view: View,
    private val fragment: TaxiBookingRequestFragment
) : (TariffData?) -> Unit {
    override fun invoke(tariff: TariffData?) {
        view.findViewById<TextView>(de.talnolor.spf.R.id.text_tariff_name)?.text = tariff?.name
        view.findViewById<TextView>(de.talnolor.spf.R.id.text_tariff_price)?.text =
            listOfNotNull(tariff?.pricePrefix, tariff?.price, tariff?.priceSuffix).joinToString(" ")
    }
}

/**
 * The taxi booking's request (start and destination as picked through the screen's request
 * presenter): shows them in the screen's inputs and, once changed, lets the presenter search the
 * connection when both are there (its ANY_INPUT start mode). The view model writes the searched
 * request back; that request is not searched again.
 */
class ConnectionParamsObserver(private val fragment: TaxiBookingRequestFragment) : (ConnectionRequestParams) -> Unit {
    private var searched: ConnectionRequestParams? = null

    override fun invoke(requestParams: ConnectionRequestParams) {
        // Posted: the first value comes while the content is still being created, before the
        // screen's view holds it.
        fragment.view?.post {
            fragment.view?.findViewById<TextView>(de.talnolor.android.R.id.text_input_start)?.text = requestParams.start?.name
            fragment.view?.findViewById<TextView>(de.talnolor.android.R.id.text_input_destination)?.text = requestParams.target?.name
        }
        if (requestParams == searched || requestParams == fragment.bookingViewModel.externalLink.value?.requestParams) {
            return
        }
        searched = requestParams
        fragment.bookingHandlerLazy.value.resolveCurrentPosition()
    }
}

/** Shows [dialog] while the taxi booking loads its connection, and closes it after. */
class LoadingObserver(private val dialog: Dialog) : (Boolean) -> Unit {
    override fun invoke(loading: Boolean) {
        if (loading) {
            dialog.show()
        } else {
            dialog.dismiss()
        }
    }
}
