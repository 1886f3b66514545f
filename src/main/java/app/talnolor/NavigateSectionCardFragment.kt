package app.talnolor

import android.os.Bundle

/**
 * The navigation's card of a walk or a change (NavigationSectionCard): its head with distance and
 * duration, and the section's first message.
 */
class NavigateSectionCardFragment : NavigateCardFragment<NavigationSectionCard>() {
    override fun cardClass(): Class<NavigationSectionCard> = NavigationSectionCard::class.java

    override fun cardLayoutRes(): Int = de.talnolor.android.R.layout.haf_navigate_swipe_card_section

    companion object {
        /** The card at [index] of the pager; [mapViewModelArgs] are the arguments of the map screen that shows it. */
        @JvmStatic
        fun newInstance(index: Int, mapViewModelArgs: Bundle): NavigateSectionCardFragment {
            val fragment = NavigateSectionCardFragment()
            fragment.arguments = Bundle(mapViewModelArgs).apply { putAll(NavigateCardFragment.createArgs(index)) }
            return fragment
        }
    }
}
