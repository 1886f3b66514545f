/*
 * Builds the connection overview's group and repository setup once, then derives every exposed
 * LiveData from the repositories' flows and from three writable holders: the selected group, the
 * request parameters and the selected connection. In online mode each configured request gets one
 * SingleSourceConnectionRepository, and each group and child group gets a ConnectionGroupManager
 * over all of them. Offline mode wraps one data source as a single group with id "_".
 * setRequestParams is the main entry: it stores the parameters, clears every repository, records
 * history and shortcuts, then sends the request to the auto-send repositories, the selected group
 * and its checked children. subscribe reads the selected group's metrics from the metricsByGroup
 * cache, which getGroupState fills and mainGroupMetrics calls for the selected group.
 */
package app.talnolor

import android.app.Application
import androidx.activity.ComponentActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.map
import androidx.lifecycle.switchMap
import de.talnolor.app.AppPreferences
import de.talnolor.app.MainConfig
import de.talnolor.data.TalnolorDataTypes
import de.talnolor.data.IntervalPushAbo
import de.talnolor.data.history.History
import de.talnolor.data.history.SmartLocation
import de.talnolor.data.request.connection.groups.ConnectionGroupConfiguration
import de.talnolor.data.request.connection.groups.ConnectionSortMode
import de.talnolor.shortcuts.ShortcutType
import de.talnolor.utils.connections
import de.talnolor.utils.Text
import de.talnolor.utils.livedata.Event
import de.talnolor.utils.livedata.setEvent
import de.talnolor.spf.R
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.transformLatest

/**
 * The offline flag only decides which of the two GroupsState setups init builds; Factory picks the
 * concrete subclass.
 */
abstract class ConnectionOverviewViewModel(application: Application, val offline: Boolean) : AndroidViewModel(application) {

    /**
     * Built once in init; only groups and groupSelection can change afterwards, and groupSelection
     * is changed by selectGroup.
     */
    val state: GroupsState
    /**
     * Copied from state.groups in init, so later reassignment of state.groups does not update it.
     */
    @JvmField val groupIds: List<String>

    /**
     * Combine waits until every group repository has emitted once, then takes the latest value of
     * the first repository in the map's iteration order.
     */
    val distinctRequestParams: LiveData<ConnectionRequestParams?>
    /**
     * Written only by setRequestParams; while it is still null, selectGroup sends no request.
     */
    val mutableRequestParams = MutableLiveData<ConnectionRequestParams?>(null)
    val requestParams: LiveData<ConnectionRequestParams?> = mutableRequestParams
    /**
     * The result is always null here; selectedConnectionLive attaches the matching search result.
     */
    val selectedConnection = MutableStateFlow<ConnectionState?>(null)

    val selectedGroup: MutableLiveData<ConnectionGroupState>
    @JvmField val selectedGroupLive: LiveData<ConnectionGroupState>
    /**
     * Filled by getGroupState so each group id gets exactly one LiveData; subscribe reads its
     * current value.
     */
    val metricsByGroup = HashMap<String, LiveData<GroupMetrics>>()
    val mainGroupMetrics: LiveData<GroupMetrics>
    /**
     * False when there are fewer than two group repositories; otherwise true while any single
     * repository is loading.
     */
    val anyLoading: LiveData<Boolean>
    val mainGroupLoading: LiveData<Boolean>
    /**
     * Cache for getGroupMetrics, keyed by group id.
     */
    val groupMetrics = HashMap<String, LiveData<MainGroupMetricsResult>>()
    val selectedConnectionLive: LiveData<ConnectionState?>

    /**
     * Fired by setRequestParams when the selectable switches into selection mode without advanced
     * mode being requested.
     */
    val refreshEvent = MutableLiveData<Event<Unit>>()
    val refreshEventLive: LiveData<Event<Unit>>

    /**
     * Only the offline setup has a singleRepository; without one this and connectionPresent stay
     * false.
     */
    val subscriptionAvailable: LiveData<Boolean>
    val connectionPresent: LiveData<Boolean>
    val hasConnection: LiveData<Boolean>
    val subscriptionMessage = MutableLiveData<Event<SubscriptionMessage>>()
    val subscriptionMessageLive: LiveData<Event<SubscriptionMessage>>

