/*
 * Builds the map flyout for one journey taken from params.journey. init inflates the button bar,
 * header and content views and fills them from the journey's product, its icon and configuration
 * flags, and updateStopViews fills the previous and next stop rows. onResume must run before
 * locateVehicle, because it assigns the recenter button, spinner and default icon found in the map
 * content. locateVehicle asks the locator for a fresh position and zooms to it, while
 * AutoShowRouteListener draws a fetched route as pendingJourney. close cancels a running lookup,
 * removes that route and points the camera back at the original journey.
 */
package app.talnolor

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import com.google.android.material.button.MaterialButton
import de.talnolor.android.map.R
import de.talnolor.app.MainConfig
import de.talnolor.data.TalnolorDataTypes.FlyoutType
import de.talnolor.data.Journey
import de.talnolor.data.Stop
import de.talnolor.map.viewmodel.MapViewModel
import de.talnolor.maps.NearbyJourneyParams
import de.talnolor.maps.component.MapComponent
import de.talnolor.maps.component.ZoomPositionBuilder
import de.talnolor.maps.flyout.FlyoutProvider
import de.talnolor.maps.pojo.LiveMap
import de.talnolor.maps.pojo.LiveMapProduct
import de.talnolor.maps.view.BasicMapContent
import de.talnolor.tracking.Webbug
import de.talnolor.ui.view.ProductSignetView
import de.talnolor.ui.view.StopTimeView
import de.talnolor.utils.StringUtils
import de.talnolor.utils.ViewUtils
import de.talnolor.utils.livedata.Event

