/*
 * Lays out a journey's details as one flat list whose positions derive from the view-type
 * constants. Each type contributes a row count (zero or one for most, one per stop for TYPE_STOP),
 * and positions run through the types in ascending order. Callers change flags and content through
 * the public fields and setters, then notify the adapter themselves, since no setter here does.
 * Stop rows are built in setStops, and their perl views are registered with headerView by stop
 * index as they are bound.
 */
package app.talnolor

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import de.talnolor.data.Stop
import de.talnolor.ui.view.CustomListView
import de.talnolor.ui.view.QuickactionView
import de.talnolor.ui.view.StopLineView
import de.talnolor.ui.view.perl.PerlView
import de.talnolor.utils.PerlUpdater
import de.talnolor.utils.RealtimeFormatter
import de.talnolor.utils.StyledLineResourceProvider

/**
 * The rows of a journey's details (JourneyDetailsFragment), in the order of their view types:
 * loading, refresh (while refreshing is not possible by pulling), quick actions, the messages at
 * the start, the note, "show all stops" (partial journeys), one row per stop ([rows], drawn by
 * [StopLineView]s whose perls [headerView] moves along with the vehicle), the messages at the end.
 */
class JourneyDetailsAdapter(
    private val context: Context?,
    private var startMessages: MessageListAdapter<*>?,
    private var endMessages: MessageListAdapter<*>?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /** Told when a stop row is tapped (the row, for a menu anchored at it). */
    interface StopCallbacks {
        fun onStopClicked(anchor: View, stop: Stop)
    }

    val headerView = PerlUpdater()
    val rows = ArrayList<StopRowBuilder>()
    var lineStyleProvider: StyledLineResourceProvider? = null
    var noteText: CharSequence? = null
    var showStartMessages = false
    var showEndMessages = false
    var refreshDisabled = false
    var showLoading = false
    var showQuickactions = false
    var quickactionCallbacks: QuickactionView.ButtonVisibility? = null

    private var stops: StopList? = null
    private var showAllStops: View.OnClickListener? = null
    private var parentRefresh: View.OnClickListener? = null
    private var stopCallbacks: StopCallbacks? = null
    private var holderListener: ((RecyclerView.ViewHolder, Stop) -> Unit)? = null

    /**
     * Without a context no dummy perl is set, and setStops builds no rows.
     */
    init {
        if (context != null) {
            headerView.setDummyPerl(PerlView(context))
        }
    }

    fun setMessageLists(startMessages: MessageListAdapter<*>?, endMessages: MessageListAdapter<*>?) {
        this.startMessages = startMessages
        this.endMessages = endMessages
    }

    /** Builds a row per stop, the line drawn from the first stop to the last. */
    fun setStops(stops: StopList?) {
        this.stops = stops
        // Rows and perls are cleared before the context and null checks, so a null list or a
        // missing context leaves an empty stop section.
        rows.clear()
        headerView.clear()
        val context = context ?: return
        if (stops == null) return
        val formatter = RealtimeFormatter(context)
        for (i in 0 until stops.stopCount) {
            // lineStyleProvider is read here, so it must be set before setStops to take effect.
            // The i > 0 and i < stopCount - 1 flags mark every stop but the first and every stop
            // but the last: with three stops they are (false,true), (true,true), (true,false).
            rows.add(
                StopRowBuilder(
                    context, stops.getStop(i), lineStyleProvider ?: StyledLineResourceProvider.forChange(context),
                    i > 0, i < stops.stopCount - 1, false, false, null, null, null, formatter
                )
            )
        }
        headerView.setStopSequence(stops)
    }

    fun setShowAllStops(listener: View.OnClickListener?) {
        showAllStops = listener
    }

    fun setParentRefresh(listener: View.OnClickListener?) {
        parentRefresh = listener
    }

    fun setStopCallbacks(callbacks: StopCallbacks?) {
        stopCallbacks = callbacks
    }

    /** Told of every stop row that is bound, with its stop. */
    fun setHolderListener(listener: (RecyclerView.ViewHolder, Stop) -> Unit) {
        holderListener = listener
    }

    /**
     * A row shows only when its flag is on and its content or listener exists; for example, the
     * refresh button needs both refreshDisabled and a parent refresh listener.
     */
    private fun countOf(type: Int): Int = when (type) {
        TYPE_LOADING -> if (showLoading) 1 else 0
        TYPE_REFRESH -> if (refreshDisabled && parentRefresh != null) 1 else 0
        TYPE_QUICKACTIONS -> if (showQuickactions && quickactionCallbacks != null) 1 else 0
        TYPE_START_MESSAGES -> if (showStartMessages && startMessages != null) 1 else 0
        TYPE_NOTE -> if (!noteText.isNullOrEmpty()) 1 else 0
        TYPE_SHOW_ALL -> if (stops?.isPartial == true && showAllStops != null) 1 else 0
        TYPE_STOP -> rows.size
        TYPE_END_MESSAGES -> if (showEndMessages && endMessages != null) 1 else 0
        else -> 0
    }

    /** The position of the first row of the given view type. */
    fun offsetFor(type: Int): Int = (0 until type).sumOf { countOf(it) }

    /**
     * The offset past the last type, which is the sum of all counts: with loading shown, a note
     * and 5 stops, it is 1 + 1 + 5 = 7.
     */
    override fun getItemCount(): Int = offsetFor(TYPE_END_MESSAGES + 1)

    /**
     * Walks the types until the position falls before the next type's offset. Empty types are
     * passed over because their offset equals the next one's. With loading, a note and 5 stops,
     * the note starts at 1 and the stops at 2, so position 4 is a stop.
     */
    override fun getItemViewType(position: Int): Int {
        var type = 0
        while (type < TYPE_END_MESSAGES && position >= offsetFor(type + 1)) type++
        return type
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val context = parent.context
        val view: View = when (viewType) {
            // Stop rows return their own holder type and skip the layout params below; every other
            // type gets a plain full-width holder.
            TYPE_STOP -> return StopRowViewHolder(StopLineView(context, null))
            TYPE_LOADING -> ProgressBar(context)
            TYPE_REFRESH -> Button(context).apply { setText(de.talnolor.android.R.string.haf_refresh) }
            TYPE_QUICKACTIONS -> QuickactionView(context, null)
            TYPE_START_MESSAGES, TYPE_END_MESSAGES -> CustomListView(context)
            TYPE_SHOW_ALL -> Button(context)
            else -> TextView(context)
        }
        view.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        return object : RecyclerView.ViewHolder(view) {}
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val view = holder.itemView
        when (holder.itemViewType) {
            TYPE_STOP -> {
                // The position minus the rows above the stop section gives the index into rows and
                // the perl index: position 4 with two rows above is stop 2.
                val index = position - offsetFor(TYPE_STOP)
                val row = rows[index]
                holder as StopRowViewHolder
                holder.bind(row)
                headerView.addOrUpdatePerl(holder.view.perlView, index)
                holderListener?.invoke(holder, row.stop)
                // the screen's stop callbacks take the tap over from the quickactions' stop selection
                stopCallbacks?.let { callbacks -> holder.view.setOnClickListener { v -> callbacks.onStopClicked(v, row.stop) } }
            }
            // A null listener clears any click listener left by an earlier binding of the recycled
            // view.
            TYPE_REFRESH -> view.setOnClickListener(parentRefresh)
            TYPE_QUICKACTIONS -> (view as QuickactionView).updateButtons(quickactionCallbacks)
            TYPE_START_MESSAGES -> (view as CustomListView).setAdapter(startMessages)
            TYPE_END_MESSAGES -> (view as CustomListView).setAdapter(endMessages)
            TYPE_NOTE -> (view as TextView).text = noteText
            TYPE_SHOW_ALL -> view.setOnClickListener(showAllStops)
        }
    }

    companion object {
        const val TYPE_LOADING = 0
        const val TYPE_REFRESH = 1
        const val TYPE_QUICKACTIONS = 2
        const val TYPE_START_MESSAGES = 3
        const val TYPE_NOTE = 4
        const val TYPE_SHOW_ALL = 5
        const val TYPE_STOP = 6
        const val TYPE_END_MESSAGES = 7
    }
}
