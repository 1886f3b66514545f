package app.talnolor

/**
 * The card of a card screen (NavigateCardFragment) among the navigation's cards: the one at its
 * index, when it is of its class.
 */
class CardTransform<CardType : MapCard>(private val fragment: NavigateCardFragment<CardType>) {
    fun apply(cards: List<MapCard>?): CardType? {
        val card = cards?.getOrNull(fragment.cardIndex)
        return if (fragment.cardClass().isInstance(card)) fragment.cardClass().cast(card) else null
    }
}
