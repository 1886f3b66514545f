package app.talnolor

import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import de.talnolor.home.view.PositionListener
import de.talnolor.positioning.GeoPositioning
import de.talnolor.ui.view.CustomListView

/**
 * Supplies the module views of the home screen, one below the other, and passes the screen's
 * events (refresh, position) on to the views that take them.
 */
class HomeModuleAdapter(
    @JvmField val activity: FragmentActivity,
    @JvmField val fragmentManager: FragmentManager,
    @JvmField val observer: HomeModuleObserver?
) : CustomListAdapter() {

    /** The module views in their order on the screen. */
    val views: MutableList<View> = ArrayList()

    override fun getCount(): Int = views.size

    override fun getView(position: Int, parent: CustomListView): View = views[position]

    /**
     * Pull to refresh: every refreshable module refreshes, then the screen sets its modules up
     * again.
     */
    fun notifyRefreshInvoked() {
        views.forEach { if (it is ConfigurableRefresh) it.onMainThread() }
        observer?.refreshModuleViews()
        (observer as? FavoritesStore)?.swipeRefresh?.isRefreshing = false
    }

    /** A new location request was started: the list is drawn again. */
    fun notifyLocationUpdated() {
        notifyDataSetChanged()
    }

    /** Passes a positioning result to every module that uses the position. */
    fun notifyPosition(positioning: GeoPositioning?, result: PositionListener.PositionResult, force: Boolean) {
        views.forEach { if (it is PositionListener) it.onPositionResult(positioning, result, force) }
    }
}
