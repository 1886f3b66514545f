package app.talnolor

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter
import de.talnolor.ui.view.ConnectionView

/**
 * The pages of the connection details head: one [ConnectionView] per connection of the search result that the shown
 * connection was selected from, in the result's order (reversed for right-to-left layouts, [rtl]).
 */
class ConnectionHeadAdapter(
    val context: Context,
    val result: SearchRequest,
    val requestParams: ConnectionRequestParams?,
    val rtl: Boolean
) : PagerAdapter() {

    /** The page of [connection], or -1 when the result does not hold it. */
    fun getPosition(connection: Connection?): Int {
        val index = result.items.indexOf(connection)
        return if (index < 0 || !rtl) index else count - 1 - index
    }

    override fun getCount(): Int = result.size()

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val view = ConnectionView(context)
        view.setWalkInfoVisible(false)
        view.setConnection(requestParams, result.getConnection(if (rtl) count - 1 - position else position), position)
        container.addView(view)
        return view
    }

    override fun destroyItem(container: ViewGroup, position: Int, item: Any) {
        container.removeView(item as View)
    }

    override fun isViewFromObject(view: View, item: Any): Boolean = view === item
}
