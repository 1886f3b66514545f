/*
 * Picks the selected option for every tariff filter category once, at construction, and answers
 * later index queries from that map.
 */
package app.talnolor;

import androidx.annotation.WorkerThread;

import de.talnolor.tariff.filters.config.TariffFilter;
import de.talnolor.tariff.filters.config.TariffFilterConfig;

import java.util.HashMap;
import java.util.List;

public final class TariffFilterState {
    public final HashMap<String, String> selectedValues = new HashMap<>();
    public final KeyValueStore defaults = AppConstants.getStore("tariff_filter_defaults");

    @WorkerThread
    public TariffFilterState(TariffFilterConfig filterConfig) {
        for (List<TariffFilter> list : filterConfig.getFilters()) {
            for (TariffFilter tariffFilter : list) {
                String category = tariffFilter.getCategory();
                String selected;
                // A persistent filter first tries the stored value for its category and keeps it
                // only if it is still one of the options. Otherwise the configured default is
                // used, or the first option if the default is not offered. For example, options A
                // and B with stored value C and default D select A.
                if (tariffFilter.isPersistent()) {
                    selected = this.defaults.get(tariffFilter.getCategory());
                    if (tariffFilter.getOptions().contains(selected)) {
                        this.selectedValues.put(category, selected);
                        continue;
                    }
                }
                selected = tariffFilter.getDefaultOption();
                if (!tariffFilter.getOptions().contains(selected)) {
                    selected = (String) tariffFilter.getOptions().get(0);
                }
                // A later filter with the same category overwrites the earlier choice.
                this.selectedValues.put(category, selected);
            }
        }
    }

    public final int indexOfSelected(TariffFilter tariffFilter) {
        // Returns -1 when the category has no entry or its selection is not among this filter's
        // options.
        return tariffFilter.getOptions().indexOf(this.selectedValues.get(tariffFilter.getCategory()));
    }
}
