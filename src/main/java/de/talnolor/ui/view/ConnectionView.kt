package de.talnolor.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import app.talnolor.Connection
import app.talnolor.ConnectionRequestParams
import app.talnolor.ExtendedJourney
import app.talnolor.MessageListAdapter
import app.talnolor.MessageMappingRegistry
import app.talnolor.Tariff
import de.talnolor.android.R
import de.talnolor.utils.StringUtils

/**
 * One connection: departure and arrival time, travel time and changes, the lines it takes, the walks at its ends and
 * the messages of the connection that the message mapping of its place (e.g. "ConnectionDetailsHeaderInfo") shows.
 */
class ConnectionView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {

    private val timesView: TextView
    private val durationView: TextView
    private val changesView: TextView
    private val linesView: TextView
    private val walkInfoView: TextView
    private val messageList: CustomListView

    var connection: Connection? = null
        private set

    /** The connection's tariff while the view shows tariffs (setConnection's showTariff); null otherwise. */
    var tariff: Tariff? = null
        private set

    private var walkInfoVisible = true

    init {
        orientation = VERTICAL
        View.inflate(context, R.layout.haf_view_connection, this)
        timesView = findViewById(R.id.text_connection_times)
        durationView = findViewById(R.id.text_connection_duration)
        changesView = findViewById(R.id.text_connection_changes)
        linesView = findViewById(R.id.text_connection_lines)
        walkInfoView = findViewById(R.id.text_connection_walk)
        messageList = findViewById(R.id.list_connection_messages)
    }

    /** Shows [connection] without request, messages or tariff. */
    fun setData(connection: Connection?) {
        setConnection(null, connection)
    }

    /**
     * Shows [connection] (searched with [requestParams]); [showNotice] adds its messages under [messageMappingKey],
     * [showTariff] keeps its tariff for [tariff]. [position] is its place in a list, -1 for none.
     */
    @JvmOverloads
    fun setConnection(
        requestParams: ConnectionRequestParams?,
        connection: Connection?,
        position: Int = -1,
        showNotice: Boolean = false,
        showTariff: Boolean = false,
        groupId: String? = null, // the connection group it was found in; not shown
        messageMappingKey: String? = null,
        listener: OnClickListener? = null
    ) {
        this.connection = connection
        tariff = if (showTariff) connection?.tariff else null
        setOnClickListener(listener)
        if (connection == null) {
            visibility = GONE
            return
        }
        visibility = VISIBLE
        val departure = connection.departureStop
        val arrival = connection.arrivalStop
        timesView.text = context.getString(R.string.haf_connection_times,
            StringUtils.getStopTime(context, departure.departureTime, false), StringUtils.getStopTime(context, arrival.arrivalTime, true))
        durationView.text = StringUtils.formatDurationPdb(context, connection.duration)
        changesView.text = context.getString(R.string.haf_changes_descr, connection.changeCount.toString())

        val lines = ArrayList<String>()
        var walk = 0
        for (i in 0 until connection.sectionCount) {
            val section = connection.getSection(i)
            if (section is ExtendedJourney) {
                section.name?.let { lines.add(it) }
            } else {
                walk += section.distance
            }
        }
        linesView.text = lines.joinToString(" › ")
        walkInfoView.text = if (walk > 0) context.getString(R.string.haf_connection_walk, walk) else null
        walkInfoView.visibility = if (walkInfoVisible && walk > 0) VISIBLE else GONE

        val mapping = if (showNotice || messageMappingKey != null) messageMappingKey?.let { MessageMappingRegistry.getInstance(context).get(it) } else null
        if (mapping != null) {
            messageList.setAdapter(MessageListAdapter<Connection>(context, connection, mapping, connection))
            messageList.visibility = VISIBLE
        } else {
            messageList.visibility = GONE
        }
        contentDescription = listOf(timesView.text, durationView.text, changesView.text, linesView.text).joinToString(", ")
    }

    /** Shows or hides the walks at the ends of the connection. */
    fun setWalkInfoVisible(visible: Boolean) {
        walkInfoVisible = visible
        walkInfoView.visibility = if (visible && !walkInfoView.text.isNullOrEmpty()) VISIBLE else GONE
    }

    /** Gives the lines of the connection a fixed height of [count] lines, so that views in a row line up. */
    fun setTravelInfosFixLinesCount(count: Int) {
        linesView.setLines(count)
    }
}
