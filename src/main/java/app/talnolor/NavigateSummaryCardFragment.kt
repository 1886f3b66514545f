package app.talnolor

/** The navigation's first card (NavigationSummaryCard): its head, the trip's destination and duration. */
class NavigateSummaryCardFragment : NavigateCardFragment<NavigationSummaryCard>() {
    override fun cardClass(): Class<NavigationSummaryCard> = NavigationSummaryCard::class.java

    override fun cardLayoutRes(): Int = de.talnolor.android.R.layout.haf_navigate_swipe_card_section
}
