/*
 * Fragment that lists home modules through a HomeModuleAdapter and keeps them current while it is
 * visible. onAttach registers it as a listener on a globally scoped view model. onCreateView
 * builds the list, pull-to-refresh and editor entry. onResume starts a location request, an
 * optional fixed-interval repaint timer and a minute-aligned refresh task, and onPause stops all
 * three and releases the location binding. LocationListener forwards fixes and errors to the
 * adapter, while onStart and onStop swap in a custom action bar header and later restore the saved
 * options.
 */
package app.talnolor

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.MainThread
import androidx.appcompat.app.ActionBar
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LifecycleOwner
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import de.talnolor.home.view.HomeModuleView
import de.talnolor.home.view.PositionListener
import de.talnolor.positioning.GeoPositioning
import de.talnolor.positioning.ILocationServiceListener
import de.talnolor.positioning.LocationServiceFactory
import de.talnolor.positioning.request.LocationServiceRequest
import de.talnolor.spf.R
import de.talnolor.tracking.Webbug
import de.talnolor.ui.view.CustomListView
import de.talnolor.utils.livedata.bindText
import de.talnolor.utils.livedata.bindVisibleOrGoneOnNull
import de.talnolor.utils.material.SwipeRefreshLayoutUtils
import java.util.Calendar
import java.util.Date
import java.util.Timer
import java.util.TimerTask

open class HomeScreen : TalnolorDialogFragment(), HomeModuleObserver {

    var rootView: ViewGroup? = null
    /**
     * Bound to the main looper, so RefreshTask always runs on the UI thread.
     */
    val handler = Handler(Looper.getMainLooper())

    /**
     * Timer that triggers regular repaints of the home screen.
     */
    var refreshTimer: Timer? = null

    /**
     * Task that triggers onMainThread() calls on the module views.
     */
    var refreshTask: RefreshTask? = null

    /**
     * Service listener during pause/resume-phase.
     */
    var locationRequest: LocationServiceRequest? = null

    /**
     * The id of the possible location-service.
     */
    var locationId = -1

    /**
     * Assigned in onCreateView; anything that reaches it before that throws, because it is
     * lateinit.
     */
    lateinit var adapter: HomeModuleAdapter
    var swipeRefresh: SwipeRefreshLayout? = null
    /**
     * Stays null unless HOME_TOOLBAR_SHOW_IMAGE is true and the host is an AppCompatActivity, and
     * then onStart and onStop leave the action bar alone.
     */
    var actionBar: ActionBar? = null
    /**
     * Display options captured in onStart and written back in onStop.
     */
    var savedDisplayOptions = 0
    lateinit var viewModel: HomeScreenViewModel

    final override fun onAttach(context: Context) {
        super.onAttach(context)

        viewModel = provideGlobalScopedAndroidViewModel(
            HomeScreenViewModel::class.java,
            "HOME_SCREEN_SCOPE"
        )
        // Paired with the removal in onDetach, so the view model never keeps a detached fragment
        // as a listener.
        viewModel.listeners.add(this)

        hasDefaultActions = true
        // The menu action needs both flags, and both default to true.
        if (AppMainConfig.instance.getBoolean("HOME_SCREEN_EDITABLE", true) && AppMainConfig.instance.getBoolean("HOME_SCREEN_EDITOR_OPEN_VIA_ACTION", true)) {
            addSimpleMenuAction(
                R.string.haf_action_edit_home_screen,
                de.talnolor.android.R.drawable.haf_ic_edit_push,
                0
            ) {
                (activity as? MainActivity)?.navigate(
                    CollectedNavigationAction.of(NavigationAction.create(HomeScreenEditorFragment::class.java, null))
                )
            }
        }
    }

    final override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        setTitle(getString(R.string.haf_nav_title_home))
        val activity = requireActivity()
        if (AppMainConfig.instance.getBoolean("HOME_TOOLBAR_SHOW_IMAGE", false)
            && activity is AppCompatActivity
        ) {
            actionBar = activity.supportActionBar
        }
        rootView = inflater.inflate(
            de.talnolor.android.R.layout.haf_screen_home,
            container,
            false
        ) as ViewGroup

        val listView: CustomListView? = rootView?.findViewById(R.id.home_list)
        adapter = HomeModuleAdapter(activity, FragmentUtils.getManagerFor(this), this)
        listView?.adapter = adapter
        swipeRefresh = rootView!!.findViewById(R.id.swipe_refresh)
        swipeRefresh?.let { layout ->
            layout.setOnRefreshListener { adapter.notifyRefreshInvoked() }
            SwipeRefreshLayoutUtils.setSwipeRefreshColors(layout)
            // With pull-to-refresh off in config, the layout is disabled and the gesture does
            // nothing.
            if (AppMainConfig.instance.isPullToRefreshEnabled()) {
                layout.isEnabled = true
            } else {
                layout.isEnabled = false
            }
        }

