package app.talnolor

import android.widget.RadioGroup
import de.talnolor.tariff.filters.config.TariffFilter

/**
 * A filter of appearance SWITCH on the tariff list: its two radio buttons (TariffFilterDialogs.tariffSwitchIds)
 * select the filter's first or second option.
 */
class TariffFilterSwitchListener(private val dialogs: TariffFilterDialogs, private val filter: TariffFilter) :
    RadioGroup.OnCheckedChangeListener {

    override fun onCheckedChanged(group: RadioGroup, checkedId: Int) {
        val index = TariffFilterDialogs.tariffSwitchIds.indexOf(checkedId)
        if (index >= 0 && index != dialogs.configIndexSource.indexOfSelected(filter)) {
            dialogs.filterUpdater.onFilterChanged(filter, index)
        }
    }
}
