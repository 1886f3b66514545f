package app.talnolor

import android.content.Context
import de.talnolor.tariff.filters.config.TariffFilter
import de.talnolor.utils.getResourceStringByName
import java.util.Locale

/**
 * The label of a tariff filter (raw haf_tariff_filters) on the tariff list: the string haf_tariff_filter_<category>,
 * else the category itself (resource names are a guess, after haf_tariff_filter_option_desc_<category>_<option>).
 */
fun getFilterLabel(context: Context, filter: TariffFilter): String =
    context.getResourceStringByName("haf_tariff_filter_${filter.category}".lowercase(Locale.ROOT), filter.category)
        ?: filter.category

/** The labels of a filter's options: the strings haf_tariff_filter_option_<category>_<option>, else the option. */
fun getFilterOptionLabels(context: Context, filter: TariffFilter): Array<CharSequence> =
    filter.options.map { option ->
        context.getResourceStringByName(
            "haf_tariff_filter_option_${filter.category}_$option".lowercase(Locale.ROOT), option
        ) ?: option
    }.toTypedArray()
