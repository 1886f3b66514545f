/*
 * Shows a dial of destination candidates arranged on a circle, with a draggable avatar, and starts
 * a connection search from the current position when a candidate is picked. A pick comes from a
 * tap on a dial item, when configuration enables it, or from a drag-and-drop event. Every pick
 * goes through searchConnection, which marks a search as pending and passes start and end to the
 * KidsAppNavigateViewModel. The fragment observes the ViewModel's requestParams and launches a
 * DialRequestLoader only while a search is pending. The ViewModel's items feed the circle's
 * adapter. The avatar is placed over the circle's center view when the view is created and again
 * on every resume.
 */
package app.talnolor

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.core.view.ViewCompat
import androidx.fragment.app.createViewModelLazy
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope

import de.talnolor.app.menu.NavigationActionProvider
import de.talnolor.app.menu.actions.ShowEmergencyMenuAction
import de.talnolor.data.Location
import de.talnolor.data.history.SmartLocationCandidate
import de.talnolor.ui.draganddrop.DragAndDropLayout
import de.talnolor.ui.view.CircularLayout
import de.talnolor.utils.LocationUtils
import de.talnolor.utils.ViewUtils
import de.talnolor.utils.viewmodel.BundledAndroidViewModelFactory

import kotlinx.coroutines.launch

class DialRequestFragment : TalnolorDialogFragment() {
    /**
     * Assigned in onViewCreated, which runs before onResume and before any drop event. Reading it
     * earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var dragAndDropLayout: DragAndDropLayout
    /**
     * The ViewModel lives in the store that FragmentUtils.getScopedViewModelStore returns for the
     * activity, this fragment and the "kids" key, not in this fragment's own store. Its factory
     * gets the application and the fragment arguments, or an empty Bundle when no arguments are
     * set.
     */
    val viewModel: KidsAppNavigateViewModel by createViewModelLazy(
            KidsAppNavigateViewModel::class,
            {
                FragmentUtils.getScopedViewModelStore(
                        requireActivity(),
                        this,
                        "kids"
                )
            },
            factoryProducer = {
                val application = requireActivity().application
                val args = arguments ?: Bundle()
                BundledAndroidViewModelFactory(application, args)
            })

