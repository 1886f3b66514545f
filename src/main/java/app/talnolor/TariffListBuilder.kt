package app.talnolor

import android.content.Context
import java.text.NumberFormat
import java.util.Currency

/**
 * Builds the tariff list (TariffListData) of a tariff: a row per fare set, a TariffData per fare with its price
 * formatted in the price's currency.
 */
object TariffListBuilder {

    /**
     * @param overview only fares with a ticket shown in the overview (guess at the flag: the callers all pass false)
     * @param connection the connection the tariff belongs to, if any
     */
    @JvmStatic
    fun buildTariffs(context: Context, tariff: Tariff?, overview: Boolean, connection: Connection?): TariffListData {
        if (tariff == null) {
            return TariffListData(emptyList())
        }
        val rows = tariff.fareSets.map { set ->
            val fares = set.options.filter { !overview || it.options.any { t -> t.showInOverview } }
            TariffListRow(set.title, set.description, set.icon, fares.map { toTariffData(it) }, set.messages)
        }
        return TariffListData(rows, tariff.messages)
    }

    private fun toTariffData(fare: TariffFare): TariffData {
        val price = fare.price
        val ticket = fare.options.firstOrNull()
        return TariffData(
            fare.caption,
            fare.description,
            fare.icon,
            fare.subline,
            formatPrice(price),
            price?.prefix,
            price?.suffix,
            ticket?.buttonText,
            fare.info?.let { TariffData.AdditionalInfo(it.text, it) },
            fare.filterProps.orEmpty().mapValues { it.value.orEmpty() },
            fare
        )
    }

    private fun formatPrice(price: Price?): String? {
        if (price == null || price.amount < 0) {
            return null
        }
        val format = NumberFormat.getCurrencyInstance()
        if (price.currency != null) {
            format.currency = Currency.getInstance(price.currency)
        }
        return format.format(price.amount / 100.0)
    }
}
