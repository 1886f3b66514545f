package app.talnolor

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map

/**
 * The state of a tariff list screen (TariffListScreen) over its [tariffLoader]: the tariff list, loading, the
 * error text, and the variants the list may be asked for again.
 */
open class TariffScreenViewModel(val tariffLoader: TariffLoader) {

    @Suppress("UNCHECKED_CAST")
    val elements: LiveData<TariffListData?> =
        (tariffLoader.getTariffListData() ?: MutableLiveData<TariffListData?>(null)) as LiveData<TariffListData?>

    val loading: LiveData<Boolean> = tariffLoader.loading

    /** The list shows once a load has ended. */
    val showTariffList: LiveData<Boolean> = loading.map { it != true }

    /** Pulled refreshes show their spinner while loading. */
    val refreshing: LiveData<Boolean> = loading

    /** False when a load has ended (stops the pull-to-refresh spinner). */
    val refreshFinished: LiveData<Boolean> = loading.map { it == true }

    /** The refresh action is offered by screens whose tariff can be loaded again. */
    open val showRefresh: LiveData<Boolean> = MutableLiveData(false)

    val errorMessage: LiveData<String?> = tariffLoader.statusText

    /** The variants of the tariff (its filter options); the entry without a variant id is the one shown. */
    @Suppress("UNCHECKED_CAST")
    val variantItems: LiveData<List<FilterOption>?> =
        (tariffLoader.getFilterOptions() ?: MutableLiveData<List<FilterOption>?>(null)) as LiveData<List<FilterOption>?>

    open val showVariantSelection: LiveData<Boolean> = MutableLiveData(false)

    val showVariantSelectionSpinner: LiveData<Boolean> = variantItems.map { !it.isNullOrEmpty() }

    /** A variant selection whose variants did not come. */
    val showVariantSelectionError: LiveData<Boolean> = MutableLiveData(false)
}
