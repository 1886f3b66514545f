/*
 * Shows a navigation trip on the map as a swipeable pager of cards laid over an embedded default
 * map content, and keeps the pager, the map camera and a start/stop/resume button in step with a
 * navigation session. attach stores the fragment manager and map view model and calls
 * rebuildAdapter, which installs a fresh CardPagerAdapter and then runs syncPager. syncPager moves
 * the pager to the card covering the session's current section, and each page selection zooms the
 * map through showCardOnMap. The session, its connection, request params, cards and listeners are
 * public fields set from outside; the pager gets no adapter until attach has run.
 * NavigationStateListener resyncs the pager and refreshes the button on session events, while a
 * page change not flagged as programmatic pauses a running session.
 */
package app.talnolor

import android.content.Context
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.lifecycle.LifecycleOwner
import androidx.viewpager.widget.ViewPager
import de.talnolor.android.R
import de.talnolor.data.GeoPoint
import de.talnolor.map.viewmodel.MapViewModel
import de.talnolor.maps.component.ZoomPositionBuilder
import de.talnolor.maps.view.BasicMapContent
import de.talnolor.maps.view.DefaultMapContent
import de.talnolor.tracking.Webbug
import de.talnolor.ui.view.CirclePageIndicator
import de.talnolor.utils.AppUtils
import de.talnolor.spf.R as SpfR

/**
 * Map content for navigation showing a [ViewPager] of cards on the map.
 * The view is updated according to a given [NavigationSession].
 */
class NavigateMapContent(context: Context) : BasicMapContent(context) {

    var mapViewModel: MapViewModel? = null
    var pagerAdapter: CardPagerAdapter? = null
    val viewPager: ViewPager
    val resumeButton: Button
    var mapListener: NavigationStateListener? = null
    var pageChangeListener: CardPageChangeListener? = null

    var navigationModel: NavigationSession? = null
    var navigationCards: Connection? = null
    var navigationLocation: ConnectionRequestParams? = null
    var fragmentManager: FragmentManager? = null

    /**
     * Set in onPageSelected when a page change pauses the session and cleared in the task
     * onDeactivate posts; while true, updateResumeButton hides the button.
     */
    var pauseCalled: Boolean = false

    /**
     * Copied into each new adapter by rebuildAdapter; assigning this alone does not refresh a
     * pager that already has an adapter.
     */
    var cards: List<MapCard>? = null

    /**
     * Read from the app config when the view is constructed; while false, syncPager does nothing,
     * page selections never pause the session and window attach/detach skip listener registration.
     */
    var isNavigationEnabled: Boolean = AppMainConfig.instance.navigationMode == 2

    private var defaultMapContent: DefaultMapContent? = null

    /**
     * Handed to every adapter rebuildAdapter creates; section cards need it non-null, since
     * getItem asserts it.
     */
    var mapViewModelArgs: Bundle? = null

    /**
     * Provides the content for the map area.
     *
     * @return the default map content
     */
    override fun getDefaultMapContent(): DefaultMapContent? {
        return defaultMapContent
    }

