package app.talnolor

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import de.talnolor.data.TalnolorDataTypes.FlyoutType
import de.talnolor.maps.flyout.FlyoutProvider
import de.talnolor.ui.planner.view.ConnectionRequestHeaderView

/**
 * The map planner's flyout: the connection request header (start, target, time, search) over the
 * map, bound to [headerViewModel]. Its controls call [requestActions], which the screen sets.
 */
class PlannerFlyout(context: Context, private val headerViewModel: ConnectionRequestViewModel) : FlyoutProvider(context) {

    var requestActions: ConnectionRequestPresenter? = null

    /** The header view, once it is made. */
    val headerView = MutableLiveData<ConnectionRequestHeaderView?>()

    /** Runs each time the flyout shows the header. */
    var onHeaderShown: (() -> Unit)? = null

    /** Runs when the flyout is closed. */
    var onDismissed: (() -> Unit)? = null

    private val header by lazy {
        ConnectionRequestHeaderView(context, null).also { view ->
            requestActions?.let { view.setActions(it) }
            headerView.value = view
        }
    }

    override fun getType(): FlyoutType = FlyoutType.MAP_PLANNER

    override fun isExpandable(): Boolean = false

    override fun getContentView(): View = header

    override fun getHeaderView(): View? = null

    override fun getFragment(): Fragment? = null

    override fun createView(parent: ViewGroup): View? = null

    override fun onResume(source: LifecycleOwner) {
        super.onResume(source)
        // Bound on each show: close() destroys this lifecycle, and the bindings with it, while another screen covers the map.
        header.setViewModel(headerViewModel, this)
        onHeaderShown?.invoke()
    }

    override fun close(animated: Boolean, immediate: Boolean) {
        super.close(animated, immediate)
        onDismissed?.invoke()
    }
}
