/*
 * Hosts a sliding panel that shows one FlyoutProvider at a time, filling a header, an expandable
 * content area and a footer from it. show either swaps the provider in at once, keeps it as
 * pending while no lifecycle owner is set, or hides the visible panel first and lets the HIDDEN
 * state callback call show again with the pending provider. Three panel listeners react to state
 * changes: one moves fragments and starts pending providers, one sets accessibility of the
 * expandable area, and one reports offsets and tracking or close calls to the current provider and
 * listeners.
 */
package de.talnolor.maps.flyout

import android.content.Context
import android.os.Handler
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import androidx.annotation.MainThread
import androidx.core.view.get
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import de.talnolor.android.map.R
import de.talnolor.slidinguppanel.SlidingUpPanelLayout
import de.talnolor.utils.hafRequireViewById
import de.talnolor.utils.stripFromParent
import app.talnolor.ActionRunnable
import app.talnolor.CategoryClickListener
import app.talnolor.DetailedLocationFlyout
import app.talnolor.NonDraggableFlyoutProvider
import java.util.concurrent.TimeUnit
import kotlin.math.roundToInt

/**
 * DEFAULT_VALUE is 0, so without an explicit defStyleAttr no default style attribute is applied.
 */
class Flyout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null,
                                       defStyleAttr: Int = DEFAULT_VALUE) : ViewGroup(context, attrs, defStyleAttr) {

    /**
     * Set and cleared from outside together with fragmentManager; while it is null, show only
     * records the request in pendingProvider and pendingState.
     */
    internal var lifecycleOwner: LifecycleOwner? = null
    internal var fragmentManager: FragmentManager? = null
    internal var currentProvider: FlyoutProvider? = null
    /**
     * A provider waiting to be shown, either until a lifecycle owner exists or until the visible
     * panel has finished hiding; pendingState is the state it will open in.
     */
    internal var pendingProvider: FlyoutProvider? = null
    internal var pendingState: FlyoutState? = null

    /**
     * Shared by show, the state listener and outside code; removeCallbacksAndMessages(null) clears
     * every posted runnable, so only one delayed runnable is kept at a time.
     */
    internal val handler = Handler()
    /**
     * Listeners are called in the order they were added, on every show, hide and panel offset
     * change.
     */
    internal val listeners = ArrayList<FlyoutListener>()

    private var heightConstraint: ExpandHeightConstraint = ExpandHeightConstraint.DEFAULT

    internal lateinit var slidingPanel: SlidingUpPanelLayout
    /**
     * Height of the collapsed panel as inflated, read before measurePanel changes it; it is the
     * lower bound for the collapsed height.
     */
    private val defaultPanelHeight: Int
    private lateinit var contentContainer: ViewGroup
    /**
     * The handle and both dividers come from findViewById and may be null, so every access to them
     * is null-checked.
     */
    private var handle: View?

    private lateinit var headerContainer: ViewGroup
    private var expandableDivider: View?
    private lateinit var expandableContainer: ViewGroup
    private var footerDivider: View?
    private lateinit var footerContainer: ViewGroup

    /**
     * Declaration order matters: outside code compares states with > CLOSED, so DRAGGING counts as
     * open as well.
     */
    enum class FlyoutState {
        CLOSED,
        COLLAPSED,
        ANCHORED,
        EXPANDED,
        DRAGGING;
    }

    interface FlyoutListener {
        @MainThread
        fun onHidden()

        @MainThread
        fun onProviderShown(flyout: Flyout, provider: FlyoutProvider)

        @MainThread
        fun onPanelSlide(flyout: Flyout, state: FlyoutState, offset: Int)
    }

    /**
     * Empty implementations, so a subclass overrides only the callbacks it needs.
     */
    open class FlyoutListenerAdapter : FlyoutListener {
        override fun onHidden() {}
        override fun onProviderShown(flyout: Flyout, provider: FlyoutProvider) {}
        override fun onPanelSlide(flyout: Flyout, state: FlyoutState, offset: Int) {}
    }

    init {
        // Inflates the layout into this view; the lookups below depend on it and the required ones
        // use hafRequireViewById.
        inflate(getContext(), R.layout.haf_view_flyout, this)

        slidingPanel = hafRequireViewById(R.id.view_flyout_slider)
        defaultPanelHeight = slidingPanel.panelHeight
        contentContainer = hafRequireViewById(R.id.view_flyout_content_container)
        handle = findViewById(R.id.view_flyout_handle)

        headerContainer = hafRequireViewById(R.id.view_flyout_header_content_container)
        expandableDivider = findViewById(R.id.view_flyout_expandable_content_divider)
        expandableContainer = hafRequireViewById(R.id.view_flyout_expandable_content_container)
        footerDivider = findViewById(R.id.view_flyout_footer_divider)
        footerContainer = hafRequireViewById(R.id.view_flyout_footer_container)

        // LifecyclePanelListener is added first, AccessibilityPanelListener second and
        // PanelStateListener last.
        slidingPanel.addPanelListener(LifecyclePanelListener())
        slidingPanel.addPanelListener(AccessibilityPanelListener())
        slidingPanel.addPanelListener(PanelStateListener())
        // Starts hidden, so the first show takes the immediate branch and no close is sent to a
        // provider.
        slidingPanel.panelState = SlidingUpPanelLayout.PanelState.HIDDEN
    }

    /**
     * Maps the panel's library state one to one onto FlyoutState; HIDDEN is reported as CLOSED.
     */
    internal fun getState(): FlyoutState {
        return when (slidingPanel.panelState) {
            SlidingUpPanelLayout.PanelState.EXPANDED -> FlyoutState.EXPANDED
            SlidingUpPanelLayout.PanelState.COLLAPSED -> FlyoutState.COLLAPSED
            SlidingUpPanelLayout.PanelState.ANCHORED -> FlyoutState.ANCHORED
            SlidingUpPanelLayout.PanelState.HIDDEN -> FlyoutState.CLOSED
            SlidingUpPanelLayout.PanelState.DRAGGING -> FlyoutState.DRAGGING
        }
    }

    private fun measurePanel(width: Int, height: Int) {
        val sliderWidth = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY)
        // With the default 75 percent constraint a 2000 px container gives a 1500 px panel;
        // MarginTop(200) would give 1800 px.
        val sliderHeight = MeasureSpec.makeMeasureSpec(heightConstraint.computeHeight(height, context), MeasureSpec.EXACTLY)
        slidingPanel.measure(sliderWidth, sliderHeight)
        // Collapsed, the panel shows at least its whole header (the map planner's request header is taller than
        // the panel's default height); the footer with the provider's buttons is pinned below it (haf_view_flyout).
        val collapsedHeight = maxOf(defaultPanelHeight, (headerContainer.parent as View).measuredHeight)
        // Example: default 120 px and a header parent measured at 180 px give a collapsed height
        // of 180, so the panel height is changed and the panel measured again with the new height;
        // when nothing changes the second pass is skipped.
        if (collapsedHeight != slidingPanel.panelHeight) {
            slidingPanel.panelHeight = collapsedHeight
            slidingPanel.measure(sliderWidth, sliderHeight)
        }
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        val height = bottom - top
        // Pins the panel to the bottom edge: a 2000 px high view with a panel measured at 1500 px
        // lays it out from 500 to 2000.
        slidingPanel.layout(0, height - slidingPanel.measuredHeight, right - left, height)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The spec mode is ignored, so this view always takes the full size offered and only the
        // panel inside is constrained.
        val width = MeasureSpec.getSize(widthMeasureSpec)
        val height = MeasureSpec.getSize(heightMeasureSpec)
        measurePanel(width, height)
        setMeasuredDimension(width, height)
    }

    private fun bindDragView(view: View, flyoutProvider: FlyoutProvider) {
        // The click listener is only set for expandable providers; for others it is removed so a
        // tap on the drag view does nothing.
        slidingPanel.setDragView(view)
        if(flyoutProvider.isExpandable()) {
            view.setOnClickListener(CategoryClickListener(this, 9))
        } else {
            view.setOnClickListener(null)
        }
    }

    @MainThread
    internal fun show(provider: FlyoutProvider, initialState: FlyoutState, animate: Boolean) {
        // The panel cannot be opened straight into dragging or hidden, so DRAGGING, CLOSED and
        // COLLAPSED all open collapsed.
        val subState = when (initialState) {
            FlyoutState.DRAGGING, FlyoutState.CLOSED, FlyoutState.COLLAPSED -> SlidingUpPanelLayout.PanelState.COLLAPSED
            FlyoutState.ANCHORED -> SlidingUpPanelLayout.PanelState.ANCHORED
            FlyoutState.EXPANDED -> SlidingUpPanelLayout.PanelState.EXPANDED
        }

        // Any older pending request is dropped, so only the latest call to show is ever carried
        // out.
        pendingProvider = null
        pendingState = null

        val currentLifecycleOwner = lifecycleOwner
        when {
            currentLifecycleOwner == null -> {
                pendingProvider = provider
                pendingState = initialState
            }
            // A visible panel with animate set is hidden first; PanelStateListener calls show
            // again with the stored provider once HIDDEN is reached, when this branch no longer
            // matches.
            slidingPanel.panelState != SlidingUpPanelLayout.PanelState.HIDDEN && animate -> {
                pendingProvider = provider
                pendingState = initialState
                hideFlyout(true)
            }
            else -> {
                if (slidingPanel.panelState != SlidingUpPanelLayout.PanelState.HIDDEN) {
                    // Without animation the old provider is closed here directly, because no
                    // HIDDEN transition will trigger the close.
                    currentProvider?.close(true, false)
                }

                // Header, content and footer are filled while currentProvider is still the old
                // one, so updateContent can remove the old provider's fragment.
                updateHeader(provider)
                updateContent(provider)
                updateFooter(provider)

                val owner = lifecycleOwner
                if (owner != null) {
                    provider.flyout = this
                    setMaxExpandHeightConstraint(provider.getDefaultState())
                    setDraggable(provider !is NonDraggableFlyoutProvider)
                    provider.onResume(owner)
                }

                currentProvider = provider
                for (listener in listeners) {
                    listener.onProviderShown(this, provider)
                }

                slidingPanel.panelState = subState
                // Cancels the delayed runnable of the previous provider before posting a new one
                // that runs after HIDE_DELAY_MS (60,000 ms).
                handler.removeCallbacksAndMessages(null)
                handler.postDelayed(ActionRunnable(this, 10), HIDE_DELAY_MS)
            }
        }
    }

    internal fun updateContent(provider: FlyoutProvider) {
        val container = expandableContainer

        // The divider and container are both shown only for expandable providers.
        expandableDivider?.visibility = if (provider.isExpandable()) { VISIBLE } else { GONE }
        container.visibility = if (provider.isExpandable()) { VISIBLE } else { GONE }

        // Removes the fragment of the provider being replaced before its container views are
        // cleared.
        currentProvider?.getFragment()?.let { oldFragment ->
            fragmentManager?.let {
                it.beginTransaction()
                        .remove(oldFragment)
                        .commitNowAllowingStateLoss()
            }
        }

        container.removeAllViews()
        val fragment = provider.getFragment()
        if (fragment != null) {
            // The fragment is added only if the panel is already expanded; otherwise
            // PanelStateListener places it when EXPANDED is reached.
            if (slidingPanel.panelState == SlidingUpPanelLayout.PanelState.EXPANDED) {
                fragmentManager?.let {
                    it.beginTransaction()
                            .add(container.id, fragment)
                            .commitNowAllowingStateLoss()
                }
            }

            bindDragView(findViewById(R.id.view_flyout_header_container), provider)
            // With fragment content the header is the drag view and nested scrolling is turned
            // off.
            slidingPanel.isNestedScrollingEnabled = false

        } else {
            provider.getExpandedContent(container)?.let { flyoutContentView ->
                container.addView(flyoutContentView.stripFromParent())

                // If the provider can drag, only the header moves the panel; otherwise the whole
                // content container is the drag view and nested scrolling is enabled.
                val dragView = if (provider.canDrag()) {
                    findViewById<ViewGroup>(R.id.view_flyout_header_container)
                } else {
                    contentContainer
                }
                bindDragView(dragView, provider)
                slidingPanel.isNestedScrollingEnabled = !provider.canDrag()
            } ?: run {
                bindDragView(contentContainer, provider)
            }
        }
    }

    internal fun updateFooter(provider: FlyoutProvider) {
        // The footer is filled from the provider's header view; DetailedLocationFlyout never gets a
        // divider above it.
        val footerView = provider.getHeaderView()
        footerDivider?.visibility = if (footerView == null || provider is DetailedLocationFlyout) {
            GONE
        } else {
            VISIBLE
        }

        // The container is cleared first, so it holds at most one footer view; with no header view
        // it stays empty.
        footerContainer.removeAllViews()
        if (footerView != null) {
            footerContainer.addView(footerView.stripFromParent())
        }
    }

    internal fun updateHeader(provider: FlyoutProvider) {
        // The header is rebuilt from the provider's static header each time a provider is bound.
        headerContainer.removeAllViews()
        val view: View = provider.staticHeader
        headerContainer.addView(view.stripFromParent())
        // An existing click listener on the close image is kept; only when none is set does a tap
        // hide the flyout and drop any pending provider.
        headerContainer.findViewById<View>(R.id.image_map_flyout_close)?.let { c ->
            if(!c.hasOnClickListeners()) {
                c.setOnClickListener { hideFlyout(false) }
            }
        }
        // The handle is shown only for expandable providers that can be dragged.
        handle?.visibility = if (!provider.isExpandable() || provider is NonDraggableFlyoutProvider) {
            View.GONE
        } else {
            View.VISIBLE
        }
    }

    @MainThread
    internal fun hideFlyout(clearPending: Boolean) {
        // Passing false drops any pending provider; show passes true so the pending provider
        // survives and is started when the panel reaches HIDDEN.
        if (!clearPending) {
            pendingProvider = null
            pendingState = null
        }
        // An already closed flyout is left alone and no listener is called.
        if (getState() != FlyoutState.CLOSED) {
            // onHidden is reported only when no provider is waiting, so switching providers
            // through show does not look like closing to listeners.
            if (pendingProvider == null) {
                for (listener in listeners) {
                    listener.onHidden()
                }
            }
            slidingPanel.panelState = SlidingUpPanelLayout.PanelState.HIDDEN
        }
    }

    fun setDraggable(value: Boolean) {
        slidingPanel.setDragEnabled(value)
    }

    fun setMaxExpandHeightConstraint(value: ExpandHeightConstraint) {
        // Both constraint types are data classes and compare by value, so setting Percent(0.75f)
        // over DEFAULT returns here without measuring.
        if (heightConstraint == value) {
            return
        }
        heightConstraint = value
        // Measures and lays out the panel straight away with the current size instead of waiting
        // for a layout pass; before the view is laid out width and height are both 0.
        measurePanel(width, height)
        val width = width
        val height = height
        slidingPanel.layout(0, height - slidingPanel.measuredHeight, width, height)
    }

    @MainThread
    fun collapse() {
        // While a show is pending, only its target state is changed, so the pending provider opens
        // collapsed and the visible panel is not moved.
        if (pendingState == null) {
            slidingPanel.panelState = SlidingUpPanelLayout.PanelState.COLLAPSED
        } else {
            pendingState = FlyoutState.COLLAPSED
        }
    }

    internal fun getActiveProvider(): FlyoutProvider? {
        // A pending provider takes precedence over the one on screen.
        return pendingProvider ?: currentProvider
    }

    /**
     * Decides how tall the panel may become inside its container; the result is used as an exact
     * height when measuring.
     */
    abstract class ExpandHeightConstraint {

        companion object {
            val DEFAULT = Percent()
        }

        abstract fun computeHeight(containerHeight: Int, context: Context): Int

        data class Percent(
                private val heightFraction: Float = 0.75f
        ) : ExpandHeightConstraint() {

            /**
             * Rounds to the nearest pixel: a 1001 px container at 0.75 gives 750.75, rounded to
             * 751.
             */
            override fun computeHeight(containerHeight: Int, context: Context) =
                    (containerHeight * heightFraction).roundToInt()
        }

        data class MarginTop(
                private val margin: Int
        ) : ExpandHeightConstraint() {

            /**
             * A 2000 px container with a margin of 200 gives 1800 px.
             */
            override fun computeHeight(containerHeight: Int, context: Context) =
                    containerHeight - margin
        }
    }

    private inner class PanelStateListener : SlidingUpPanelLayout.PanelSlideListener {
        override fun onPanelStateChanged(panel: View, previousState: SlidingUpPanelLayout.PanelState, newState: SlidingUpPanelLayout.PanelState) {
            // When the panel is hidden, the delayed runnable is cancelled and the current fragment
            // removed before a pending provider is shown.
            if (newState == SlidingUpPanelLayout.PanelState.HIDDEN) {
                handler.removeCallbacksAndMessages(null)
                currentProvider?.getFragment()?.let { fragment ->
                    if (fragmentManager != null) {
                        fragmentManager!!.beginTransaction().remove(fragment).commitNowAllowingStateLoss()
                    }
                }
                if (pendingProvider != null) {
                    // The panel is HIDDEN now, so this show takes its immediate branch and opens
                    // the pending provider in its stored state or collapsed.
                    show(pendingProvider!!, if (pendingState != null) pendingState!! else FlyoutState.COLLAPSED, true)
                    pendingProvider = null
                    pendingState = null
                }
            }

            if (newState == SlidingUpPanelLayout.PanelState.EXPANDED) {
                currentProvider?.getFragment()?.let { fragment ->
                    if (slidingPanel.panelState == SlidingUpPanelLayout.PanelState.EXPANDED) {
                        fragmentManager?.let {
                            it.beginTransaction()
                                    .replace(expandableContainer.id, fragment)
                                    .commitNowAllowingStateLoss()
                        }
                    }
                }
            }
        }

        override fun onPanelSlide(panel: View) {}
    }

    private inner class AccessibilityPanelListener : SlidingUpPanelLayout.PanelSlideListener {
        override fun onPanelStateChanged(panel: View, previousState: SlidingUpPanelLayout.PanelState, newState: SlidingUpPanelLayout.PanelState) {
            // The expandable content is exposed to accessibility services only in EXPANDED and
            // ANCHORED; in every other state it and its descendants are hidden.
            when (newState) {
                SlidingUpPanelLayout.PanelState.EXPANDED, SlidingUpPanelLayout.PanelState.ANCHORED -> {
                    expandableContainer.importantForAccessibility = IMPORTANT_FOR_ACCESSIBILITY_YES
                }
                else -> {
                    expandableContainer.importantForAccessibility = IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS
                }
            }
        }

        override fun onPanelSlide(panel: View) {}
    }

    private inner class LifecyclePanelListener : SlidingUpPanelLayout.PanelSlideListener {
        override fun onPanelStateChanged(panel: View, previousState: SlidingUpPanelLayout.PanelState, newState: SlidingUpPanelLayout.PanelState) {
            notifyOffset()
            when (newState) {
                // Collapsed and expanded states are reported to the current provider; HIDDEN
                // closes it, with true when a pending provider will follow.
                SlidingUpPanelLayout.PanelState.EXPANDED -> currentProvider?.trackExpanded()
                SlidingUpPanelLayout.PanelState.COLLAPSED -> currentProvider?.trackCollapsed()
                SlidingUpPanelLayout.PanelState.HIDDEN -> currentProvider?.close(pendingProvider != null, false)
                else -> {}
            }
        }

        override fun onPanelSlide(panel: View) {
            notifyOffset()
        }

        // Reports the visible height of the panel to the listeners while the host is at least created
        private fun notifyOffset() {
            val lifecycle = lifecycleOwner?.lifecycle?.currentState
            // A null lifecycle owner gives a null state, so nothing is reported while no owner is
            // set.
            if (lifecycle?.isAtLeast(Lifecycle.State.CREATED) == true) {
                for (listener in listeners) {
                    // The offset is the panel height minus the top of its second child: a 1500 px
                    // panel with that child at 1320 reports 180.
                    listener.onPanelSlide(this@Flyout, getState(), slidingPanel.height - slidingPanel[1].top)
                }
            }
        }
    }

    companion object {
        private const val DEFAULT_VALUE = 0
        /**
         * Delay before the runnable posted by show and by the start observer runs: 60 seconds, or
         * 60,000 ms.
         */
        internal val HIDE_DELAY_MS = TimeUnit.SECONDS.toMillis(60)
    }
}
