package app.talnolor

import android.view.View
import androidx.lifecycle.LiveData
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import de.talnolor.utils.livedata.bindSelected
import de.talnolor.utils.livedata.bindVisibility
import de.talnolor.utils.livedata.bindVisibleOrGone

/**
 * Base of screens that bind their views to live data of a view model (tariff list, station table,
 * kids onboarding): the bindings follow the view's lifecycle.
 */
open class TariffBaseFragment : ScreenHolder() {

    /** Whether the screen offers the tariff information of its content. */
    @JvmField
    var useTariff: Boolean = false

    /** Whether the screen shows its title (set by screens that name themselves, like the tariff list). */
    @JvmField
    var hasTitle: Boolean = false

    /** The screen's root view while it exists (already while it is added to its container). */
    val rootView: View?
        get() = view

    /** The callbacks that follow the visibility of the screen's overlays. */
    @JvmField
    val visibilityCallbacks = ArrayList<FragmentVisibilityCallback>()

    fun registerVisibilityCallback(callback: FragmentVisibilityCallback) {
        if (!visibilityCallbacks.contains(callback)) {
            visibilityCallbacks.add(callback)
        }
    }

    /** Shows the view while the live data is true, else hides it (keeping its space). */
    fun bindVisibility(view: View?, liveData: LiveData<Boolean>) {
        view?.bindVisibility(viewLifecycleOwner, liveData)
    }

    /** Shows the view while the live data is true, else removes it from the layout. */
    fun bindVisibilityGone(view: View?, liveData: LiveData<Boolean>) {
        view.bindVisibleOrGone(viewLifecycleOwner, liveData)
    }

    /** Marks the view selected while the live data is true. */
    fun bindSelected(view: View?, liveData: LiveData<Boolean>) {
        view?.bindSelected(viewLifecycleOwner, liveData)
    }

    /** Shows the refresh spinner while the live data is true. */
    fun bindRefresh(swipeRefresh: SwipeRefreshLayout?, liveData: LiveData<Boolean>) {
        if (swipeRefresh == null) return
        liveData.observe(viewLifecycleOwner) { swipeRefresh.isRefreshing = it == true }
    }
}
