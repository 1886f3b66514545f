/*
 * Forwards each search text to the owning dialog's view model.
 */
package app.talnolor

class SearchTextLambda(val owner: FavoriteLocationDialog) : Function1<String, Unit> {

    override fun invoke(it: String) {
        this.owner.requireViewModel().setSearchText(it)
    }
}
