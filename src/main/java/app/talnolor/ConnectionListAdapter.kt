package app.talnolor

import android.content.Context
import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import de.talnolor.ui.view.ConnectionView

/**
 * The list of the connection overview (ConnectionOverviewFragment): the connections that the
 * selected group ([configureGroup]) found for the overview's request, in the group's order. A tap
 * on a connection selects it in the view model. [onNewSearch] and [onClose] are the overview's
 * actions for a new search and for leaving the app.
 */
class ConnectionListAdapter(
    val context: Context,
    val viewModel: ConnectionOverviewViewModel,
    val lifecycleOwner: LifecycleOwner,
    val isAbo: Boolean,
    val onNewSearch: () -> Unit,
    val onClose: () -> Unit,
) : RecyclerView.Adapter<ConnectionListAdapter.Holder>() {

    /** A group of the list: the selected group and its sub groups, each shown expanded or not. */
    class GroupRow(val groupId: String, val name: String?) {
        var isExpanded = true
    }

    class Holder(val view: ConnectionView) : RecyclerView.ViewHolder(view)

    var currentGroup: ConnectionGroupState? = null
        private set

    val rows = mutableListOf<GroupRow>()

    private var searchRequest: SearchRequest? = null

    init {
        viewModel.mainGroupMetrics.observe(lifecycleOwner) { metrics ->
            searchRequest = metrics?.searchRequest
            notifyDataSetChanged()
        }
    }

    fun configureGroup(group: ConnectionGroupState) {
        currentGroup = group
        rows.clear()
        rows.add(GroupRow(group.id, group.name))
        group.children.forEach { rows.add(GroupRow(it.id, it.name)) }
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = searchRequest?.size() ?: 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
        Holder(ConnectionView(parent.context).apply {
            layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        })

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val request = searchRequest ?: return
        val connection = request.getConnection(position)
        holder.view.setConnection(request.requestParams, connection, position, groupId = currentGroup?.id)
        holder.view.setOnClickListener { viewModel.setSelectedConnection(connection, currentGroup?.id) }
    }
}
