/*
 * Base view model that loads the tariff filter configuration inside an async block and publishes
 * it through LiveData. Subclasses supply the tariff list and the filter options. loadConfig parses
 * the JSON configuration with Gson and combines it with the current tariff list to decide whether
 * filters apply. It then posts that result together with a new filter state. Resource, I/O and
 * TalnolorRuntimeException errors are rethrown as ConfigLoadException.
 */
package app.talnolor

import android.content.Context
import android.content.res.Resources
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import de.talnolor.tariff.filters.config.TariffFilterConfig
import de.talnolor.utils.async
import java.io.IOException
import java.io.InputStreamReader

abstract class TariffFilterViewModel(
    val context: Context,
) {
    val statusText = MutableLiveData<String?>()
    val hasFilters = MutableLiveData<Boolean?>()
    /**
     * Receives the parsed configuration, its filter state and the updated flag after each load.
     */
    val filterConfig = MutableLiveData<FilterConfigState?>()

    abstract fun getTariffListData(): LiveData<out TariffListData?>?
    abstract fun getFilterOptions(): LiveData<out List<FilterOption>?>?

    open fun loadConfig() {
        // Values are published with postValue, which may be called from any thread.
        async {
            val config: TariffFilterConfig = try {
                // use closes the reader whether or not parsing succeeds.
                InputStreamReader(TariffFilterConfig.openFilterConfig(context)).use {
                    Gson().fromJson(it, TariffFilterConfig::class.java)
                }
            } catch (ex: Resources.NotFoundException) {
                throw ConfigLoadException("cannot load filter configuration", ex)
            } catch (ex: IOException) {
                throw ConfigLoadException("cannot load filter configuration", ex)
            } catch (ex: TalnolorRuntimeException) {
                throw ConfigLoadException("cannot load filter configuration", ex)
            }
            // true only if the first cell of the first row has options and the
            // configuration contains at least one non-empty row
            val updated =
                getTariffListData()?.value
                    ?.rows
                    ?.takeIf { !it.isNullOrEmpty() }
                    ?.get(0)
                    ?.tariffs
                    ?.takeIf { !it.isNullOrEmpty() }
                    ?.get(0)
                    ?.filterValues
                    ?.takeIf { !it.isNullOrEmpty() }
                    ?.let {
                        // For example, a first tariff whose filterValues is ["a"] and config
                        // filters [[], ["b"]] give true. Empty rows, tariffs or filterValues end
                        // the chain with null, which gives false.
                        config.filters.any {
                            item -> item.isNotEmpty()
                        }
                    } ?: false

            // Posted as false on every load, whatever updated turns out to be.
            hasFilters.postValue(false)
            // Each call builds a new TariffFilterState from the freshly parsed configuration.
            val filters = TariffFilterState(config)
            filterConfig.postValue(
                FilterConfigState(config, filters, updated)
            )
        }
    }
}
