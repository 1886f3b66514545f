package app.talnolor

import de.talnolor.tariff.filters.config.TariffFilterConfig

/**
 * The tariff filters of a tariff list (raw haf_tariff_filters) with the current selection, and whether the list is
 * narrowed by them (only when its first fare carries filter values).
 */
data class FilterConfigState(
    val config: TariffFilterConfig,
    val selection: TariffFilterState,
    val filteringEnabled: Boolean
)
