/*
 * Formats a usage's numbers into display texts. Each method answers null when its main input is
 * null. Prices go through the locale's currency format, and durations go through StringUtils.
 */
package app.base.booking.details

import android.app.Application
import de.talnolor.utils.StringUtils
import java.text.NumberFormat
import java.util.Currency

/**
 * The texts of a Tier usage's details, formatted for the app's locale.
 */
class UsageFormatterImpl(private val application: Application) : UsageFormatter {

    override fun getVehicleCode(vehicleCode: Int?): String? = vehicleCode?.toString()

    override fun getBatteryLevel(batteryLevel: Int?): String? = batteryLevel?.let { "$it%" }

    /**
     * Both prices must be set, or the answer is null. Each part comes from getPrice in the same
     * currency, joined as "unlock + minute/min".
     */
    override fun getTariffInfo(unlockPrice: Int?, minutePrice: Int?, currency: String?): String? =
        if (unlockPrice != null && minutePrice != null) getPrice(unlockPrice, currency) + " + " + getPrice(minutePrice, currency) + "/min" else null

    override fun getUsageDuration(minutes: Int?): String? = minutes?.let { StringUtils.formatDurationMinutes(application, it) }

    /** [amount] in minor units of [currency] (cents of EUR). */
    override fun getPrice(amount: Int?, currency: String?): String? = amount?.let {
        val format = NumberFormat.getCurrencyInstance()
        // Without a code, the format keeps the locale's default currency. An unknown code makes
        // Currency.getInstance throw IllegalArgumentException.
        currency?.let { code -> format.currency = Currency.getInstance(code) }
        // Minor units become major units by dividing by 100, so 250 formats as 2.50 of the
        // currency.
        format.format(it / 100.0)
    }

    /**
     * Hours are not wrapped at 24; 3725 seconds gives 1:02:05 (3725/3600 = 1, 3725/60 % 60 = 2,
     * 3725 % 60 = 5).
     */
    override fun getElapsedSeconds(seconds: Int?): String? =
        seconds?.let { String.format("%d:%02d:%02d", it / 3600, it / 60 % 60, it % 60) }
}
