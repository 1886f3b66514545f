/*
 * Map screen whose map sits in a RequestScreenMapInputLayout that can be expanded and collapsed,
 * acting as both the state listener and the drag listener of that layout's controller.
 * onCreateView finds the minimize container, minimize button, fast selector and notification view,
 * and gives the layout a move and an end animator for each. onStart and onStop add and remove the
 * screen as a listener. State changes show or hide the minimize container, and short drags request
 * the point under the map center. Locations from a location search or from the position resolver
 * both go to a ForwardingCallback on this screen.
 */
package app.talnolor

import android.animation.Animator
import android.animation.ObjectAnimator
import android.graphics.PorterDuff
import android.os.Bundle
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.content.ContextCompat
import de.talnolor.android.map.R
import de.talnolor.app.dataflow.FragmentResultManager
import de.talnolor.data.GeoPoint
import de.talnolor.data.Location
import de.talnolor.map.screen.MapScreen
import de.talnolor.maps.data.MapConfiguration
import de.talnolor.maps.events.GeoEvent
import de.talnolor.maps.events.LocationGeoEvent
import de.talnolor.maps.events.MapClickEvent
import de.talnolor.tracking.Webbug
import de.talnolor.ui.view.RequestScreenMapInputLayout
import de.talnolor.utils.CurrentPositionResolver
import de.talnolor.utils.ViewUtils
import de.talnolor.utils.getLocation
import de.talnolor.utils.isItTrue

open class ExpandingMapScreen : MapScreen(), MapInputController.StateListener, MapInputController.DragListener {
    var gestureDetector: GestureDetector? = null
    @JvmField var inputLayout: RequestScreenMapInputLayout? = null
    var isMapCollapsed = false
    var minimizeView: View? = null
    var pendingCenter: GeoPoint? = null
    /**
     * Set by handleLocation when a position lookup starts, so onPermissionsResult can pass
     * permission answers on to it.
     */
    var positionResolver: CurrentPositionResolver? = null
    /**
     * Read from the fragment arguments in onCreate; while false, neither onCreateView nor
     * onStateChanged changes the minimize container's visibility or accessibility.
     */
    var showMinContainer = false
    var dragDistance = 0.0f

    final override fun onGeoEvent(event: GeoEvent) {
        super.onGeoEvent(event)
        if (event is MapClickEvent) {
            if (event.isLong) {
                // A long click and a location event both set followLocation (this version's meterPerPx) to false. Short clicks
                // leave it unchanged.
                updateValue(mapViewModel.followLocation, false)
            }
        } else if (event is LocationGeoEvent) {
            updateValue(mapViewModel.followLocation, false)
        }
    }

    /**
     * Both observers are added after the base class's own and are bound to the view lifecycle
     * owner, so they stop with the view rather than with the fragment.
     */
    final override fun setupObservers(configuration: MapConfiguration) {
        super.setupObservers(configuration)
        // lacks MapViewModel.themesVisible, isFetchingPoint, selectedStop, pointModeEnabled, doOffline, doOnline,
        // fetchingPoint, fetchPoint, zoomTrackStop and the observers MapEventsObserver, MapSelectionObserver,
        // MapModeObserver (another version's, in no file); MapStateObserver is the tree's MapScreenObserver2
        // observeEvent(mapViewModel.themesVisible, viewLifecycleOwner, javaClass.name, MapEventsObserver(this, 0))
        // LiveDataHelper.update(mapViewModel.isFetchingPoint, true)
        // mapViewModel.selectedStop.observe(viewLifecycleOwner, MapSelectionObserver(this, 0))
        // mapViewModel.pointsDisabled.observe(viewLifecycleOwner, MapModeObserver(this, 0))
        // mapViewModel.pointModeEnabled.observe(viewLifecycleOwner, MapEventsObserver(this, 1))
        mapViewModel.zoomSourceLive.observe(viewLifecycleOwner, MapScreenObserver2(this, 1))
        // mapViewModel.doOffline.observe(viewLifecycleOwner, MapSelectionObserver(this, 1))
        // mapViewModel.doOnline.observe(viewLifecycleOwner, MapModeObserver(this, 1))
        // mapViewModel.fetchingPoint.observe(viewLifecycleOwner, MapEventsObserver(this, 2))
        // mapViewModel.zoomTrackStop.observe(viewLifecycleOwner, MapStateObserver(this, 2))
        // observeEvent(mapViewModel.fetchPoint, viewLifecycleOwner, MapSelectionObserver(this, 2))
        mapViewModel.enabledFlagAlias.observe(viewLifecycleOwner, MapScreenObserver2(this, 0))
    }

