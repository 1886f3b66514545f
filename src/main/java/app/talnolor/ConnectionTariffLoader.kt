/*
 * Tariff loader for a single connection. It exposes a LiveData seeded with tariffs built from the
 * connection's current tariff. On update, it may reload the tariff online before handing over to
 * the base update.
 */
package app.talnolor

import android.content.Context
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.lifecycleScope
import de.talnolor.app.MainConfig
import kotlinx.coroutines.launch

class ConnectionTariffLoader(
    private val owner: LifecycleOwner,
    context: Context,
    navigation: DetailsNavigator,
    connection: JsonConnection
) :
    TariffLoader(context, navigation, connection.tariff) {

    private val tariffLiveData = MutableLiveData(
        TariffListBuilder.buildTariffs(
            context,
            connection.tariff,
            false,
            connection
        )
    )
    private val connection: Connection = connection

    override fun tariffLiveData(): LiveData<TariffListData?> = tariffLiveData

    override fun update() {
        if (MainConfig.instance.tariffRefreshMode == MainConfig.TariffRefreshMode.TARIFF_SCREEN) {
            // In tariff-screen refresh mode, a coroutine bound to the owner's lifecycle sets
            // loading, reloads the connection and stores any returned tariff before the base
            // update runs. If the reload fails, the old tariff is kept.
            owner.lifecycleScope.launch {
                loading.value = true
                val tariff = OnlineTariffDataSource(context).reloadConnection(connection, null, null).getOrNull()
                if (tariff != null) {
                    connection.setTariff(tariff.tariff)
                }
                super.update()
            }
        } else {
            super.update()
        }
    }

}
