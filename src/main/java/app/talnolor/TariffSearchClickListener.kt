package app.talnolor

import android.view.View
import de.talnolor.spf.R

/**
 * Click listener of the tariff search screen: action 0 opens the start's location search (its result comes back
 * as "tariffSearchInput" with result id 0), action 1 the choice of the travel date and time.
 */
class TariffSearchClickListener(private val owner: TariffSearchFragment, private val action: Int) : View.OnClickListener {

    override fun onClick(v: View) {
        when (action) {
            0 -> {
                val config = LocationSearchConfig()
                config.initialText = owner.searchViewModel.fromLocation.value?.name
                config.hint = owner.requireContext().getString(R.string.haf_hint_start)
                val screen = LocationSearchFragment()
                screen.setTitle(owner.requireContext().getString(R.string.haf_hint_start))
                LocationSearchUtils.setupLocationSearch(screen, config, "tariffSearchInput", 0)
                FragmentUtils.getNavigator(owner).push(screen, 7)
            }
            else -> {
                DateTimePickerDialog(owner.requireContext(), { date, _ -> owner.searchViewModel.timeSelection.postValue(date) },
                    owner.searchViewModel.timeSelection.value, true).show()
            }
        }
    }
}
