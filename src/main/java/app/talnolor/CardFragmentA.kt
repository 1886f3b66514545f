package app.talnolor

/** The navigation's first card (CardTypeA): its head, the trip's destination and duration. */
class CardFragmentA : NavigateCardFragment<CardTypeA>() {
    override fun cardClass(): Class<CardTypeA> = CardTypeA::class.java

    override fun cardLayoutRes(): Int = de.talnolor.android.R.layout.haf_navigate_swipe_card_section
}
