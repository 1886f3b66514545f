/*
 * Feeds LiveData values into sections of a SubscriptionsFragment, with the action chosen by mode.
 * Mode 2 submits region counters, mode 0 toggles the single push section, and modes other than 0,
 * 1 and 2 toggle the journey push section.
 */
package app.talnolor

import androidx.lifecycle.Observer

class ViewModelObserver(
    private val owner: SubscriptionsFragment,
    private val mode: Int
) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        when (mode) {
            0 -> {
                // Only a Boolean true activates the section, so null and any other value
                // deactivate it.
                val hasChannels = value == true
                owner.setSectionActive(hasChannels, owner.singlePushSection)
            }
            1 -> {
                // lacks SubscriptionsViewModel.updateUiState, SubscriptionsFragment.UpdateCallback (another version's, in no file)
                // owner.subscriptionsViewModel.updateUiState(owner.UpdateCallback())
            }
            2 -> {
                @Suppress("UNCHECKED_CAST")
                val subRegions: List<PushEventCounter> = value as List<PushEventCounter>
                owner.submitSection(owner.regionsSection, subRegions)
            }
            else -> {
                val hasChannels = value == true
                owner.setSectionActive(hasChannels, owner.journeyPushSection)
            }
        }
    }
}