    /**
     * The same SingleSourceConnectionRepository instances appear in singleRepositories and, when
     * auto-send, in autoSendRepositories. groupRepositories holds top-level and child group ids in
     * one map.
     */
    class GroupsState(
        var groups: List<ConnectionGroupState>,
        val singleRepositories: List<SingleSourceConnectionRepository> = listOf(),
        val autoSendRepositories: List<ConnectionGroupHandler> = listOf(),
        val groupRepositories: Map<String, ConnectionGroupHandler>,
        var groupSelection: ConnectionGroupState,
        val availableSortModes: List<ConnectionSortMode> = listOf(),
        val singleRepository: ConnectionGroupHandler? = null,
        val selectable: Selectable<ConnectionRequestParams>? = null
    )

    init {
        state = if (!offline) {
            val configurations = OnlineAppConfiguration.getConnectionGroupConfigurations()
            val onlineDataSource = OnlineDataSource(getApplication())

            // A repository is added to both lists when its request is auto-send, so both lists
            // share the instance.
            val autoSendRepositories: ArrayList<SingleSourceConnectionRepository> = ArrayList()
            val singleRepositories: ArrayList<SingleSourceConnectionRepository> = ArrayList()
            configurations.requests.forEach {
                val repository: SingleSourceConnectionRepository =
                    SingleSourceConnectionRepository(onlineDataSource, it.id)
                if (it.isAutosend) {
                    autoSendRepositories.add(repository)
                }
                singleRepositories.add(repository)
            }

            // Only top-level groups are added here; child group managers are added while building
            // groupStates.
            val repositories: HashMap<String, ConnectionGroupHandler> = HashMap()
            repositories.putAll(configurations.groups.associate { configuration ->
                configuration.id to ConnectionGroupManager(configuration, singleRepositories)
            })

            // The child groups of all top-level groups, flattened into one list.
            val childConfigurations: ArrayList<ConnectionGroupConfiguration> = ArrayList()
            configurations.groups.forEach {
                childConfigurations.addAll(it.children)
            }

            // Uses the stored visibility of each child group. Only when no child has a stored
            // value are defaults computed and saved, so the defaults are written once.
            var subGroupsVisible: Map<String, Boolean> = if (childConfigurations.isEmpty()) emptyMap() else childConfigurations.mapNotNull {
                AppPreferences.getInstance().getSubGroupVisible(it.id)?.let { show ->
                    Pair(it.id, show)
                }
            }.toMap().let { subgroups ->
                if (subgroups.isEmpty()) {
                    // Example: auto-send request A, and children X=[A,B], Y=[B], Z=[C]. Then X
                    // holds an auto-send request, the collected ids are {A,B}, and X and Y become
                    // visible while Z stays hidden.
                    val autoSendRequestIds = configurations.requests.filter { it.isAutosend }.map { it.id }
                    val groupsWithAutoSendRequests = childConfigurations.filter { it.requestIds.any { id -> autoSendRequestIds.contains(id) } }
                    // Collects every request id of those groups, so children sharing any such
                    // request also become visible by default.
                    val allRequestIdsOfGroupsWithAutoSendRequests = HashSet<String>().apply {
                        groupsWithAutoSendRequests.forEach {
                            addAll(it.requestIds)
                        }
                    }
                    val defaultVisibleGroupIds = childConfigurations.filter { it.requestIds.any { id -> allRequestIdsOfGroupsWithAutoSendRequests.contains(id) } }.map { it.id }
                    childConfigurations.associate { it.id to defaultVisibleGroupIds.contains(it.id) }.also { defaults ->
                        defaults.forEach { (id, visible) ->
                            AppPreferences.getInstance().setSubGroupVisible(id, visible)
                        }
                    }
                } else {
                    subgroups
                }
            }

            // Children without a stored or default visibility are shown as unchecked.
            val groupStates = configurations.groups.map { configuration ->
                val children = configuration.children
                repositories.putAll(children.associate { c ->
                    c.id to ConnectionGroupManager(c, singleRepositories)
                })
                ConnectionGroupState(
                    configuration.id,
                    configuration.name,
                    children.map { ConnectionGroupChild(it.id, it.icon, it.name, subGroupsVisible[it.id] ?: false) }
                )
            }

            val appPreferences = AppPreferences.getInstance()
            // When persistence is off, the remembered selection is cleared, so the fallback below
            // picks the first group.
            if (appPreferences.persistSelectedGroup) {
                appPreferences.selectedGroup = appPreferences.appSettings.get("selectedGroupId")
            } else {
                appPreferences.selectedGroup = null
            }

            // An unmatched id falls back to the first group; first() throws NoSuchElementException
            // when no groups are configured.
            val selectedGroup = groupStates.firstOrNull {
                it.id == AppPreferences.getInstance().selectedGroup
            } ?: groupStates.first()

            // Sort modes come only from the first top-level group.
            val availableSortModes = configurations.groups.first().availableSortModes

            GroupsState(groupStates, singleRepositories, autoSendRepositories, repositories, selectedGroup, availableSortModes).also {
                // The online data source is enabled only with more than one group repository or
                // more than one request repository; one group over one request leaves it as
                // constructed.
                if (it.groupRepositories.size > 1 || it.singleRepositories.size > 1) {
                    onlineDataSource.enabled = true
                }
            }
        } else {
            // The one data source serves as the only group repository and as singleRepository.
            // autoSendRepositories stays empty, so requests go to "_" alone.
            val searchMethod = MainConfig.instance.searchMethod
            val dataSource = TalnolorUtils.createDataSource(getApplication(), searchMethod)
            val group = ConnectionGroupState("_")
            GroupsState(
                listOf(group),
                groupRepositories = mapOf("_" to dataSource),
                groupSelection = group,
                singleRepository = dataSource,
            )
        }

        groupIds = state.groups.map { it.id }

        // the first request params reported by any group repository
        distinctRequestParams = combine(state.groupRepositories.map { it.value.requestParamsFlow }) { it.firstOrNull() }.asLiveData().distinctUntilChanged()

        selectedGroup = MutableLiveData(state.groupSelection)
        selectedGroupLive = selectedGroup
        selectedGroupLive.map { group -> OnlineAppConfiguration.getConnectionGroupConfigurations().groups.firstOrNull { group.id == it.id } }

        // Going through getGroupState makes the selected group's LiveData cached in
        // metricsByGroup, which subscribe depends on.
        mainGroupMetrics = selectedGroupLive.switchMap { group -> getGroupState(group.id).map { it } }

        // A group id without a repository reports not loading.
        anyLoading = (if (state.groupRepositories.size < 2) MutableLiveData(false) else combine(state.singleRepositories.map { it.flow }) { values -> values.any { it.loading } }.asLiveData()).distinctUntilChanged()
        mainGroupLoading = selectedGroupLive.switchMap { group ->
            state.groupRepositories[group.id]?.flow?.map { it.loading }?.asLiveData()
                ?: MutableLiveData(false)
        }.distinctUntilChanged()

        // attach the result of the selected group to the selected connection while that result contains it
        selectedConnectionLive = selectedConnection.transformLatest { selection ->
            selection?.let {
                // transformLatest cancels this collection when a new selection arrives. A null
                // selection, or a group id without a repository, is emitted unchanged through the
                // elvis branch.
                state.groupRepositories[selection.id]?.flow?.collectLatest { metrics ->
                    val result = metrics.searchRequest
                    emit(ConnectionState(selection.connection, selection.id,
                        if (result != null && result.connections().contains(selection.connection)) result else null))
                }
            } ?: emit(selection)
        }.asLiveData()

        refreshEventLive = refreshEvent

        subscriptionAvailable = state.singleRepository?.flow?.map { metrics ->
            val selectable = state.selectable
            // Available only once the single repository has finished with a result holding
            // connections, selection mode is off and the current parameters are selectable.
            selectable != null && !selectable.isSelectionMode && selectable.isSelectable(requestParams.value) && !metrics.loading && metrics.searchRequest?.hasConnections() == true
        }?.asLiveData() ?: MutableLiveData(false)
        // True when the single repository's result has connections, whether or not it is still
        // loading.
        connectionPresent = state.singleRepository?.flow?.map { it.searchRequest?.hasConnections() == true }?.asLiveData()
            ?: MutableLiveData(false)
        // Follows the selected group's metrics and checks hasRequest, not whether connections
        // exist.
        hasConnection = mainGroupMetrics.map { it?.searchRequest?.hasRequest() == true }

        subscriptionMessageLive = subscriptionMessage
    }