    /**
     * Set only by searchConnection and cleared by the requestParams observer. A requestParams
     * value that arrives without a preceding pick, such as the latest value replayed to a new
     * observer, therefore starts no load.
     */
    private var searchPending = false

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The title and menu actions are configured at attach time, before onCreateView runs. The
        // emergency action gets its context through a lambda rather than a stored reference.
        title = requireContext().getString(de.talnolor.spf.R.string.haf_title_dial_request)
        hasDefaultActions = true
        addSimpleMenuAction(
            de.talnolor.spf.R.string.haf_action_dial_edit_favorites,
            de.talnolor.android.R.drawable.haf_ic_edit_push,
            0
        ) { editFavorites() }
        addMenuAction(ShowEmergencyMenuAction { requireContext() })
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(de.talnolor.android.R.layout.haf_screen_dial_request, container, false)
    }

    override fun onResume() {
        super.onResume()
        // Re-centering runs on every resume. If the circle has no valid layout yet, centerAvatar
        // defers the work to the circle's next layout pass.
        centerAvatar(dragAndDropLayout, requireView().findViewById(de.talnolor.spf.R.id.kidsapp_selection_circle))
        // the avatar as its editor (AvatarEditFragment) stored it
        (dragAndDropLayout.avatarView as? ImageView)?.setImageDrawable(AvatarPreferences.getInstance(requireContext()).avatar?.picture)
        // The emergency tooltip is guarded against duplicates by its key. The dial-screen tooltip
        // is added again on each call.
        addEmergencyActionTooltip()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        dragAndDropLayout = ViewUtils.hafRequireViewById(view, de.talnolor.spf.R.id.kidsapp_drag_and_drop_container)
        var maxItemCount = 5
        try {
            // A null property value fails the !! check and a non-numeric string fails toInt.
            // Either exception is swallowed, so the dial keeps 5 items.
            maxItemCount = AppMainConfig.instance.properties.getPropertyOrDefault("TAKEMETHERE_MAX_ITEM_COUNT", null)!!.toInt()
        } catch (ignore: Exception) {
        }
        val adapter = SmartLocationDialAdapter(context, maxItemCount)
        // Tap-to-search is on unless KIDSAPP_ENABLE_CLICKSEARCH is set to false. Without a
        // listener, taps on dial items start no search.
        if (AppMainConfig.instance.getBoolean("KIDSAPP_ENABLE_CLICKSEARCH", true)) {
            adapter.listener = SmartCandidateListener()
        }
        // The dragged item is cast to Location, so an item of another type throws
        // ClassCastException. The search runs from the current position to that location.
        dragAndDropLayout.setDragAndDropEventListener(DragAndDropLayout.DragAndDropEventListener { item, _ -> val position = NO_INDEX
            val targetPosition = if(position == NO_INDEX) 1 else position
            onSelected(item as Location, targetPosition, true)
        })

        val circle: CircularLayout = ViewUtils.hafRequireViewById(requireView(), de.talnolor.spf.R.id.kidsapp_selection_circle)
        val numberItems = adapter.count
        circle.setFixedChildCount(numberItems)
        // Offsets the first item by half a slot. Example: 5 items span 72° each, so the start
        // angle is 270 + 36 = 306.
        circle.setStartAngle(270 + 360f / numberItems / 2)
        circle.setAdapter(adapter)

        centerAvatar(dragAndDropLayout, circle)

        // Both observers are bound to the view lifecycle, so they are removed when the view is
        // destroyed and not when the fragment is.
        viewModel.items.observe(viewLifecycleOwner, Observer(AdapterItemsObserver(adapter)))
        viewModel.events.observe(viewLifecycleOwner, Observer(SearchEventObserver(this)))

        val waitingOverlay = view.findViewById<View>(de.talnolor.spf.R.id.kids_overlay_waiting)
        viewModel.requestParams.observe(viewLifecycleOwner, Observer { params: ConnectionRequestParams ->
            if (searchPending) {
                searchPending = false
                // The load runs in lifecycleScope, so it is cancelled when the fragment's
                // lifecycle is destroyed. The coroutine's own scope is handed to load.
                lifecycleScope.launch { DialRequestLoader(this@DialRequestFragment, params, waitingOverlay).load(this) }
            }
        })
    }

    private inner class SmartCandidateListener : SmartLocationDialAdapter.SelectionListener {
        override fun onSelected(candidate: SmartLocationCandidate?) {
            // A null candidate or a candidate without a location is ignored.
            val location = candidate?.location ?: return
            val start = LocationUtils.createCurrentPosition(requireContext())
            searchConnection(start, location)
        }

        override fun onDismissed() {}
    }

    private fun onSelected(smartLocation: Location, index: Int, isPositionProvided: Boolean) {
        val start = LocationUtils.createCurrentPosition(requireContext())
        searchConnection(start, smartLocation)
    }

    private fun searchConnection(start: Location, end: Location) {
        val tooltipBuilder = tooltipBuilder
        tooltipBuilder?.dismissByKey(getString(de.talnolor.android.R.string.haf_tooltip_dial_screen_key))
        // The flag is set before the ViewModel call. A requestParams update caused by that call is
        // then seen as pending, even if it is delivered during the call.
        searchPending = true
        viewModel.setRequestLocations(start, end)
    }

    /** The kids favourites (the dial's destinations) open through their menu action, when the menu has it. */
    private fun editFavorites() {
        NavigationActionProvider.getAction("kidsapp_favorites")?.execute(requireActivity(), FragmentUtils.provideTalnolorViewNavigation(this))
    }

    private fun addEmergencyActionTooltip() {
        val tooltipBuilder = tooltipBuilder
        if (tooltipBuilder != null) {
            // A fresh action instance is built only to read its itemId, tooltipKey and
            // showAsActionIfRoom.
            val emergencyAction = ShowEmergencyMenuAction { requireContext() }
            val tooltipKey = emergencyAction.tooltipKey
            // The emergency tooltip is added only when the action may show in the action bar and
            // has a tooltip key.
            if (emergencyAction.showAsActionIfRoom && tooltipKey != null) {
                // only add the tooltip if none with this key is known yet
                this.tooltipBuilder?.let { builder ->
                    if (builder.pendingTooltips.none { tooltipKey == it.key }) {
                        builder.addTooltip(emergencyAction.itemId, 0, null, 2, tooltipKey, null)
                    }
                }
            }
            // searchConnection dismisses this tooltip by the same key string, so it disappears
            // once a search starts.
            tooltipBuilder.addTooltip(0, 1, null, 1, getString(de.talnolor.android.R.string.haf_tooltip_dial_screen_key), null)
        }
    }

    companion object {
        /**
         * Value of the drop handler's local position, which makes it fall back to target position
         * 1.
         */
        const val NO_INDEX = 0

        /**
         * Moves the avatar of the drag layout above the center view of the circle, waiting for the circle's layout if needed.
         */
        private fun centerAvatar(dragLayout: DragAndDropLayout, circle: CircularLayout) {
            // Positions are read only after a finished layout with no pending request; otherwise
            // the on-screen coordinates would be stale or zero.
            if (ViewCompat.isLaidOut(circle) && !circle.isLayoutRequested) {
                val centralView = circle.centerView
                if (centralView != null) {
                    val paddingView = AppConstants.findPaddingView(centralView)
                    // When no padding view is found, the center view's own height is used.
                    val paddingHeight = paddingView?.height ?: centralView.height
                    val circlePos = IntArray(2)
                    centralView.getLocationOnScreen(circlePos)
                    val containerPos = IntArray(2)
                    dragLayout.getLocationOnScreen(containerPos)
                    // Coordinates are converted from screen space to the drag layout's space by
                    // subtracting its screen position. Example: center view at x 400 and 80 wide,
                    // container at x 0, avatar 120 wide gives x = 400 − 20 = 380, so both centers
                    // sit at 440. For y, a center view at 900, container at 100, padding height 60
                    // and avatar height 120 give 800 + 30 − 120 = 710, which puts the avatar's
                    // bottom edge at the padding view's middle.
                    dragLayout.setAvatarDefaultPosition(circlePos[0] - containerPos[0] - (dragLayout.avatarView.width - centralView.width) / 2f,
                            circlePos[1] - containerPos[1] + paddingHeight / 2f - dragLayout.avatarView.height)
                    dragLayout.snapAvatar(dragLayout.avatarDefaultX, dragLayout.avatarDefaultY)
                    dragLayout.snapAvatar(dragLayout.avatarDefaultX, dragLayout.avatarDefaultY)
                }
            } else {
                // Deferred path: runs the same computation once the circle's next layout pass has
                // finished.
                circle.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                    override fun onLayoutChange(view: View, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
                        // The listener removes itself first, so it runs for a single layout pass
                        // only.
                        view.removeOnLayoutChangeListener(this)
                        val centralView = circle.centerView
                        if (centralView != null) {
                            val paddingView = AppConstants.findPaddingView(centralView)
                            val paddingHeight = paddingView?.height ?: centralView.height
                            val circlePos = IntArray(2)
                            centralView.getLocationOnScreen(circlePos)
                            val containerPos = IntArray(2)
                            dragLayout.getLocationOnScreen(containerPos)
                            dragLayout.setAvatarDefaultPosition(circlePos[0] - containerPos[0] - (dragLayout.avatarView.width - centralView.width) / 2f,
                                    circlePos[1] - containerPos[1] + paddingHeight / 2f - dragLayout.avatarView.height)
                            dragLayout.snapAvatar(dragLayout.avatarDefaultX, dragLayout.avatarDefaultY)
                            dragLayout.snapAvatar(dragLayout.avatarDefaultX, dragLayout.avatarDefaultY)
                        }
                    }
                })
            }
        }
    }
}
