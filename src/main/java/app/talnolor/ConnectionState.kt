package app.talnolor

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/**
 * The connection selected in the overview, with the id of the group it was chosen in and the search result of that
 * group while the result still holds the connection; [params] are the request parameters of a selection made without
 * a search result.
 */
data class ConnectionState(
    val connection: Connection,
    val id: String,
    val request: SearchRequest?,
    val params: ConnectionRequestParams? = null
) {

    /** The search result the connection was selected from (its pages in the details head), null for none. */
    val searchResult: SearchRequest?
        get() = request

    val requestParams: ConnectionRequestParams?
        get() = params ?: request?.requestParams

    /**
     * The selection that a details screen shows: set by the one who opens the screen, changed by the screen when its
     * head is paged to another connection of the same result.
     */
    class Selection : ViewModel() {
        val selection = MutableLiveData<ConnectionState?>()

        /** Selects [connection]; the group and the search result stay while the result holds the connection. */
        fun select(connection: Connection, requestParams: ConnectionRequestParams?) {
            val current = selection.value
            val request = current?.request?.takeIf { it.items.contains(connection) }
            selection.value = ConnectionState(connection, current?.id ?: "_", request, requestParams)
        }
    }

    companion object {
        /**
         * The selection of [screen]: in the scope that its arguments name ("ScopedViewModels.scopeName"), else in the
         * screen's own scope, so that a selection made before the screen is shown reaches it.
         */
        @JvmStatic
        fun forScreen(activity: FragmentActivity, screen: Fragment): Selection {
            val scope = screen.arguments?.getString("ScopedViewModels.scopeName") ?: FragmentUtils.getDefaultScopeName(screen)
            return FragmentUtils.scopedViewModels(activity, screen, scope)[Selection::class.java]
        }
    }
}
