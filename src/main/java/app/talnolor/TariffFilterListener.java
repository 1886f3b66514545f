/*
 * Callback for a tariff filter change, to be called on the UI thread.
 */
package app.talnolor;

import androidx.annotation.UiThread;

import de.talnolor.tariff.filters.config.TariffFilter;

public interface TariffFilterListener {
    @UiThread
    void onFilterChanged(TariffFilter filter, int i);
}
