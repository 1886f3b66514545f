package app.talnolor

import android.content.Context

/**
 * Search-as-you-type against the journey-planning server (LocMatch). A search that is not for all
 * kinds of locations asks for stations only. [profileId] and [moduleType] restrict the server's
 * search where set.
 */
class OnlineSearchHandler(
    context: Context,
    profileId: String?,
    allTypes: Boolean,
    moduleType: String?
) : AbstractLocationSearch(context, 300, !allTypes, false, profileId ?: "", moduleType ?: "") {

    /** The context the search requests are sent from. */
    @JvmField
    val searchContext: Context = context

    override fun createSearchTask(): DelayedSearchHandler.SearchTask =
        SelectionPresenterDelegate(this, MAX_HITS)

    companion object {
        /** Number of server matches asked for. */
        const val MAX_HITS = 20
    }
}