    init {
        // Inflated with attachToRoot true, so the layout becomes this view's children and the
        // findViewById calls below search it.
        LayoutInflater.from(getContext()).inflate(R.layout.haf_view_navigate_map_content, this, true)

        // integrate DefaultMapContent
        val stub = findViewById<View>(SpfR.id.stub_navigation_default_content)
        if (stub != null) {
            val content = DefaultMapContent(context)
            defaultMapContent = content
            val resources = context.resources
            // These navigate-specific dimensions are added on top of whatever padding
            // DefaultMapContent already has, not put in its place.
            val paddingLeft = resources.getDimensionPixelSize(SpfR.dimen.haf_navigate_default_map_content_padding_left_additional)
            val paddingTop = resources.getDimensionPixelSize(SpfR.dimen.haf_navigate_default_map_content_padding_top_additional)
            val paddingRight = resources.getDimensionPixelSize(SpfR.dimen.haf_navigate_default_map_content_padding_right_additional)
            val biggestCardPagerHeight = resources.getDimensionPixelSize(SpfR.dimen.haf_navigate_card_collapsed_height_default) + resources.getDimensionPixelSize(SpfR.dimen.haf_navigate_card_indicator_height)
            // The bottom padding also reserves the card pager's collapsed height plus its
            // indicator, so map controls sit above the cards; e.g. a 120 px card, 16 px indicator
            // and 8 px extra grow the bottom padding by 144 px.
            val paddingBottom = resources.getDimensionPixelSize(SpfR.dimen.haf_navigate_default_map_content_padding_bottom_additional) + biggestCardPagerHeight
            content.setPadding(content.paddingLeft + paddingLeft, content.paddingTop + paddingTop, content.paddingRight + paddingRight, content.paddingBottom + paddingBottom)
            val parent = stub.parent as ViewGroup
            val index = parent.indexOfChild(stub)
            parent.removeView(stub)
            // The content takes the stub's slot: same index in the same parent and the stub's
            // layout params.
            parent.addView(content, index, stub.layoutParams)
        }

        // The layout must contain the stub; otherwise defaultMapContent stays null and this
        // assertion throws during construction.
        resumeButton = defaultMapContent!!.findViewById(SpfR.id.button_nav_resume)
        viewPager = findViewById(SpfR.id.navigation_swipe)
    }

    override fun onActivate() {
        updateResumeButton()

        post { System.gc() }
    }

    override fun onDeactivate() {
        // Posted to the view's message queue, so the pause runs after the current UI work; the
        // session object is the lock, as in onPageSelected.
        post {
            pauseCalled = false

            navigationModel?.let {
                synchronized(it) {
                    if (it.navigating) {
                        it.pauseNavigation()
                    }
                }
            }
        }
    }

    override fun setHasLiveMapButtons(hasLiveMapButtons: Boolean) {
        super.setHasLiveMapButtons(hasLiveMapButtons)
        // Forwarded so the embedded content shows the same live-map button setting as this one.
        defaultMapContent?.setHasLiveMapButtons(hasLiveMapButtons)
    }

    override fun attach(lifecycleOwner: LifecycleOwner, fragmentManager: FragmentManager, mapViewModel: MapViewModel, detailsNavigator: DetailsNavigator) {
        // The embedded content is wired before the pager is rebuilt with the same fragment manager
        // and view model.
        defaultMapContent?.attach(lifecycleOwner, fragmentManager, mapViewModel, detailsNavigator)
        this.fragmentManager = fragmentManager

        this.mapViewModel = mapViewModel
        // rebuildAdapter returns early without a fragment manager, so this is the first point
        // where the pager can receive an adapter.
        rebuildAdapter()
    }

    /**
     * Searches the index of the pager item that covers the current active section.
     *
     * @return the index of the related card
     */
    fun findCardIndex(): Int {
        // Example: with cards covering sections 0..1, 2..4 and 5..5, a section index of 3 gives
        // card 1; a missing or not yet ready session gives DEFAULT_INDEX.
        navigationModel?.let {
            if (!it.isReady) return DEFAULT_INDEX

            // The cast requires the session to be a SimpleNavigationManager; any other
            // implementation throws ClassCastException.
            val sectionIndex = (it as SimpleNavigationManager).sectionIndex
            val cards = pagerAdapter!!.cards
            for (i in cards.indices) {
                val currentCard = cards[i]
                val end = currentCard.getLastSectionPosition()
                val start = currentCard.getSectionPosition()
                if (sectionIndex in start..end) {
                    return i
                }
            }
            // No card's range holds the section; syncPager hands this straight to the pager, which
            // clamps a negative item to its first page.
            return -1
        }
        return DEFAULT_INDEX
    }