    /**
     * Does nothing for a null location.
     */
    fun handleLocation(location: Location?) {
        if (location != null) {
            // Type 98 is not selected directly: a current-position lookup runs on its own thread,
            // and its result comes back through the callback.
            if (location.type == 98) {
                // MapClickAction 0 (in no file) is the tree's ForwardingCallback 11: the position goes to handleLocation
                val resolver = CurrentPositionResolver(requireActivity(), permissionsRequest, null, ForwardingCallback(this, 11), 0)
                positionResolver = resolver
                resolver.startOnNewThread()
            } else {
                // Any other location stops following, consumes the pending nearbyJourneyEvents
                // value if there is one, then selects the location.
                updateValue(mapViewModel.followLocation, false)
                val value = mapViewModel.nearbyJourneyEvents.value
                if (value != null) {
                    value.consume()
                }
                // lacks MapViewModel.accuracy (another version's, in no file)
                // mapViewModel.accuracy = true
                mapViewModel.select(location, true)
            }
        }
    }

    /**
     * Only states 1 and 2 do anything, and both track the same event. State 1 hides the minimize
     * container from view and from accessibility, where value 4 also hides its descendants, and
     * removes the content's top padding. State 2 shows it again with accessibility on auto and
     * sets the top padding.
     */
    final override fun onStateChanged(newState: Int) {
        if (newState == 1) {
            Webbug.trackEvent("expandablemap-used")
            val it: View? = minimizeView
            if (it != null && showMinContainer) {
                it.importantForAccessibility = 4
                ViewUtils.setVisible(minimizeView, false)
                contentView.setPaddingTop(0)
            }
        } else if (newState == 2) {
            Webbug.trackEvent("expandablemap-used")
            val it: View? = minimizeView
            if (it != null && showMinContainer) {
                it.importantForAccessibility = 0
                ViewUtils.setVisible(minimizeView, true)
                contentView.setPaddingTop(R.dimen.haf_minheight_small)
            }
        }
    }

    final override fun onDrag(deltaX: Float, deltaY: Float, state: Int) {
        if (state == 2) {
            // Dragging is ended on the layout at every drag end, before the tap check below.
            inputLayout!!.endDragging()
            // a short drag counts as a tap on the map center (zoomSourceLive is this version's pointTitle, the
            // selection; crosshairLive its pointsDisabled, the crosshair that picks the center)
            if (Math.abs(deltaX) <= 20.0f && Math.abs(deltaY) <= 20.0f && mapViewModel.zoomSourceLive.value == null && isItTrue(mapViewModel.crosshairLive.value)) {
                // Example: deltas (12, -18) are within 20 px on both axes and pass, while (25, 0)
                // fails on x. A null center means no request.
                val center: GeoPoint? = mapComponent.getCenter()
                if (center != null) {
                    synchronized(this) {
                        // the selection is checked again under the lock so that two drag ends do not
                        // both request a point.
                        if (mapViewModel.zoomSourceLive.value == null) {
                            fetchPoint(center, true)
                        }
                    }
                }
            }
        } else if (state == 1) {
            // State 1 is a drag starting; it cancels a point request that is still running, if
            // there is one.
            fetchPointJob?.cancel(null)
        }
    }

