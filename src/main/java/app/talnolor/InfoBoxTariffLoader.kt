package app.talnolor

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

/**
 * The tariff list of one info box of a tariff overview: its fare sets and messages.
 */
class InfoBoxTariffLoader(context: Context, infoBox: TariffInfoBox) : TariffLoader(context) {

    private val tariffLiveData = MutableLiveData<TariffListData?>(
        TariffListBuilder.buildTariffs(
            context,
            Tariff(messages = infoBox.messages, fareSets = infoBox.fareSetList.orEmpty().filterNotNull()),
            false,
            null
        )
    )

    override fun tariffLiveData(): LiveData<TariffListData?> = tariffLiveData
}
