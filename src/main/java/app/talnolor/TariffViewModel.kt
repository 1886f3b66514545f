package app.talnolor

import androidx.lifecycle.LiveData
import androidx.lifecycle.map

/**
 * The tariff list of a tariff search (TalnolorTariffLoader): it can be loaded again, and offers the variants the
 * server names for it.
 */
class TariffViewModel(loader: TalnolorTariffLoader) : TariffScreenViewModel(loader) {
    override val showRefresh: LiveData<Boolean> = loading.map { it != true }

    override val showVariantSelection: LiveData<Boolean> = variantItems.map { !it.isNullOrEmpty() }
}