    companion object {

        /**
         * No owner is given, so Factory uses the screen itself as the ViewModel store owner.
         */
        fun create(activity: ComponentActivity, screen: Fragment): ConnectionOverviewViewModel {
            return Factory.create(activity, screen, null)
        }

        /** The view model of the overview [screen], as [Factory.create] gives it. */
        fun provide(activity: ComponentActivity, screen: Fragment, owner: LifecycleOwner?): ConnectionOverviewViewModel =
            Factory.create(activity, screen, owner)

        /**
         * Searches only top-level groups; a child group id returns null.
         */
        @JvmStatic
        fun findGroupConfiguration(groupId: String): ConnectionGroupConfiguration? {
            val configurations = OnlineAppConfiguration.getConnectionGroupConfigurations()
            return configurations.groups.firstOrNull { it.id == groupId }
        }

    }

    object Factory {

        fun create(activity: ComponentActivity, screen: Fragment, owner: LifecycleOwner?): ConnectionOverviewViewModel {
            // A scope already stored in the arguments is reused and written back at 235, so a
            // recreated screen gets the same ViewModel instance; requireArguments throws when the
            // screen has no arguments.
            val scope: String = screen.requireArguments().getString("de.talnolor.planner.overview.viewmodel_scope")
                ?: FragmentUtils.scopeName(screen)
            val modelOwner = owner ?: screen
            val args = screen.requireArguments()
            args.putString("de.talnolor.planner.overview.viewmodel_scope", scope)
            val modelClass: Class<out ConnectionOverviewViewModel> =
                if (args.getBoolean("de.talnolor.planner.overview.enable_groups")) {
                    GroupedConnectionOverviewViewModel::class.java
                } else {
                    SimpleConnectionOverviewViewModel::class.java
                }
            // The cast throws ClassCastException if the activity is not a FragmentActivity.
            return FragmentUtils.getViewModelProvider(activity as FragmentActivity, modelOwner, scope).get(modelClass)
        }
    }

