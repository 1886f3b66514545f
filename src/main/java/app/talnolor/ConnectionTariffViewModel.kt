package app.talnolor

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import de.talnolor.app.MainConfig

/**
 * The tariff list of a connection: it can be loaded again where the config reloads tariffs on the tariff
 * screen (TARIFF_REFRESH_MODE TARIFF_SCREEN).
 */
class ConnectionTariffViewModel(loader: TariffLoader) : TariffScreenViewModel(loader) {
    override val showRefresh: LiveData<Boolean> =
        MutableLiveData(MainConfig.instance.tariffRefreshMode == MainConfig.TariffRefreshMode.TARIFF_SCREEN)
}
