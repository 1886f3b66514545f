package app.talnolor

import androidx.activity.result.ActivityResultLauncher
import androidx.lifecycle.LifecycleOwner
import de.talnolor.app.dataflow.FragmentResultManager
import de.talnolor.data.history.SmartLocationResourceProvider
import de.talnolor.utils.getLocation

/**
 * Runs a favourite location page of the kids onboarding (OnboardingPageItem): its location button
 * opens the location search, whose result (under the page's key) becomes the favourite's location;
 * its avatar takes the next of the take-me-there icons.
 */
class FavoriteLocationPresenter(
    private val screen: ScreenHolder,
    private val permissionsRequest: ActivityResultLauncher<Array<String>>,
    private val viewNavigation: ViewNavigation,
    private val viewModel: FavoriteLocationViewModel,
    private val resultKey: String,
    private val lifecycleOwner: LifecycleOwner,
) {

    /** The search's result comes back to the page's key while the screen is started. */
    fun onViewCreated() {
        FragmentResultManager.registerListener(resultKey, lifecycleOwner) { _, result ->
            if (!result.getBoolean("LocationSearch.Canceled")) {
                result.getLocation("LocationSearch.ResultLocation")?.let { viewModel.setMainMast(it) }
            }
        }
    }

    fun onLocationClicked() {
        val searchFragment = LocationSearchFragment()
        val config = LocationSearchConfig()
        config.presetSearchText = viewModel.nameText.value
        config.allowMapPicker = false
        LocationSearchUtils.setupLocationSearch(searchFragment, config, resultKey, 0)
        viewNavigation.showView(searchFragment, 7)
    }

    /** The avatar shows the take-me-there icons in turn. */
    fun onIconClicked() {
        val icons = SmartLocationResourceProvider(screen.requireContext())
        if (icons.iconCount == 0) return
        val current = (0 until icons.iconCount).indexOfFirst { icons.getIconId(it) == viewModel.candidateSource.value?.iconKey }
        viewModel.setIcon(IconPicker.CandidateIconData(iconKey = icons.getIconId((current + 1) % icons.iconCount)))
    }

    /** The page asks for no permission itself (the location search asks for the position's). */
    fun onPermissionsResult(result: Map<String, Boolean>) {
    }
}
