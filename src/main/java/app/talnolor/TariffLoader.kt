package app.talnolor

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

/**
 * Loads what a tariff list screen (TariffListScreen) shows: the tariff list of a connection, a location, an info
 * box or a tariff search, and then the filters (raw haf_tariff_filters) it can be narrowed with.
 *
 * Subclasses give the list either as [tariffLiveData] or by overriding [getTariffListData]; [update] loads again,
 * and ends with the filter configuration being loaded for the list now at hand.
 */
abstract class TariffLoader @JvmOverloads constructor(
    context: Context,
    val navigation: DetailsNavigator? = null,
    val tariff: Tariff? = null
) : TariffFilterViewModel(context) {

    /** True from the start of a load until its tariff list is at hand. */
    val loading = MutableLiveData(false)

    private val filterOptions = MutableLiveData<List<FilterOption>?>(tariff?.filterOptions)

    /** The filter configuration with its selection, once loaded for the current list. */
    @Suppress("UNCHECKED_CAST")
    val tariffFilter: LiveData<FilterConfigState>
        get() = filterConfig as LiveData<FilterConfigState>

    /** The tariff list of a loader that has its tariff from the start. */
    open fun tariffLiveData(): LiveData<out TariffListData?> = MutableLiveData<TariffListData?>(null)

    override fun getTariffListData(): LiveData<out TariffListData?>? = tariffLiveData()

    override fun getFilterOptions(): LiveData<out List<FilterOption>?>? = filterOptions

    /** Loads the list (again). */
    fun loadTariff() {
        loading.value = true
        update()
    }

    /** Ends a load: the list is at hand, its filters are loaded. */
    open fun update() {
        loading.value = false
        loadConfig()
    }
}