    fun syncPager() {
        if (!isNavigationEnabled || pagerAdapter == null) {
            return
        }
        val navigationSession = navigationModel
        // A resumable, i.e. paused, session leaves the pager where the user put it; when the card
        // already matches, no selection event fires, so the map is zoomed directly.
        if (navigationSession != null && !navigationSession.resumable) {
            val currentIndex = findCardIndex()
            if (currentIndex != viewPager.currentItem) {
                val previousItem = viewPager.currentItem
                // Marks the move as programmatic so onPageSelected neither pauses the session nor
                // keeps the mark afterwards.
                pageChangeListener?.userScrolling = true
                viewPager.currentItem = currentIndex
                // The pager may clamp the index to the page it already shows; then no selection
                // is reported and the mark is cleared here.
                if (viewPager.currentItem == previousItem) {
                    pageChangeListener?.userScrolling = false
                }
            } else {
                // in case currentIndex == viewPager.currentItem
                showCardOnMap(currentIndex)
            }
        }
    }

    fun rebuildAdapter() {
        val fragmentManager = fragmentManager ?: return
        val navigationCardSequence = cards
        // Each call builds a new adapter, dropping the previous one's fragments; its card list
        // stays empty unless cards is set.
        val adapter = CardPagerAdapter(fragmentManager, mapViewModelArgs)
        pagerAdapter = adapter
        viewPager.adapter = adapter
        // The listener is added only once, so repeated rebuilds don't stack duplicate callbacks on
        // the pager.
        if (pageChangeListener == null) {
            pageChangeListener = CardPageChangeListener()
            viewPager.addOnPageChangeListener(pageChangeListener!!)
        }

        // The indicator is rebound after each adapter swap so it counts the new adapter's pages.
        findViewById<CirclePageIndicator>(SpfR.id.navigation_page_indicator).setViewPager(viewPager)

        navigationCardSequence?.let {
            adapter.cards = it
            adapter.notifyDataSetChanged()
        }
        syncPager()
    }

    /**
     * Used to focus on the area that is related to the active card.
     *
     * @param index the related card index
     */
    fun showCardOnMap(index: Int) {
        // Clears the current geo point before the camera is moved to the card's area.
        mapViewModel?.setCurrentGeoPoint(null)

        val cardViewModel = pagerAdapter!!.cards
        // the first card focuses on the departure stop
        val sectionIndex = if (index == 0) -1 else cardViewModel[index].sectionIndex
        // A card whose own sectionIndex is negative also takes this departure-stop branch.
        if (sectionIndex < 0) {
            navigationCards?.let {
                // North-up, untilted camera at fixed zoom 16 around the single departure point;
                // nothing moves while navigationCards is null.
                mapViewModel?.applyZoomBuilder(ZoomPositionBuilder().setIsAnimated(true).setBearingValue(0f).setTiltValue(0f).setZoomValue(16f).setBoundsValue(it.departureStop.location.requireGeoPoint()))
            }
        } else {
            navigationCards?.let {
                val journeySection = it.getSection(sectionIndex)

                val zoomPoints = mutableListOf<GeoPoint>()
                // Route geometry is preferred; without it the camera bounds only the section's
                // first and last stops.
                journeySection.routeSegments?.let {
                    zoomPoints.addAll(it.points)
                } ?: let {
                    zoomPoints.add(journeySection.lastStop.location.requireGeoPoint())
                    zoomPoints.add(journeySection.firstStop.location.requireGeoPoint())
                }

                // Unlike the departure case, no fixed zoom is passed here; the camera is given all
                // collected points as bounds.
                mapViewModel?.applyZoomBuilder(ZoomPositionBuilder().setIsAnimated(true).setBearingValue(0f).setTiltValue(0f).setZoomValue(null).setBoundsValue(*zoomPoints.toTypedArray()))
            }
        }
    }

