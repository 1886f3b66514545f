/*
 * Shows the available network maps as a RecyclerView list, optionally split under group headers.
 * The list comes from the online group configuration when it is present, and otherwise from the
 * manager's maps keyed by name. onCreateView builds the view and adapter only once. On every call
 * it registers observers that rebuild the adapter's items and header positions. onStart binds the
 * adapter's provider to NetworkMapService and onStop unbinds that same object, so the two calls
 * must stay paired.
 */
package app.talnolor

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import de.talnolor.app.menu.actions.RefreshMenuAction
import de.talnolor.tracking.Webbug
import de.talnolor.utils.livedata.multiMapLiveData
import de.talnolor.utils.material.SwipeRefreshLayoutUtils

import java.util.LinkedList

/**
 * A screen listing the available network maps, optionally grouped.
 */
class NetworkMapFragment : TalnolorDialogFragment() {

    /**
     * Kept across view recreation, so inflation, listeners and the adapter are set up once per
     * fragment instance.
     */
    var rootView: View? = null
    var swipeRefreshLayout: SwipeRefreshLayout? = null
    var mapAdapter: MapListAdapter? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)

        title = context.getString(de.talnolor.spf.R.string.haf_nav_title_network_map)

        hasDefaultActions = true
        if (AppMainConfig.getInstance().isButtonRefreshEnabled) {
            // This action and the pull-to-refresh listener both only call requestFreshMaps; the
            // loadingFlag observer is what stops the spinner afterwards.
            addMenuAction(RefreshMenuAction(REFRESH_ACTION_ID) {
                NetworkMapManager.requestFreshMaps()
                true
            })
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        if (rootView == null) {
            rootView = inflater.inflate(de.talnolor.android.R.layout.haf_screen_network_overview, container, false)
            var listNetworkMaps: RecyclerView? = null

            // Initialize swipe refresh layout.
            swipeRefreshLayout = rootView?.findViewById<SwipeRefreshLayout>(de.talnolor.spf.R.id.swipe_refresh)?.apply {
                setOnRefreshListener {
                    NetworkMapManager.requestFreshMaps()
                }
                SwipeRefreshLayoutUtils.setSwipeRefreshColors(this)
                // The refresh listener is attached even when the gesture is disabled by
                // configuration.
                isEnabled = AppMainConfig.getInstance().isPullToRefreshEnabled
            }

            // Setup network maps view.
            listNetworkMaps = rootView?.findViewById(de.talnolor.spf.R.id.list_networkplans)
            listNetworkMaps?.layoutManager = LinearLayoutManager(inflater.context)
            listNetworkMaps?.addItemDecoration(GroupDividerDecoration(listNetworkMaps, inflater.context))

            // check if a filter was passed
            val args = requireArguments()
            mapAdapter = MapListAdapter(
                context,
                args.getString("EXTRA_GROUP_PREFIX"),
                args.getBoolean("EXTRA_SHOW_GROUPKEY")
            )
            mapAdapter?.mapSelectionListener = MapSelectionListener(this@NetworkMapFragment)
            mapAdapter?.deleteListener = DeleteMapListener()
            mapAdapter?.multiCallback = MultiCallback(
                this@NetworkMapFragment,
                12
            )
            listNetworkMaps?.adapter = mapAdapter
        }

        // Observers are tied to viewLifecycleOwner, so each onCreateView call registers fresh ones
        // even though rootView is reused.
        NetworkMapManager.loadingFlag.observe(viewLifecycleOwner) { isLoading ->
            if (isLoading != true) {
                // Both false and null count as not loading; this only stops the spinner and never
                // starts it.
                swipeRefreshLayout?.isRefreshing = false
            }
        }

        // The callback ignores the combined value and rereads each source, so any emission
        // triggers a full rebuild.
        multiMapLiveData(
            OnlineAppConfiguration.loadNetworkMapConfig(requireContext()),
            NetworkMapManager.networkMaps,
            NetworkMapMapper(requireContext())
        ).observe(viewLifecycleOwner) { allMaps ->
            mapAdapter?.apply {
                // Both lists are replaced on each emission, so nothing from the previous build
                // survives.
                items = LinkedList<NetworkMap>()
                headerPositions = LinkedList()
                val groupsLiveData =
                    OnlineAppConfiguration.loadNetworkMapConfig(context)
                val currentGroup = groupsLiveData.value
                val groupedMaps: Map<String, NetworkMap>
                if (currentGroup != null) {
                    // The LinkedHashMap keeps the configuration's group order. Groups without a
                    // name are skipped, and a repeated name replaces the entry's value but keeps
                    // its first position.
                    val namedMaps = LinkedHashMap<String, NetworkMap>()
                    for (connection in currentGroup.groups) {
                        namedMaps[connection.name ?: continue] =
                            NetworkMapEntry(connection.name, connection.desc)
                    }
                    groupedMaps = namedMaps
                } else {
                    // With no configuration and no maps by name yet, fresh maps are requested and
                    // the list shows empty for now.
                    groupedMaps = NetworkMapManager.networkMapsByName.value ?: run {
                        NetworkMapManager.requestFreshMaps()
                        emptyMap()
                    }
                }
                for (currentGroupedMap in groupedMaps.entries) {
                    // The prefix filter applies only when there is no configuration. For example,
                    // with prefix "A", the key "A1" is kept and "B2" is skipped.
                    if (OnlineAppConfiguration.loadNetworkMapConfig(
                            context
                        ).value == null && prefix != null && !currentGroupedMap.key.startsWith(
                            prefix!!
                        )
                    ) {
                        continue
                    }
                    val maps =
                        NetworkMapManager.findNetworkMaps(context, currentGroupedMap.key, null)
                    val list = ArrayList<NetworkMap>()
                    if (OnlineAppConfiguration.loadNetworkMapConfig(
                            context
                        ).value != null
                    ) {
                        // With a configuration, only maps without children are listed.
                        for (map in maps) {
                            if (map.children.isEmpty()) {
                                list.add(map)
                            }
                        }
                    } else {
                        list.addAll(maps)
                    }
                    // A header is added only for groups that end up with at least one map, and its
                    // index is recorded. For example, a header at 0 followed by two maps puts the
                    // next header at 3.
                    if (showGroups && list.isNotEmpty()) {
                        items.add(currentGroupedMap.value)
                        headerPositions.add(items.size - 1)
                    }
                    items.addAll(list)
                }
            }
            // Signals a full refresh, because items and headers are rebuilt wholesale.
            mapAdapter?.notifyDataSetChanged()
        }

        return rootView
    }

    override fun onResume() {
        super.onResume()

        // Tracking
        Webbug.trackScreen(requireActivity(), "networkmaps-main")
    }

    override fun onStart() {
        super.onStart()

        // Binding happens only once onCreateView has created the adapter. lazyProvider.value must
        // be a ServiceConnection, or the cast throws.
        mapAdapter?.let {
            val adapter = it
            adapter.providerHolder.apply {
                // Connect to the NetworkMapService.
                adapter.context.bindService(
                    Intent(
                        adapter.context,
                        NetworkMapService::class.java
                    ), lazyProvider.value as ServiceConnection, Context.BIND_AUTO_CREATE
                )
            }
        }
    }

    override fun onStop() {
        super.onStop()

        // Disconnect from the NetworkMapService.
        mapAdapter?.let {
            val adapter = it
            adapter.providerHolder.apply {
                // Unbinds the same provider object bound in onStart. Android's unbindService
                // throws if that connection is not currently bound.
                adapter.context.unbindService(lazyProvider.value as ServiceConnection)
            }
        }
    }

    inner class DeleteMapListener : MapListAdapter.DeleteListener {
        override fun onDeleteRequested(map: NetworkMap) {
            // Requests for non-deletable maps are ignored with no feedback. Cancel just closes the
            // dialog, and deletion runs only on OK.
            if (map.isDeletable) {
                AlertDialog.Builder(requireContext())
                    .setMessage(de.talnolor.spf.R.string.haf_network_delete_message)
                    .setNegativeButton(
                        de.talnolor.spf.R.string.haf_cancel
                    ) { _, _ -> }
                    .setPositiveButton(
                        de.talnolor.spf.R.string.haf_ok
                    ) { _, _ ->
                        NetworkMapManager.deleteNetworkMap(map)
                    }
                    .create().show()
            }
        }
    }

    class GroupDividerDecoration(
        private val recyclerView: RecyclerView,
        context: Context
    ) : SpacingItemDecoration(context) {
        override fun shouldDecorate(position: Int): Boolean {
            val adapter = recyclerView.adapter
            // Spacing is applied when the adapter is null or the item's view type is anything
            // other than 1.
            return !(adapter != null &&
                    adapter.getItemViewType(
                        position
                    ) == 1)
        }
    }

    companion object {
        const val REFRESH_ACTION_ID = 0
    }
}
