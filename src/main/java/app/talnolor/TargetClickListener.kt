package app.talnolor

import android.view.View
import de.talnolor.data.Location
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
                // Target input allows plain text search only: current position, map picking,
                // history and favorites are all turned off.
                val config = LocationInputConfig()
                config.searchEnabled = true
                config.showCurrentPosition = false
                config.showPickOnMap = false
                config.showHistory = false
                config.showFavorites = false
                config.providerType = "META"
                val value: Location? = owner.viewModel.target.getValue()
                // Prefills the search with the current target's name, or leaves it empty when no
                // target is set.
                config.initialText = value?.getName()
                config.hint = owner.requireContext().getString(R.string.haf_hint_target)
                config.requestParams = owner.searchState.requestParams
                val screen = LocationSearchScreen()
                screen.setTitle(owner.requireContext().getString(R.string.haf_hint_target))
                ScreenUtils.setupLocationSearch(screen, config, "tariffSearchInput", 1)
                FragmentUtils.getNavigator(owner).push(screen, 7)
            }
            else -> {
                // The flag defaults to true, giving a null time (now mode); otherwise a fixed
                // SearchTime(0) is posted.
                if (MainConfig.instance.getBoolean("REQUEST_NOW_SETS_NOW_MODE", true)) {
                    owner.viewModel.requestTime.postValue(null)
                } else {
                    owner.viewModel.requestTime.postValue(SearchTime(0))
                }
            }
        }
    }

}
