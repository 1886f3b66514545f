package app.talnolor

import android.content.Context
import android.view.View
import de.talnolor.ui.view.ConnectionOverviewHeaderView
import de.talnolor.ui.view.ConnectionView

/**
 * The connection pages of the home screen's connection modules. Only what the active connection
 * module calls is written: the adapter itself is built by HomeModuleFavoriteConnectionsView,
 * which is not in the build.
 */
class FavoritesAdapter private constructor() {

    companion object {
        /** The height a connection takes in a module of the given width: its header and its connection view. */
        @JvmStatic
        fun getContentHeight(width: Int, context: Context): Int {
            val widthSpec = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY)
            val heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
            return listOf<View>(ConnectionOverviewHeaderView(context, null), ConnectionView(context)).sumOf {
                it.measure(widthSpec, heightSpec)
                it.measuredHeight
            }
        }
    }
}
