package app.talnolor

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map

/**
 * The tariff overview of the location info screen: the tariffs the location came with
 * (Location.tariff), their external content as buttons (plain and sticky) and whether the tariff
 * list can be opened.
 */
class TariffOverviewModel(application: Application) : AndroidViewModel(application) {
    val tariffs: MutableLiveData<List<Tariff>> = MutableLiveData(emptyList())

    val tariffListVisible: LiveData<Boolean> = tariffs.map { it.isNotEmpty() }

    val tariffButtonVisible: LiveData<Boolean> = tariffListVisible

    val externalContent: LiveData<ExtContent?> = tariffs.map { it.firstOrNull()?.extraTop }

    val stickyExternalContent: LiveData<ExtContent?> = tariffs.map { it.firstOrNull()?.extraTopSticky }

    val externalContentEnabled: LiveData<Boolean> = externalContent.map { !it?.text.isNullOrEmpty() }

    val stickyExternalContentEnabled: LiveData<Boolean> = stickyExternalContent.map { !it?.text.isNullOrEmpty() }

    val stickyExternalContentVisible: LiveData<Boolean> = stickyExternalContent.map { it != null }
}