    final override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // NavigationFactoryImpl.registerLocationInput (another version's, in no file) is the tree's result
        // listener of a location search under the input's key
        val locationInput = ForwardingCallback(this, 11)
        // The listener is tied to this fragment as owner. Cancelled searches are dropped, and the
        // others pass the result location with argument 0 to the same kind of callback that
        // handleLocation's resolver uses.
        FragmentResultManager.registerListener("expandingMapScreenLocationInput", this) { _, result ->
            if (!result.getBoolean("LocationSearch.Canceled")) locationInput.onLocationSelected(getLocation(result, "LocationSearch.ResultLocation"), 0)
        }
        // Read here because onCreateView runs after onCreate and needs it to decide about the
        // minimize container.
        showMinContainer = requireArguments().getBoolean("de.talnolor.maps.screen.ARG_SHOW_MIN_CONTAINER", false)
    }

    final override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view: View? = super.onCreateView(inflater, container, savedInstanceState)
        if (view != null) {
            val minimize: View? = view.findViewById(R.id.container_minimize_map)
            minimizeView = minimize
            // The container starts out shown and reachable by accessibility only when the
            // controller's mode is 2. Otherwise it is hidden, together with its descendants, which
            // is the same pairing onStateChanged uses.
            if (minimize != null && showMinContainer) {
                val layout: RequestScreenMapInputLayout? = inputLayout
                ViewUtils.setVisible(minimize, layout != null && layout.mapInputController.mode == 2)
                val currentLayout: RequestScreenMapInputLayout? = inputLayout
                minimize.importantForAccessibility = if (currentLayout != null && currentLayout.mapInputController.mode == 2) View.IMPORTANT_FOR_ACCESSIBILITY_AUTO else View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS
            }
            val minimizeButton: View? = view.findViewById(R.id.button_minimize_map)
            if (minimizeButton != null) {
                // The button is forced visible and its clicks go to CategoryClickListener. An
                // ImageView is tinted with SRC_IN, so the collapse colour replaces the image's
                // colours inside its opaque pixels.
                minimizeButton.visibility = View.VISIBLE
                minimizeButton.setOnClickListener(CategoryClickListener(this, 10))
                if (minimizeButton is ImageView) {
                    minimizeButton.setColorFilter(ContextCompat.getColor(requireContext(), R.color.haf_request_map_icon_collapse), PorterDuff.Mode.SRC_IN)
                }
            }
            // The touch listener goes on the button when one exists, otherwise on the minimize
            // container.
            // lacks MapTouchListener (another version's, in no file)
            // if (minimizeButton != null) {
            //     minimizeButton.setOnTouchListener(MapTouchListener(this, 1))
            // } else {
            //     minimizeView?.setOnTouchListener(MapTouchListener(this, 1))
            // }
            val mapContainer: View? = view.findViewById(R.id.frag_map_container)
            // The field is only set when the map container has this type; otherwise it keeps
            // whatever value it already had.
            if (mapContainer is RequestScreenMapInputLayout) {
                inputLayout = mapContainer
            }
            val layout: RequestScreenMapInputLayout? = inputLayout
            if (layout != null) {
                layout.setMapViewModel(mapViewModel)
                layout.visibility = View.VISIBLE
                val controller: MapInputController = layout.mapInputController
                // The controller's touch and idle item lists are emptied before the callbacks
                // below are added.
                controller.touchItems.clear()
                controller.idleItems.clear()
                val minimizeContainer: View? = minimizeView
                if (minimizeContainer != null) {
                    // Each view gets a pair: MoveListener slides it up out of the way, and
                    // EndListener brings it back to its resting place.
                    layout.addCallbacks(MoveListener(minimizeContainer), EndListener(minimizeContainer))
                }
            }
            val fastSelector: View? = view.findViewById(R.id.view_map_fastselector)
            if (fastSelector != null) {
                fastSelector.tag = "T|left|top"
                inputLayout!!.addCallbacks(MoveListener(fastSelector), EndListener(fastSelector))
            }
            // The notification view always gets the same animator pair, whether or not the
            // minimize container or fast selector exist.
            val notification: ViewGroup = notificationView
            inputLayout!!.addCallbacks(MoveListener(notification), EndListener(notification))
        }
        return view!!
    }

    final override fun onStart() {
        super.onStart()
        val layout: RequestScreenMapInputLayout? = inputLayout
        if (layout != null) {
            // Added here and removed in onStop, so state and drag callbacks reach the screen only
            // while it is started. Both lists must stay in step between the two methods.
            layout.mapInputController.stateListeners.add(this)
            layout.mapInputController.dragListeners.add(this)
        }
    }

    final override fun onStop() {
        super.onStop()
        val layout: RequestScreenMapInputLayout? = inputLayout
        if (layout != null) {
            layout.mapInputController.stateListeners.remove(this)
            layout.mapInputController.dragListeners.remove(this)
        }
    }

    final override fun onPermissionsResult(permissions: Map<String, Boolean>) {
        super.onPermissionsResult(permissions)
        val it: CurrentPositionResolver? = positionResolver
        // Only a resolver started by handleLocation receives the answer; without one, only the
        // base class handles the permissions.
        if (it != null) {
            it.onPermissionStateChange(permissions)
        }
    }

    inner class MoveListener(val v: View) : AnimatorProvider {
        /**
         * Moves v up from its current translationY by its bottom coordinate, using the exit
         * duration resource. For example, translationY 0 and bottom 300 animate from 0 to -300.
         */
        override fun createAnimator(): Animator {
            val originalY: Float = v.translationY
            val destY: Float = originalY - (if (v.bottom > 0) v.bottom.toFloat() else -2.1474836E9f)
            return ObjectAnimator.ofFloat(v, "translationY", originalY, destY).setDuration(resources.getInteger(R.integer.haf_duration_request_restore_exit).toLong())
        }
    }

    inner class EndListener(val v: View) : AnimatorProvider {
        /**
         * Returns v from wherever it stands to translationY 0, which undoes MoveListener, using
         * the enter duration resource.
         */
        override fun createAnimator(): Animator {
            val originalY: Float = v.translationY
            return ObjectAnimator.ofFloat(v, "translationY", originalY, 0.0f).setDuration(resources.getInteger(R.integer.haf_duration_request_restore_enter).toLong())
        }
    }

    companion object {
        const val DEFAULT_STATE = 0
    }
}