    /**
     * Tells user swipes from programmatic moves: wasDragged reports a drag for tracking,
     * userScrolling suppresses the pause for moves made by syncPager.
     */
    inner class CardPageChangeListener : ViewPager.OnPageChangeListener {

        var scrollState = ViewPager.SCROLL_STATE_IDLE
        var userScrolling: Boolean = false
        var wasDragged: Boolean = false

        override fun onPageScrollStateChanged(state: Int) {
            // A drag that turns into settling marks a swipe; the mark lasts until settling ends in
            // idle, so a selection reported meanwhile still counts as dragged.
            if (scrollState == ViewPager.SCROLL_STATE_DRAGGING && state == ViewPager.SCROLL_STATE_SETTLING) {
                wasDragged = true
            } else if (scrollState == ViewPager.SCROLL_STATE_SETTLING && state == ViewPager.SCROLL_STATE_IDLE) {
                wasDragged = false
            }
            scrollState = state
        }

        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

        }

        override fun onPageSelected(i: Int) {
            // Any selection not flagged by syncPager pauses a running session, so the pager no
            // longer follows the trip.
            if (!userScrolling && isNavigationEnabled) {
                navigationModel?.apply {
                    synchronized(this) {
                        // Inside the session's lock the pause is done here directly: receivers are
                        // unregistered and the section handler reset, then the state flags are
                        // set.
                        if (navigating) {
                            pauseCalled = false

                            (this as SimpleNavigationManager).run {
                                unregisterNextSectionReceiver()
                                currentSectionHandler.reset()
                                unregisterTripStartReceiver()
                            }

                            // Stays true until onDeactivate's posted task clears it; meanwhile
                            // updateResumeButton hides the button.
                            pauseCalled = true

                            if (!pauseCalled) {
                                stopNavigation(false)
                                throw NavigationSession.NavigationException("super.onPauseNavigation() wurde nicht aufgerufen!")
                            }

                            resumable = true
                            navigating = false
                            // Listeners are locked while iterating, and each TRIP_PAUSED callback
                            // is posted to the UI thread.
                            synchronized(listeners) {
                                listeners.forEach { AppUtils.runOnUiThread(Runnable { (it as NavigationListener).onStateChanged(NavigationEventType.TRIP_PAUSED) }) }
                            }
                        }
                    }
                }
            }

            // Only swipe-driven selections are tracked, not programmatic or tap-free ones.
            if (wasDragged) {
                Webbug.trackEvent("navigation-card-swiped")
            }

            showCardOnMap(i)
            // Cleared after every selection so the next unflagged change is treated as the user's.
            userScrolling = false
        }
    }

    inner class NavigationStateListener(navigationModel: SimpleNavigationManager) : NavigationListener {

        val navigationModel: NavigationSession = navigationModel

        override fun onStateChanged(eventType: NavigationEventType): Boolean {
            when (eventType) {
                NavigationEventType.TRIP_STARTED -> {
                    // These copies feed showCardOnMap's zoom and the start branch of
                    // ResumeClickListener.
                    navigationCards = navigationModel.dataSource
                    navigationLocation = navigationModel.routeData
                }
                NavigationEventType.SECTION_PASS -> syncPager()
                else -> { }
            }

            // Every event, including ignored types, refreshes the button; the listener always
            // returns true.
            updateResumeButton()
            return true
        }

        override fun onProgressUpdated(index: Int, max: Int) {
            syncPager()
        }
    }

    fun updateResumeButton() {
        val navigationModel = navigationModel
        // Checks run in order, so a started session that is navigating shows stop, and a started
        // but idle one shows resume.
        if (navigationModel != null && !pauseCalled) {
            with(resumeButton) {
                // Re-enabled here because each ResumeClickListener branch disables the button
                // until the next state refresh.
                visibility = VISIBLE
                isEnabled = true
            }

            when {
                !navigationModel.started -> {
                    with(resumeButton) {
                        setText(SpfR.string.haf_navigate_start)
                        setCompoundDrawablesWithIntrinsicBounds(R.drawable.haf_ic_navigate_start, 0, 0, 0)
                    }
                }
                navigationModel.navigating -> {
                    with(resumeButton) {
                        setText(SpfR.string.haf_navigate_stop)
                        setCompoundDrawablesWithIntrinsicBounds(R.drawable.haf_ic_navigate_stop, 0, 0, 0)
                    }
                }
                else -> {
                    with(resumeButton) {
                        setText(SpfR.string.haf_navigate_resume)
                        setCompoundDrawablesWithIntrinsicBounds(R.drawable.haf_ic_navigate_continue, 0, 0, 0)
                    }
                }
            }
        } else {
            resumeButton.visibility = GONE
        }
    }

    /**
     * Branches mirror updateResumeButton's labels; resumable is checked first, so a paused session
     * resumes rather than offering stop.
     */
    inner class ResumeClickListener(navigationModel: SimpleNavigationManager) : View.OnClickListener {

        val navigationModel: NavigationSession = navigationModel

        override fun onClick(v: View) {
            if (navigationModel.resumable) {
                Webbug.trackEvent("navigation-resumed")
                showCardOnMap(viewPager.currentItem)
                // Disabled to block repeated taps until a state event re-enables it through
                // updateResumeButton.
                resumeButton.isEnabled = false
                navigationModel.onResumeNavigation()
                syncPager()
            } else if (navigationModel.started) {
                // The session stops only after the dialog is confirmed; cancelling changes
                // nothing.
                NavigationUiHelper.showStopNavigationDialog(context, false, object : NavigationUiHelper.StopConfirmationCallback {
                    override fun onConfirmed() {
                        Webbug.trackEvent("navigation-stopped")
                        resumeButton.isEnabled = false
                        navigationModel.stopNavigation(true)
                    }

                    override fun onCancelled() {}
                })
            } else {
                // Without a connection, or when NavigationDialogs reports it blocked, the tap does
                // nothing.
                navigationCards?.let {
                    if (!NavigationDialogs.isConnectionBlocked(it)) {
                        Webbug.trackEvent("navigation-started")
                        resumeButton.isEnabled = false
                        navigationModel.setNavigationData(it, navigationLocation)
                    }
                }
            }
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        // Registration also needs a map view model, i.e. a prior attach; removal on detach does
        // not.
        if (isNavigationEnabled && mapViewModel != null) {
            mapListener?.let { it.navigationModel.addListener(it) }
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()

        if (isNavigationEnabled) {
            mapListener?.let { it.navigationModel.removeListener(it) }
        }
    }

    class CardPagerAdapter(fragmentManager: FragmentManager, val mapViewModelArgs: Bundle?) : FragmentStatePagerAdapter(fragmentManager) {

        var cards: List<MapCard> = emptyList()

        // No state is saved; the fragments are recreated from the cards.
        override fun saveState(): Parcelable? = null

        override fun getCount() = cards.size

        /**
         * Summary and journey cards get arguments from NavigateCardFragment.createArgs; section
         * cards are built through newInstance and need mapViewModelArgs; any other card type
         * throws IllegalArgumentException.
         */
        override fun getItem(i: Int): Fragment {
            val viewModel = cards[i]
            val fragment: Fragment
            when (viewModel) {
                is NavigationSummaryCard -> fragment = NavigateSummaryCardFragment()
                is NavigationJourneyCard -> fragment = NavigateJourneyCardFragment()
                is NavigationSectionCard -> return NavigateSectionCardFragment.newInstance(i, mapViewModelArgs!!)
                else -> throw IllegalArgumentException("Unknown viewModel ${viewModel.javaClass}")
            }
            fragment.arguments = NavigateCardFragment.createArgs(i)
            return fragment
        }

        /**
         * POSITION_NONE makes the pager recreate every page on notifyDataSetChanged instead of
         * reusing fragments.
         */
        override fun getItemPosition(item: Any) = POSITION_NONE
    }

    companion object {
        /**
         * The first card, returned when no ready session exists.
         */
        const val DEFAULT_INDEX = 0
    }
}
