package de.talnolor.utils

import android.content.Context
import java.text.NumberFormat
import java.util.Currency

/**
 * A price text for [amount] in the smallest unit of [currency] (cents), in the user's locale, e.g.
 * "2,90 €". Without a currency, or with a code the platform does not know, the amount is written
 * with two decimals followed by the code (if any).
 */
fun getCurrencyString(context: Context, amount: Int, currency: String?): String {
    val locale = context.resources.configuration.locales[0]
    val known = currency?.let { runCatching { Currency.getInstance(it) }.getOrNull() }
    if (known != null) {
        val format = NumberFormat.getCurrencyInstance(locale)
        format.currency = known
        val digits = known.defaultFractionDigits.coerceAtLeast(0)
        format.minimumFractionDigits = digits
        format.maximumFractionDigits = digits
        return format.format(amount / Math.pow(10.0, digits.toDouble()))
    }
    val format = NumberFormat.getNumberInstance(locale)
    format.minimumFractionDigits = 2
    format.maximumFractionDigits = 2
    val number = format.format(amount / 100.0)
    return if (currency.isNullOrEmpty()) number else "$number\u00a0$currency"
}
