/*
 * Forwards each received term to the search controller's applySearchTerm.
 */
package app.talnolor

class StringActionLambda(private val searchController: SearchController) : Function1<String, Unit> {
    override fun invoke(term: String) {
        searchController.applySearchTerm(term)
    }
}
