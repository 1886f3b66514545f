package app.talnolor

/**
 * Forwards a string to [ItemListView.updateText].
 */
class TextCallback(
    val owner: ItemListView
) : Function1<kotlin.String, Unit> {

    /**
     * Passes each received string straight to the view.
     */
    override fun invoke(it: kotlin.String) {
        owner.updateText(it);
    }
}