        // Hands the child fragment manager and view lifecycle to the modules that need them;
        // refreshModuleViews repeats this whenever modules change.
        adapter.attachFragmentManER(childFragmentManager, viewLifecycleOwner)

        rootView?.findViewById<View>(R.id.view_home_module_edit_home_screen)?.apply {
            if (AppMainConfig.instance.getBoolean("HOME_SCREEN_EDITABLE", true)) {
                isVisible = true
                setOnClickListener {
                    (activity as? MainActivity)?.navigate(
                        CollectedNavigationAction.of(NavigationAction.create(HomeScreenEditorFragment::class.java, null))
                    )
                }
            }
            else
                isVisible = false
        }
        // Any change to the error flag redraws every module row.
        viewModel.errorVisible.observe(viewLifecycleOwner) { adapter.notifyDataSetChanged() }

        rootView?.findViewById<android.widget.TextView>(R.id.view_home_module_edit_home_screen_description)?.bindText(viewLifecycleOwner, viewModel.descriptionText)
        // The description stays gone for as long as descriptionText is null.
        rootView?.findViewById<View>(R.id.view_home_module_edit_home_screen_description)?.bindVisibleOrGoneOnNull(viewLifecycleOwner, viewModel.descriptionText)

        return rootView
    }

    /**
     * Only adapter views that implement FragmentAttacher are attached; all other views are
     * skipped.
     */
    private fun HomeModuleAdapter.attachFragmentManER(
        fragmentManER: FragmentManager,
        viewLifecycleOwner: LifecycleOwner
    ) {
        views.forEach {
            if (it is FragmentAttacher) {
                it.attach(fragmentManER, viewLifecycleOwner)
            }
        }
    }

    final override fun onDestroyView() {
        super.onDestroyView()
        // Every adapter view is cast to HomeModuleView, and onShown is called on each while the
        // view is torn down.
        adapter.views.forEach {
            (it as HomeModuleView).onShown()
        }
    }

    final override fun onDetach() {
        super.onDetach()
        viewModel.listeners.remove(this)
    }

    /**
     * The teardown mirrors onResume: first the repaint timer, then the location request and
     * binding, then the pending minute refresh.
     */
    final override fun onPause() {
        super.onPause()

        // Stop repainting
        refreshTimer?.cancel()
        refreshTimer = null

        // Stop tracking the location
        val service = LocationServiceFactory.getLocationService(requireContext())
        locationRequest?.let {
            service.cancelRequest(it)
        }
        // Passes the id from bind(). Resetting it to -1 makes the next requestLocation bind again.
        service.release(locationId)
        locationId = -1
        locationRequest = null

        // Stop refresh trigger
        refreshTask?.let {
            // refreshTask itself is kept, so scheduleRefresh reuses the same instance on the next
            // resume.
            handler.removeCallbacks(it)
        }
    }

    final override fun onResume() {
        super.onResume()

        // Track screen
        Webbug.trackScreen(requireActivity(), "homescreen-main")

        // Request the location
        requestLocation()

        // Configure the repainter
        val delay =
            AppMainConfig.instance.getInt("HOME_MODULE_AUTO_REFRESH_INTERVAL", 0) * 1000L
        // The interval is configured in seconds, and the default of 0 disables repainting. For
        // example, 30 gives a first repaint after 30 000 ms and then one every 30 000 ms.
        if (delay > 0) {
            // Repaint every "delay" millis
            refreshTimer = Timer()
            // A new Timer is created on each resume, because onPause cancels the old one and a
            // cancelled Timer cannot be scheduled again.
            refreshTimer!!.schedule(
                RepaintTask(),
                Date(System.currentTimeMillis() + delay), delay
            )
        }

        // Trigger the refresh task
        scheduleRefresh()
    }

    final override fun onStart() {
        super.onStart()

        actionBar?.let {
            savedDisplayOptions = it.displayOptions
            // Kotlin infix or/and share one precedence and evaluate left to right, so this reads
            // as (SHOW_CUSTOM or saved) and not SHOW_TITLE: the custom view turns on and the title
            // turns off.
            it.displayOptions =
                ActionBar.DISPLAY_SHOW_CUSTOM or savedDisplayOptions and ActionBar.DISPLAY_SHOW_TITLE.inv()
            it.setCustomView(de.talnolor.android.R.layout.haf_homescreen_header)
        }
    }

    final override fun onStop() {
        super.onStop()

        actionBar?.let {
            it.setCustomView(null)
            it.displayOptions = savedDisplayOptions
        }
    }

    final override fun getToolbarConfig(): TrmLocationRequest? {
        return TrmLocationRequest(9)
    }

    /**
     * Aligns the next refresh with the start of the next minute.
     */
    fun scheduleRefresh() {
        // Removing any pending callback first keeps at most one RefreshTask queued, however often
        // this is called.
        refreshTask?.let {
            handler.removeCallbacks(it)
        }
        refreshTask = refreshTask ?: RefreshTask()

        // If the current second is 45, the task runs 15 s later at the minute boundary; at second
        // 0 it waits a full 60 s.
        val nextMinute = 60 - CalendarDate().get(Calendar.SECOND)
        handler.postDelayed(refreshTask!!, nextMinute * 1000L)
    }

    /**
     * Triggers a location update.
     */
    @MainThread
    fun requestLocation() {
        val service = LocationServiceFactory.getLocationService(requireContext())
        // Configured in seconds and converted to milliseconds here; the default yields an interval
        // of 0.
        val timeout = AppMainConfig.instance.getInt("HOME_MODULE_LOCATION_REFRESH_INTERVAL", 0) * 1000

        // The previous request is cancelled, so only the newest LocationListener receives updates.
        locationRequest?.let {
            service.cancelRequest(it)
        }
        locationRequest = LocationServiceRequest(LocationListener())
            .setInterval(timeout.toLong())

        // Binds only when no binding is held, which gives one bind per resume cycle until onPause
        // releases it.
        if (locationId < 0) {
            locationId = service.bind()
        }
        service.requestLocation(locationRequest!!)
        // The adapter is notified as soon as the request is issued, without waiting for a fix.
        adapter.notifyLocationUpdated()
    }

    final override fun refreshModuleViews() {
        // Without a view, viewLifecycleOwner would throw, so the call is skipped. The location
        // request is re-issued only while the fragment is resumed.
        if (isAdded && view != null) {
            adapter
                .attachFragmentManER(childFragmentManager, viewLifecycleOwner)
            if (isResumed) requestLocation()
        }
    }

    /**
     * Triggers every ConfigurableRefresh module and then reschedules itself for the next minute
     * boundary, so it repeats until onPause removes it.
     */
    inner class RefreshTask : Runnable {
        override fun run() {
            adapter.views.forEach {
                if (it is ConfigurableRefresh) {
                    it.onMainThread()
                }
            }
            scheduleRefresh()
        }
    }

    /**
     * A new instance is created on each requestLocation, so isFirstFix and lastFixTime start fresh
     * for every request.
     */
    inner class LocationListener : ILocationServiceListener {
        var isFirstFix = true
        var lastFixTime = 0L

        override fun onLocationFound(positioning: GeoPositioning) {
            // A fix within 1000 ms of the last forwarded one is dropped; since lastFixTime starts
            // at 0, the first fix always passes.
            if (System.currentTimeMillis() - lastFixTime > 1000) {
                adapter.notifyPosition(
                    positioning,
                    PositionListener.PositionResult.FOUND,
                    isFirstFix
                )
                isFirstFix = false
                lastFixTime = System.currentTimeMillis()
            }
        }

        override fun onError(error: ILocationServiceListener.ErrorType) {
            // Only ERR_NOT_AVAILABLE maps to ERROR_NOTFOUND, and every other error is reported as
            // ERROR_INACTIVE. Errors and timeouts leave isFirstFix unchanged.
            if (error == ILocationServiceListener.ErrorType.ERR_NOT_AVAILABLE) {
                adapter.notifyPosition(
                    null,
                    PositionListener.PositionResult.ERROR_NOTFOUND,
                    isFirstFix
                )
            } else {
                adapter.notifyPosition(
                    null,
                    PositionListener.PositionResult.ERROR_INACTIVE,
                    isFirstFix
                )
            }
        }

        override fun onTimeout() {
            adapter.notifyPosition(null, PositionListener.PositionResult.TIMEOUT, isFirstFix)
        }
    }

    /**
     * Runs on the Timer's background thread, so the adapter update is posted to the UI thread. The
     * isAdded check skips it once the fragment is detached.
     */
    private inner class RepaintTask : TimerTask() {
        override fun run() {
            // Register on the MainThread.
            if (isAdded) {
                requireActivity().runOnUiThread { adapter.notifyDataSetChanged() }
            }
        }
    }

    companion object {
        const val DEFAULT_STATE = 0
    }
}