    /**
     * Runs the action in this order: the auto-send repositories, the selected group, then its
     * children (all of them when all is true, otherwise only the checked ones). Ids without a
     * repository are skipped.
     */
    fun forSelectedGroups(all: Boolean, action: ConnectionGroupHandler.() -> Unit) {
        state.autoSendRepositories.forEach(action)

        state.groupRepositories[state.groupSelection.id]?.let(action)
        state.groupSelection.children.filter { all || it.checked }.forEach {
            state.groupRepositories[it.id]?.let(action)
        }
    }

    /**
     * Merges the flows of the group and its child groups and concatenates their connections; an
     * unknown group id matches only a repository with that exact id.
     */
    fun getGroupMetrics(groupId: String): LiveData<MainGroupMetricsResult> {
        return groupMetrics.getOrPut(groupId) {
            val group = state.groups.find { it.id == groupId }
            combine(state.groupRepositories.filter { (id, repository) ->
                id == groupId || group?.children?.any { it.id == id } == true
            }.map { it.value.flow }) { metrics ->
                val connections = metrics.mapNotNull { it.searchRequest?.let { result -> result.connections() } }.flatten()
                // INCOMPLETE outranks COMPLETE, which outranks PASSIVE; for example, states
                // COMPLETE and INCOMPLETE give INCOMPLETE.
                val loadState = when {
                    metrics.any { it.state == GroupMetrics.LoadState.INCOMPLETE } -> GroupMetrics.LoadState.INCOMPLETE
                    metrics.any { it.state == GroupMetrics.LoadState.COMPLETE } -> GroupMetrics.LoadState.COMPLETE
                    else -> GroupMetrics.LoadState.PASSIVE
                }
                MainGroupMetricsResult(connections, loadState)
            }.asLiveData().distinctUntilChanged()
        }
    }

