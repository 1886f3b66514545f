package app.talnolor

import android.app.Application
import android.content.Context
import app.base.booking.details.UsageFormatter
import app.base.booking.details.UsageFormatterImpl

/**
 * The booking screens' texts in the app's locale, with the [context] they are read from: prices,
 * durations and elapsed times as the usage details format them ([UsageFormatterImpl]).
 */
open class EmobilContext(val context: Context) : BookingFormatter,
    UsageFormatter by UsageFormatterImpl(context.applicationContext as Application) {

    override fun formatId(id: String?): String? = id

    override fun formatVehicleInfo(count: Int?, label: String?): String? =
        label?.let { if (count != null && count > 1) "$count × $it" else it }

    override fun formatElapsedTime(seconds: Int?): String? = getElapsedSeconds(seconds)

    override fun formatDuration(durationMinutes: Int?): String? = getUsageDuration(durationMinutes)

    /** A date and time as the backend gives it; screens that know its form format it. */
    open fun formatDateTime(dateTimeString: String?): String = dateTimeString ?: ""

    /** [amount] in minor units of [currency]. */
    fun formatPrice(amount: Int, currency: String?): String = getPrice(amount, currency) ?: ""
}
