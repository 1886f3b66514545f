/*
 * Handles two kinds of click on the tariff search screen, chosen by action. Action 0 pushes a
 * location search screen for the target. Any other value posts a new time selection to the search
 * view model.
 */
package app.talnolor

import android.view.View
import de.talnolor.data.Location
import de.talnolor.app.MainConfig
import de.talnolor.spf.R

/**
 * Click listener of the tariff search: opens the target input or resets the request time.
 */
class TargetClickListener(
    val owner: TariffSearchFragment,
    val action: Int
) : View.OnClickListener {

    override fun onClick(v: View) {
        when (action) {
            0 -> {
                // The config turns off the current position, the map picker and favorites. It
                // prefills the search text with the current target's name, or with nothing when no
                // target is set.
                val config = LocationSearchConfig()
                config.submitOnEnter = true
                config.allowCurrentPosition = false
                config.allowMapPicker = false
                config.useCurrentPosition = false
                config.allowFavorites = false
                config.defaultFilter = "META"
                val value: Location? = owner.searchViewModel.toLocation.getValue()
                config.initialText = value?.getName()
                config.hint = owner.requireContext().getString(R.string.haf_hint_target)
                config.arrRelated = true
                val screen = LocationSearchFragment()
                screen.setTitle(owner.requireContext().getString(R.string.haf_hint_target))
                LocationSearchUtils.setupLocationSearch(screen, config, "tariffSearchInput", 1)
                FragmentUtils.getNavigator(owner).push(screen, 7)
            }
            else -> {
                // This flag defaults to true when it is unset. When true, null is posted as the
                // time selection; otherwise a CalendarDate built from 0 is posted.
                if (MainConfig.instance.getBoolean("REQUEST_NOW_SETS_NOW_MODE", true)) {
                    owner.searchViewModel.timeSelection.postValue(null)
                } else {
                    owner.searchViewModel.timeSelection.postValue(CalendarDate(0))
                }
            }
        }
    }

}