    fun getGroupState(groupId: String): LiveData<GroupMetrics> {
        return metricsByGroup.getOrPut(groupId) {
            // An id without a repository gets a fixed LiveData holding a default GroupMetrics.
            state.groupRepositories[groupId]?.flow?.asLiveData() ?: MutableLiveData(GroupMetrics())
        }
    }

    /**
     * Not cached, so each call builds a new combined LiveData.
     */
    fun getSortType(): LiveData<TalnolorDataTypes.ConnectionSortType?> {
        return combine(state.groupRepositories.values.map { it.flow }) { metrics ->
                var result: TalnolorDataTypes.ConnectionSortType? = null
                // Returns the sort type of the first repository, in map order, whose result has a
                // non-null sort type. A result with a null sort type does not stop the loop.
                for (group in metrics) {
                    val searchRequest: SearchRequest? = group.searchRequest
                    if (searchRequest != null) {
                        result = searchRequest.sortType
                    }
                    if (result != null) {
                        break
                    }
                }
                result
            }
            .asLiveData()
            .distinctUntilChanged()
    }

    /**
     * Works only from the current value cached for the selected group. If getGroupState was never
     * called for it, or no value has arrived yet, there is no search request and the disabled
     * message is sent.
     */
    fun subscribe() {
        val selectedGroupId = selectedGroup.value?.id
        val selectedGroupResult = metricsByGroup[selectedGroupId]?.value
        val searchRequest = selectedGroupResult?.searchRequest
        val abo =
            if (searchRequest != null && searchRequest.size() > 0) {
                // The subscription is always built for the first connection of the result.
                val connectionFpId = searchRequest.getConnection(0)
                PushAboFactory.createIntervalAbo(
                    getApplication(),
                    connectionFpId,
                    requestParams.value,
                    searchRequest.getConnectionId(connectionFpId)
                )
            } else {
                null
            }
        when {
            // YES gives an abo with no text and PARTIAL adds an explanatory text. Any other state
            // yields a "none" text, and a missing abo yields the "disabled" text whatever the
            // state.
            searchRequest?.subscriptionState == TalnolorDataTypes.SubscriptionState.YES && abo != null -> {
                subscriptionMessage.setEvent(SubscriptionMessage.AboMessage(null, abo))
            }
            searchRequest?.subscriptionState == TalnolorDataTypes.SubscriptionState.PARTIAL && abo != null -> {
                subscriptionMessage.setEvent(SubscriptionMessage.AboMessage(Text.FromResource(R.string.haf_interval_subscription_sub), abo))
            }
            else -> {
                subscriptionMessage.setEvent(
                    if (abo == null) {
                        SubscriptionMessage.TextMessage(Text.FromResource(R.string.haf_connection_subscription_disabled))
                    } else {
                        SubscriptionMessage.TextMessage(Text.FromResource(R.string.haf_interval_subscription_none))
                    }
                )
            }
        }
    }