class TrainFlyout(
    context: Context,
    val viewModel: MapViewModel,
    val mapComponent: MapComponent,
    val liveMap: LiveMap?,
    val params: NearbyJourneyParams,
    journeyIcons: JourneyIcons,
    val cameraController: MapFocusStateMachine,
    val mapContent: BasicMapContent
) : FlyoutProvider(context) {
    /**
     * Inflated once in init with no parent; buttonBar, header and content are reused for every
     * display.
     */
    val buttonBar: View
    val header: View
    val content: View
    /**
     * Lookup used by locateVehicle; close cancels its job and sets it back to null.
     */
    var locator: VehicleLocator? = null
    /**
     * AutoShowRouteListener only draws a route while this is true. Its failure path or a drawn
     * route resets it, and close resets it only when a locator is present.
     */
    var awaitingJourney = false
    /**
     * journeyIcon, showHimHint and minZoom come from the journey's product in init and keep these
     * defaults when no product is found.
     */
    var journeyIcon: JourneyIcons.Icon? = null
    var showHimHint = false
    /**
     * Set by updateStopViews to true only when both a previous and a next stop exist; it decides
     * isExpandable.
     */
    var routeAvailable = false
    var minZoom = 0
    /**
     * Snapshot of followCamera.active, taken under the controller's lock in close.
     */
    var followMode = false
    /**
     * Recenter button icon captured in onResume, restored whenever the loading spinner is hidden.
     */
    var defaultIcon: Drawable? = null
    /**
     * Route currently drawn by AutoShowRouteListener. It is removed before a replacement is drawn
     * and again on close.
     */
    var pendingJourney: Journey? = null
    /**
     * Assigned in onResume; reading them earlier throws UninitializedPropertyAccessException.
     */
    lateinit var recenterLayout: ConstraintLayout
    lateinit var progressBar: ProgressBar
    lateinit var recenterButton: MaterialButton

    override fun getFragment(): Fragment? {
        return null
    }

    /**
     * Uses the same condition as updateStopViews, so the content view is only offered when its
     * stop rows can be filled; otherwise no view is created.
     */
    override fun createView(parent: ViewGroup): View? {
        val showContent = liveMap != null && liveMap.stationInfos
        return if (showContent) content else null
    }

    override fun getType(): FlyoutType {
        return FlyoutType.JOURNEY
    }

    override fun getHeaderView(): View {
        return buttonBar
    }

    override fun getContentView(): View {
        return header
    }

    override fun isExpandable(): Boolean {
        return routeAvailable
    }

    /**
     * setJourney runs first so the map shows this journey. The recenter views come from
     * mapContent, not from this flyout's own layouts.
     */
    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        viewModel.setJourney(params.journey)
        recenterLayout = mapContent.findViewById(R.id.livemap_recenter_button)
        recenterButton = recenterLayout.findViewById(R.id.recenter_journey_button)
        defaultIcon = recenterButton.icon
        progressBar = recenterLayout.findViewById(R.id.progress_load_journey)
        recenterButton.setOnClickListener(ViewClickListener(this, 8))
        viewModel.mapLayersLive.observe(owner, LiveDataObserver(this, 11))
        mapComponent.runWhenMapIsLoaded(ActionRunnable(this, 11))
    }

    /**
     * Puts the view model back on the journey from params, which locateVehicle may have replaced
     * with the located journey, and refreshes the stop rows.
     */
    override fun onDetached() {
        viewModel.setJourney(params.journey)
        this.updateStopViews()
    }

    /**
     * Teardown order: clear the list flag and handle state, stop any lookup, erase the drawn
     * route, record the follow state, then retarget the camera.
     */
    override fun close(animated: Boolean, clearParams: Boolean) {
        super.close(animated, clearParams)
        updateValue(viewModel.listFlyoutFlag, false)
        updateValue(viewModel.journeyHandleState, null)
        if (this.locator != null) {
            this.locator!!.job.cancel()
            // a cancelled lookup tells its listener nothing, so its wait and spinner end here
            awaitingJourney = false
            progressBar.setVisibility(View.GONE)
            recenterButton.setIcon(defaultIcon)
        }

        // The route is removed with the same styling it was added with; removeFromMap receives
        // null when nothing was drawn.
        this.locator = null
        viewModel.removeFromMap(this.pendingJourney, MapStyling(true))
        pendingJourney = null
        // Takes the same lock PursuitClickListener takes before reading this flag.
        synchronized(this.cameraController) {
            followMode = this.cameraController.followCamera.active
        }
        // The camera targets the flyout's own journey again; if params.journey is null, showTarget
        // gets null.
        cameraController.showTarget(this.params.journey?.let { MapFocusStateMachine.JourneyTarget(it) })
        // The params are posted to nearbyJourneyEvents only when clearParams is set.
        if (clearParams) {
            viewModel.nearbyJourneyEvents.postValue(Event(this.params))
        }
    }

    /**
     * Needs a non-null locator and a prior onResume. The button shows a spinner until the locator
     * answers, and both outcomes hide it and restore defaultIcon. callback runs only after a
     * successful zoom.
     */
    fun locateVehicle(callback: SuccessCallback) {
        recenterButton.setIcon(
            ContextCompat.getDrawable(
                this.context,
                R.drawable.haf_transparent_background_checkable
            )
        )
        progressBar.setVisibility(View.VISIBLE)
        this.locator!!.locate(
            this, this.params.journey,
            object: JourneyListener {
                override fun onJourney(journey: Journey) {
                    progressBar.setVisibility(View.GONE)
                    recenterButton.setIcon(defaultIcon)
                    // A journey without a position cannot be zoomed to, so it is handled exactly
                    // like a failed lookup.
                    if (journey.position == null) {
                        onFailure()
                    } else {
                        viewModel.setJourney(journey)
                        // Zooms to the vehicle position with animation while keeping the current
                        // zoom level from zoomLevelLive.
                        val builder: ZoomPositionBuilder = ZoomPositionBuilder()
                            .setBoundsValue(journey.position)
                            .setIsAnimated(true)
                            .setZoomValue(viewModel.zoomLevelLive.value)

                        viewModel.applyZoomBuilder(builder)
                        callback.onSuccess()
                    }
                }

                // Besides resetting the button, a failure clears the journey handle and selection
                // and posts an error message; callback is not called.
                override fun onFailure() {
                    progressBar.setVisibility(View.GONE)
                    recenterButton.setIcon(defaultIcon)
                    updateValue(viewModel.journeyHandleState, null)
                    viewModel.clearSelection()
                    viewModel.postMessage(R.string.haf_recenter_vehicle_fail)
                }
            })
    }

    /**
     * Does nothing unless liveMap exists with stationInfos, which leaves routeAvailable unchanged.
     * Example: with a previous stop present and the next stop null, only the previous line shows,
     * the next line and divider are hidden, and routeAvailable becomes false.
     */
    fun updateStopViews() {
        if (liveMap != null && liveMap.stationInfos) {
            val prevStop: Stop? = this.params.journey.previousStop
            val nextStop: Stop? = this.params.journey.nextStop
            ViewUtils.setVisible(
                this.content.findViewById<View?>(R.id.view_train_flyout_prev_stop_line),
                prevStop != null
            )
            ViewUtils.setVisible(
                this.content.findViewById<View?>(R.id.view_train_flyout_next_stop_line),
                nextStop != null
            )
            ViewUtils.setVisible(
                this.content.findViewById<View?>(R.id.view_train_flyout_divider_line),
                (prevStop != null && nextStop != null)
            )
            this.routeAvailable = (prevStop != null && nextStop != null)
            if (prevStop != null) {
                val prevStopNameView = this.content.findViewById<TextView?>(R.id.textview_train_flyout_prev_stop_name)
                ViewUtils.setText(prevStopNameView, prevStop.getLocation().getName())
                // A departure counts if it is not hidden and the scheduled or real-time departure
                // is zero or more. For example, scheduled -1 with real-time 600 still shows it.
                val stopHasDeparture = !prevStop.isDepartureHideTime && (prevStop.getDepartureTime() >= 0 || prevStop.rtDepartureTime >= 0)
                val prevStopDepView = this.content.findViewById<TextView?>(R.id.textview_train_flyout_prev_stop_dep)
                ViewUtils.setVisible(prevStopDepView, stopHasDeparture)
                val prevStopDepTimeView: StopTimeView? = this.content.findViewById<StopTimeView?>(R.id.textview_train_flyout_prev_stop_time)
                ViewUtils.setVisible(prevStopDepTimeView, stopHasDeparture)
                // The time view is bound only when it is visible.
                if (prevStopDepTimeView != null && stopHasDeparture) {
                    prevStopDepTimeView.setStop(prevStop, true)
                }

                // The spoken description joins stop name and departure time and is set only when
                // all three views exist.
                if (prevStopNameView != null && prevStopDepView != null && prevStopDepTimeView != null) {
                    prevStopNameView.setContentDescription(
                        this.context.getResources().getString(
                            R.string.haf_descr_map_flyout_previous_stop,
                            prevStopNameView.getText() as CharSequence?,
                            prevStopDepTimeView.getText() as CharSequence?
                        )
                    )
                }
            }

            if (nextStop != null) {
                val nextStopNameView = this.content.findViewById<TextView?>(R.id.textview_train_flyout_next_stop_name)
                ViewUtils.setText(nextStopNameView, nextStop.getLocation().getName())
                // Same rule as for the previous stop's departure, applied to arrival times.
                val stopHasArrival = !nextStop.isArrivalHideTime && (nextStop.getArrivalTime() >= 0 || nextStop.rtArrivalTime >= 0)
                val nextStopArrView = this.content.findViewById<TextView?>(R.id.textview_train_flyout_next_stop_arr)
                ViewUtils.setVisible(nextStopArrView, stopHasArrival)
                val nextStopArrTimeView: StopTimeView? = this.content.findViewById<StopTimeView?>(R.id.textview_train_flyout_next_stop_arr_time)
                ViewUtils.setVisible(nextStopArrTimeView, stopHasArrival)
                if (nextStopArrTimeView != null) {
                    nextStopArrTimeView.setStop(nextStop, false)
                }

                // Departure time is hidden when it would only repeat the arrival time
                val stopHasDeparture = !nextStop.isDepartureHideTime && (nextStop.getDepartureTime() >= 0 || nextStop.rtDepartureTime >= 0)
                // Example with STOP_DISPLAY_ONLY_ONE_TIME_IF_THE_SAME true: arrival and departure
                // both 600, real-time both 610 and the same cancel state hide the departure. Any
                // difference, the flag being off, or no arrival shows it, provided
                // stopHasDeparture holds.
                val showDepartureTime = stopHasDeparture && (!stopHasArrival || !MainConfig.instance.getBoolean("STOP_DISPLAY_ONLY_ONE_TIME_IF_THE_SAME", false) || nextStop.getArrivalTime() != nextStop.getDepartureTime() || nextStop.rtArrivalTime != nextStop.rtDepartureTime || nextStop.isArrivalCanceled != nextStop.isDepartureCanceled)
                ViewUtils.setVisible(this.content.findViewById<TextView?>(R.id.textview_train_flyout_next_stop_dep), showDepartureTime)
                val nextStopDepTimeView: StopTimeView? = this.content.findViewById<StopTimeView?>(R.id.textview_train_flyout_next_stop_dep_time)
                ViewUtils.setVisible(nextStopDepTimeView, showDepartureTime)
                if (nextStopDepTimeView != null) {
                    nextStopDepTimeView.setStop(nextStop, true)
                }

                // Unlike the previous stop, the description uses the arrival time.
                if (nextStopNameView != null && nextStopArrView != null && nextStopArrTimeView != null) {
                    nextStopNameView.setContentDescription(
                        this.context.getResources().getString(
                            R.string.haf_descr_map_flyout_next_stop,
                            nextStopNameView.getText() as CharSequence?,
                            nextStopArrTimeView.getText() as CharSequence?
                        )
                    )
                }
            }
        }
    }

    /**
     * routeAvailable starts false, so only updateStopViews at the end can enable expansion.
     */
    init {
        this.routeAvailable = false
        val product: LiveMapProduct? = journeyIcons.findProduct(this.params.journey)
        if (product != null) {
            this.journeyIcon = journeyIcons.iconFor(product, this.params.journey, false)
            // The hint shows only if the product allows it and the journey has at least one
            // message.
            this.showHimHint = product.drawHimHint && this.params.journey.messageCount > 0
            this.minZoom = product.minZoomlevel.toInt()
        }
        this.buttonBar = View.inflate(context, R.layout.haf_flyout_train_buttonbar, null)
        this.header = View.inflate(context, R.layout.haf_flyout_train_header, null)
        this.content = View.inflate(context, R.layout.haf_flyout_train_content, null)
        val signetView = this.header.findViewById<ProductSignetView?>(R.id.view_map_flyout_train_signet)
        if (signetView != null) {
            signetView.setProductAndVisibility(this.params.journey)
        }

        val nameView = this.header.findViewById<TextView?>(R.id.text_map_flyout_train_name)
        // The config default of true keeps the name on one line; false allows up to two lines.
        if (nameView != null && !MainConfig.instance.getBoolean("FLYOUT_HEADER_SINGLELINE", true)) {
            nameView.setSingleLine(false)
            nameView.setMaxLines(2)
        }

        if (nameView != null) {
            nameView.setText(StringUtils.getJourneyDirection(context, this.params.journey, true) as CharSequence?)
            nameView.setContentDescription(
                context.getResources().getString(
                    R.string.haf_descr_map_livemap_flyout_journey,
                    this.params.journey.name,
                    this.params.journey.destination
                )
            )
        }

        // TextUtils.isEmpty also treats a null destination as empty, which hides the name.
        ViewUtils.setVisible(nameView, !TextUtils.isEmpty(this.params.journey.destination))
        val iconView: ImageView? = this.header.findViewById<ImageView?>(R.id.image_map_flyout_train_icon)
        if (iconView != null && this.journeyIcon != null) {
            // A non-zero resource id wins over the bitmap; with neither, the inflated image stays.
            if (this.journeyIcon!!.resourceId != 0) {
                iconView.setImageResource(this.journeyIcon!!.resourceId)
            } else if (this.journeyIcon!!.bitmap != null) {
                iconView.setImageBitmap(this.journeyIcon!!.bitmap)
            }
        }

        val himView = this.header.findViewById<View?>(R.id.image_map_flyout_train_him)
        if (himView != null) {
            himView.setVisibility(if (this.showHimHint) View.VISIBLE else View.GONE)
            // The hint and the more button both open route details.
            himView.setOnClickListener(RouteDetailsListener())
        }

        val moreButton: View? = this.buttonBar.findViewById<View?>(R.id.image_map_flyout_train_more)
        if (moreButton != null) {
            moreButton.setOnClickListener(RouteDetailsListener())
        }

        val hideRouteShowButton = this.liveMap != null && this.liveMap.hideRouteDetailsButton
        ViewUtils.setVisible(moreButton, !hideRouteShowButton)
        val followButton: View? = this.buttonBar.findViewById<View?>(R.id.button_map_flyout_livemap_train_position)
        if (followButton != null) {
            if (cameraController.followCamera != null) {
                followButton.setOnClickListener(PursuitClickListener())
            } else {
                followButton.visibility = View.GONE
            }
        }

        this.updateStopViews()
    }

    /**
     * Ignores journeys unless a route is awaited and autoShowRoute is set, and in that case
     * awaitingJourney stays unchanged. An accepted journey replaces the previously drawn route and
     * ends the wait.
     */
    inner class AutoShowRouteListener : JourneyListener {
        override fun onFailure() {
            awaitingJourney = false
        }

        override fun onJourney(journey: Journey) {
            if (awaitingJourney && liveMap != null && liveMap.autoShowRoute) {
                viewModel.removeFromMap(pendingJourney, MapStyling(true))
                pendingJourney = journey
                viewModel.addToMapAsync(journey, MapStyling(true))
                awaitingJourney = false
            }
        }
    }

    /**
     * Posts the flyout's own journey as a route-details event and tracks the press.
     */
    inner class RouteDetailsListener : View.OnClickListener {
        override fun onClick(v: View?) {
            viewModel.journeyEvents.postValue(Event(params.journey))
            Webbug.trackEvent("mapflyout-routedetails-pressed")
        }
    }

    /**
     * Toggles follow mode, reading the active flag under the controller's lock.
     */
    inner class PursuitClickListener : View.OnClickListener {
        val trainFlyout: TrainFlyout get() = this@TrainFlyout

        override fun onClick(v: View) {
            var isFollowing: Boolean
            synchronized(cameraController) { isFollowing = cameraController.followCamera.active }
            // Turning follow off clears the target, shows the journey at minZoom, announces the
            // change and deselects the button.
            if (isFollowing) {
                cameraController.showTarget(null)
                cameraController.showJourney(
                    params.journey,
                    minZoom
                )
                Webbug.trackEvent("mapflyout-followmode-disabled")
                viewModel.postMessage(R.string.haf_descr_map_pursuit_off)
                v.setSelected(false)
            } else {
                val callback: SuccessCallback = ListenerBridge(this, v)
                // If mapLayersLive holds CameraFollowMode.FOLLOW, callback runs at once without a
                // lookup; otherwise it runs only after locateVehicle succeeds.
                if (viewModel.mapLayersLive.value === CameraFollowMode.FOLLOW) {
                    val lastJourney: Journey? = pendingJourney
                    callback.onSuccess()
                } else {
                    locateVehicle(callback)
                }
            }
        }
    }

    /**
     * locateVehicle calls this only after a journey with a position was set and zoomed to.
     */
    interface SuccessCallback {
        fun onSuccess()
    }
}
