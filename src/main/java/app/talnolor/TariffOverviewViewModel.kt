/*
 * Turns one posted pair of filter state and info box groups into the tariff overview's visibility
 * flags and texts. Callers set stateSource; the other LiveData map it or its state half, so they
 * update together. The one exception is the fixed footer text used below HCI version 1.5.
 */
package app.talnolor

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.liveData
import androidx.lifecycle.map
import de.talnolor.app.MainConfig
import de.talnolor.spf.R
import de.talnolor.utils.AppUtils

class TariffOverviewViewModel(application: Application) : AndroidViewModel(application) {
    val stateSource = MutableLiveData<KeyValuePair<FilterState?, List<InfoBoxGroupDef>?>>()
    val tariffState: LiveData<FilterState?> = stateSource.map { it.key }
    val tariffItems: LiveData<List<InfoBoxGroupDef>?> = stateSource.map { it.value }

    val footerVisible: LiveData<Boolean> = stateSource.map {
        val (state, listInfo) = it
        // The list must be non-empty, so a null list hides the footer. From 1.5 on, footerEnabled
        // decides; below 1.5 the footer shows only when the external tariff has no content.
        listInfo?.isNotEmpty() == true && if (AppUtils.getHciVersionCode() >= 1.5) {
            state?.footerEnabled == true
        } else {
            !state?.externalTariff.hasContent()
        }
    }
    val externalContent = tariffState.map { it?.externalTariff }
    val stickyButton = tariffState.map { it?.stickyTariff }
    val headerContent = tariffState.map { it?.getHeader() }
    val headerVisible = tariffState.map { it?.getHeader().hasContent() }
    val headerText = tariffState.map { it?.getHeader()?.text ?: "" }
    val stickyButtonVisible = if (AppUtils.getHciVersionCode() >= 1.5) {
        tariffState.map { it?.stickyTariff.hasContent() }
    } else {
        stateSource.map {
            val (state, listInfo) = it
            // Below 1.5 the button shows only without list items: a null or empty list,
            // stickyEnabled, and a list mode other than OFF.
            listInfo.isNullOrEmpty() && state?.stickyEnabled == true &&
                    state.listMode != MainConfig.TariffListMode.OFF
        }
    }
    val footerButtonText = if (AppUtils.getHciVersionCode() >= 1.5) {
        tariffState.map { it?.stickyTariff?.text ?: "" }
    } else {
        liveData { emit(getApplication<Application>().getString(R.string.haf_tariff_show_overview)) }
    }
    val externalContentVisible = tariffState.map {
        // When the external button is configured sticky, this emits null instead of false.
        if (isExternalButtonSticky) null else it?.externalTariff?.hasContent()
    }
    val externalContentText = tariffState.map { it?.externalTariff?.text ?: "" }
    val secondaryVisible = tariffState.map { it?.secondaryInfo != null }
    val emptyListVisible = stateSource.map {
        val (state, list) = it
        state?.emptyListEnabled == true && state.listMode != MainConfig.TariffListMode.OFF &&
                list?.isEmpty() == true
    }

    companion object {
        private val isExternalButtonSticky = AppConfig.instance.getBoolean("TARIFF_EXTERNAL_CONTENT_BUTTON_STICKY", false)
    }
}
