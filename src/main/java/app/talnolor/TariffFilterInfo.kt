/*
 * Pairs a tariff filter config with its selection and validity flag.
 */
package app.talnolor

import de.talnolor.tariff.filters.config.TariffFilterConfig

data class TariffFilterInfo(val config: TariffFilterConfig, val tariffFilterState: FilterSelection,
            val hasValidFilter: Boolean)
