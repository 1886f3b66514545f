package app.talnolor

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

/**
 * The tariff list of a location: built from the tariff the location came with (Location.tariff).
 */
class LocationTariffLoader(context: Context, navigation: DetailsNavigator, tariff: Any) :
    TariffLoader(context, navigation, tariff as Tariff) {

    private val tariffLiveData = MutableLiveData<TariffListData?>(TariffListBuilder.buildTariffs(context, tariff as Tariff, false, null))

    override fun tariffLiveData(): LiveData<TariffListData?> = tariffLiveData
}
