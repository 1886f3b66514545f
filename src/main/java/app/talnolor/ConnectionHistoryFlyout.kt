/*
 * Shows a list flyout of past connection requests, optionally topped by a group of nearby items,
 * each group under its own header. The history view model's items and the nearby live data are
 * both sources of one MediatorLiveData; any change re-merges the latest value of each and posts
 * the result, which an observer hands to the adapter. onResume attaches the observer and the
 * sources, and close detaches the sources again. The list view and the header view are inflated
 * lazily on first use, and recyclerView is only set once the list view exists.
 */
package app.talnolor

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.button.MaterialButton
import com.google.android.material.snackbar.Snackbar
import de.talnolor.app.MainConfig
import de.talnolor.data.TalnolorDataTypes.FlyoutType
import de.talnolor.data.history.History
import de.talnolor.data.history.SmartLocationCandidate
import de.talnolor.data.history.viewmodels.HeaderHistoryViewModel
import de.talnolor.data.history.viewmodels.HistoryViewModel
import de.talnolor.maps.flyout.FlyoutProvider
import de.talnolor.positioning.LocationServiceFactory
import de.talnolor.spf.R
import de.talnolor.utils.livedata.observeEvent

@SuppressLint("InflateParams") //This is used in combination with a LayoutInflater and no viewParent
class ConnectionHistoryFlyout(
    context: FragmentActivity,
    talnolorViewNavigation: ViewNavigation,
    onPickDestinationClicked: () -> Unit,
    onTmtClick: (SmartLocationCandidate) -> Unit
) : FlyoutProvider(context) {

    /**
     * Assigned only when connectionHistoryView is first inflated, so the deleted-item snackbar
     * needs createView to have run first.
     */
    lateinit var recyclerView: RecyclerView
    val onPickDestination = onPickDestinationClicked
    private val onTmtClick = onTmtClick

    /**
     * Nearby items are merged in only when this config flag is set; it defaults to false.
     */
    private val showNearbyFavorites = MainConfig.instance.getBoolean("MAP_PLANNER_SHOW_NEARBY_FAVORITES", false)
    private val nearbyRadius = 3000
    private val maxHistoryItems = 3
    /**
     * The builder carries the connection request history and an empty-list hint; run then turns it
     * into the view model.
     */
    private val historyListViewModel = HistoryListViewModel.Builder(History.getConnectionRequestHistory())
        .also{it.emptyTextResId = R.string.haf_history_connections_hint}
        .run { HistoryListViewModel(this) }
    /**
     * Holds the merged list; sources post into it, so updates reach the adapter asynchronously on
     * the main thread.
     */
    private val mergedItems = MediatorLiveData<List<HistoryViewModel>>()
    private val nearbyItems = MutableLiveData<List<HistoryViewModel>>()
    private val mergedItemsObserver = Observer<List<HistoryViewModel>> { adapter.updateItems(it) }
    val adapter = HistoryAdapter().also{
        it.itemClickListener = ConnectionHistoryListener(talnolorViewNavigation)
        // lacks ConnectionHistoryObserver (another version's, in no file)
        // it.registerAdapterDataObserver(ConnectionHistoryObserver(this))
    }
    val nearbyHeader = HeaderHistoryViewModel(R.string.haf_connection_nearby_flyout_title)
    val historyHeader = HeaderHistoryViewModel(R.string.haf_connection_history_flyout_title)

    /**
     * First access wires the recycler view to the adapter with a vertical linear layout and the
     * plan-trip button to onPickDestination; createView returns this same instance every time.
     */
    private val connectionHistoryView by lazy {
        LayoutInflater.from(context).inflate(R.layout.haf_connection_flyout_layout, null).apply {
            recyclerView = findViewById<RecyclerView>(R.id.connection_history_recyclerview).also {
                it.adapter = adapter
                it.layoutManager = LinearLayoutManager(context)
            }
            findViewById<MaterialButton>(R.id.flyout_plan_trip).apply {
                setOnClickListener { onPickDestination() }
            }
        }
    }

    /**
     * Uses the home/work layout when FAVORITE_ADDRESS_LOCATION is set, which it is by default, and
     * a transparent spacer otherwise.
     */
    private val header by lazy {
        LayoutInflater.from(context).inflate(
            if(MainConfig.instance.getBoolean("FAVORITE_ADDRESS_LOCATION", true)) R.layout.haf_home_work_layout else R.layout.haf_transparent_spacer
            , null)
    }

    override fun getFragment(): Fragment? = null

    override fun createView(container: ViewGroup): View = connectionHistoryView
    override fun getType(): FlyoutType = FlyoutType.LIST

    // the tree's FlyoutProvider shows getContentView as the flyout's header and getHeaderView below the list
    override fun getHeaderView(): View? = null

    override fun getContentView(): View = header

    override fun isExpandable(): Boolean = true

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        mergedItems.observe(this, mergedItemsObserver)
        // Each resume passes a new lambda, and MediatorLiveData rejects adding a source already
        // attached with another observer, so the old one is removed first.
        mergedItems.removeSource(historyListViewModel.viewModels)
        mergedItems.addSource(historyListViewModel.viewModels) {
            mergedItems.postValue(mergeLists(nearbyItems.value,it)) }

        // eventItemDeleted/undoDelete are the tree's deletedItemEvents and its message's undo action
        historyListViewModel.deletedItemEvents.observeEvent(owner){
            Snackbar.make(recyclerView,it.text, Snackbar.LENGTH_LONG)
                .setAction(R.string.haf_undo, it.actionListener).show()
        }

        if(showNearbyFavorites) {
            mergedItems.removeSource(nearbyItems)
            mergedItems.addSource(nearbyItems) {
                // Pairs the new nearby list with the current history value, mirroring the history
                // source above.
                mergedItems.postValue(mergeLists(it,historyListViewModel.viewModels.value))
            }

            // lacks SuspendedLatLngListener, History.getFavoritesListHistory with getClosest, FavoriteViewModel,
            // FavoriteListElement (another version's, in no file)
            // LocationServiceFactory.getLocationService(context).getLastLocation(SuspendedLatLngListener{ location ->
            //     if (location != null) {
            //         val favorites = History.getFavoritesListHistory().getClosest(location, nearbyRadius)
            //         nearbyItems.postValue(favorites.take(maxHistoryItems).map { FavoriteViewModel(it as FavoriteListElement) })
            //     }
            // })
        }
    }

    override fun close(flyoutIsOpen: Boolean, mapIsAvailable: Boolean) {
        super.close(flyoutIsOpen, mapIsAvailable)
        // Without sources nothing is merged until the next onResume; close does not remove the
        // observer itself.
        mergedItems.removeSource(historyListViewModel.viewModels)
        mergedItems.removeSource(nearbyItems)
    }

    /**
     * Puts each non-empty group behind its header, nearby first: nearby [a, b] with history null
     * gives [nearbyHeader, a, b], and two empty inputs give an empty list with no headers.
     */
    private fun mergeLists(nearby: List<HistoryViewModel>?, history: List<HistoryViewModel>?) : ArrayList<HistoryViewModel> {
        val merged = arrayListOf<HistoryViewModel>()
        if(!nearby.isNullOrEmpty()) {
            merged.add(nearbyHeader)
            merged.addAll(nearby)
        }
        if(!history.isNullOrEmpty()) {
            merged.add(historyHeader)
            merged.addAll(history)
        }
        return merged
    }
}
