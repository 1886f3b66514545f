package app.talnolor

import androidx.lifecycle.ViewModelProvider
import de.talnolor.data.history.History
import de.talnolor.data.history.SmartLocationCandidate
import de.talnolor.data.history.SmartLocationResourceProvider
import kotlin.jvm.internal.Lambda

class HistoryViewModelFactory(private val onBoardingScreen: ScreenHolder, private val provider: OnboardingPageItem) :
    Lambda<FavoriteLocationViewModel>(0), Function0<FavoriteLocationViewModel> {

    override fun invoke(): FavoriteLocationViewModel {
        val modelStoreOwner = onBoardingScreen.requireActivity()
        val property = provider.page
        val context = provider.context

        val mutableList = History.getQuickAccessLocationHistory().items
        val item = findInList(property.type, mutableList)
        var result: SmartLocationCandidate? = item?.data

        // fall back to the template entry of this page when no quick access location is stored
        if (result == null) {
            val templateList = SmartLocationResourceProvider(context).templateItems
            result = findInList(property.type, templateList) ?: SmartLocationCandidate.getEmpty()
        }

        val factory = FavoriteLocationViewModel.FavoriteLocationFactory(result, true)
        // The key is the page type, so pages of the same type share one view model inside the
        // activity.
        return ViewModelProvider(modelStoreOwner, factory)[provider.page.type.toString(), FavoriteLocationViewModel::class.java]
    }
}

/** The entry that the onboarding page of the given type edits: the type-th of the list. */
private fun <T> findInList(type: Int, list: List<T>): T? = list.getOrNull(type)