    fun setRequestParams(requestParams: ConnectionRequestParams, showAdvancedMode: Boolean) {

        // start and target must be non-null; the not-null assertions throw otherwise.
        val origin = History.getSmartLocation(requestParams.start!!)
        val destination = History.getSmartLocation(requestParams.target!!)
        // The caller's object is used as is when there are no preferred stations, and a copy is
        // made only when stations must be added.
        val copy = if (origin.preferredStations.isEmpty() && destination.preferredStations.isEmpty()) {
            requestParams
        } else {
            // add preferred stations to a copy of request params
            ConnectionRequestParams(requestParams).also { params ->
                params.startPreferredStations = origin.preferredStations
                params.targetPreferredStations = destination.preferredStations
            }
        }
        // An equal request with unchanged selection mode returns early, so nothing is cleared or
        // resent; with no selectable, this early return needs showAdvancedMode to be false.
        if (copy.equalsWith(128, this.requestParams.value)) {
            if ((state.selectable?.isSelectionMode == true) == showAdvancedMode) {
                return
            }
        }
        mutableRequestParams.value = copy
        // Every group repository is cleared, not only the ones that receive the request below.
        state.groupRepositories.values.map {
            it.clear()
        }

        state.selectable?.let { selectable ->
            selectable.isSelectionMode = showAdvancedMode || selectable.deselect(copy)
            if (selectable.isSelectionMode && !showAdvancedMode) {
                refreshEvent.setEvent()
            }
        }

        // Only plain requests, with no reconstruction or scroll context and request mode 0, go
        // into history and shortcuts.
        if (copy.reconstructionContext == null && copy.scrollContext == null && copy.requestMode == 0) {
            History.add(copy)
            val context = getApplication<Application>()
            val shortcuts = ConnectionShortcutHelper(context)
            val destination: SmartLocation = SmartLocation(copy.target!!)
            val shortcutInHistory = History.getQuickAccessLocationHistory().getItem(destination)
            // A destination already in quick access history has its shortcut updated in place;
            // otherwise a task creates or updates it.
            if (shortcutInHistory != null) {
                shortcuts.updateShortcut(destination)
            } else {
                ShortcutUpdateTask(context, shortcuts.shortcutDao, ShortcutType.CONNECTION,
                        { copy.target?.historyKey },
                        { copy.target?.name })
                        .execute()
            }
        }

        // Unchecked child groups get no request here.
        forSelectedGroups(false) { sendRequest(copy) }
    }

    /**
     * Searches the connections for [requestParams] in the shown overview (the request screen above
     * it sends its searches here); the direction of the search does not change what is shown.
     */
    fun search(requestParams: ConnectionRequestParams, didSearchOutbound: Boolean) =
        setRequestParams(requestParams, false)

    fun setSelectedConnection(connection: Connection?, groupId: String?) {
        // The bare return leaves without assigning when both connection and group id match the
        // current selection, so collectors are not restarted. A null group id is stored as "_",
        // and a null connection clears the selection.
        selectedConnection.value = if (connection == this.selectedConnection.value?.connection && groupId == this.selectedConnection.value?.id) {
            return
        } else if (connection != null) {
            ConnectionState(connection, groupId ?: "_", null)
        } else {
            null
        }
    }

    /**
     * Makes the group with [groupId] the selected one; it and its checked children get the current request.
     */
    fun selectGroup(groupId: String) {
        // An unknown id or the already selected group is ignored.
        val group = state.groups.firstOrNull { it.id == groupId } ?: return
        if (group == state.groupSelection) return
        state.groupSelection = group
        selectedGroup.value = group
        // The previous group and unchecked children are neither cleared nor resent; with no
        // request stored yet, only the selection changes.
        requestParams.value?.let { params ->
            state.groupRepositories[group.id]?.sendRequest(params)
            group.children.filter { it.checked }.forEach { state.groupRepositories[it.id]?.sendRequest(params) }
        }
    }

    fun setSortType(sortType: TalnolorDataTypes.ConnectionSortType) {
        // Applied to every group repository, not only the selected group.
        state.groupRepositories.forEach { it.value.setSortType(sortType) }
    }

    /**
     * AboMessage carries the abo and optional text, while TextMessage always has text and no abo.
     */
    sealed class SubscriptionMessage {

        abstract fun getText(): Text?

        class TextMessage(val message: Text.FromResource): SubscriptionMessage() {
            override fun getText(): Text {
                return message
            }
        }

        class AboMessage(private val text: Text.FromResource?, val abo: IntervalPushAbo): SubscriptionMessage() {
            override fun getText(): Text? {
                return text
            }
        }
    }

}
