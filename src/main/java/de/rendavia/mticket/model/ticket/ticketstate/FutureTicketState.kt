/*
 * Describes a ticket whose validity lies ahead: it never matches ticket meta, merges the global
 * and future detail headers, fills the future summary layout from the global one, and builds a
 * status label counting down to end. The status text is "future".
 */
package de.rendavia.mticket.model.ticket.ticketstate

import android.content.Context
import de.rendavia.mticket.common.ServerTimeManager
import de.rendavia.mticket.fragment.ticketlist.StatusLabel
import de.rendavia.mticket.model.ticket.BaseTicketMeta
import de.rendavia.mticket.model.ticket.SummaryHeaderLayout
import de.rendavia.mticket.model.ticket.TicketHeaderBorders
import de.rendavia.mticket.model.ticket.TicketHeaderData
import de.rendavia.mticket.model.ticket.TicketHeaderLayout
import de.rendavia.mticket.ticket.header.TicketHeaderMerger
import de.tickeos.mobile.android.R
import java.util.Date

open class FutureTicketState(
    valid_from: Date?,
    valid_until: Date?,
) : TicketState(valid_from, valid_until) {

    override fun matchesMeta(meta: BaseTicketMeta?): Boolean {
        return false
    }

    override fun getTicketDetail(header: TicketHeaderLayout): TicketHeaderBorders {
        return TicketHeaderMerger.merge(
            header.global,
            header.future,
        )
    }

    override fun getTicketSummary(headerData: TicketHeaderData): SummaryHeaderLayout {
        val global = headerData.global
        val future = headerData.future
        // Only missing values are taken from the global layout, and they are written into the
        // future layout itself, so the change persists in headerData and later calls return the
        // same, already filled object.
        if (future.background == null) future.background = global.background
        if (future.rows == null) future.rows = global.rows
        return future
    }

    override fun createStatusView(context: Context): StatusLabel {
        val statusLabel = StatusLabel()
        val now = ServerTimeManager.getServerTimeMillis()
        // end must be set, or !! throws; a negative diff falls through to the one-minute branch
        // because it is below two minutes.
        val diff = end!!.time - now
        val text = if (diff >= 24 * 60 * 60 * 1000L) {
            if (diff < 48 * 60 * 60 * 1000L) {
                context.getString(R.string.tickeos_ticketstatus_valid_in_one_day)
            } else {
                // Whole days round down: a diff of 50 hours gives 2.
                val days = diff / (24 * 60 * 60 * 1000L)
                context.getString(R.string.tickeos_ticketstatus_valid_in_days, days.toString())
            }
        } else if (diff >= 60 * 60 * 1000L) {
            if (diff < 2 * 60 * 60 * 1000L) {
                context.getString(R.string.tickeos_ticketstatus_valid_in_one_hour)
            } else {
                // Hours also round down: 5.5 hours gives 5.
                val hours = diff / (60 * 60 * 1000L)
                context.getString(R.string.tickeos_ticketstatus_valid_in_hours, hours.toString())
            }
        } else if (diff < 2 * 60 * 1000L) {
            context.getString(R.string.tickeos_ticketstatus_validity_in_one_minute)
        } else {
            // rounded up to whole minutes
            val minutes = (diff + 60 * 1000L - 1L) / (60 * 1000L)
            // Example: a diff of 150,000 ms gives (150000 + 59999) / 60000 = 3 minutes.
            context.getString(R.string.tickeos_ticketstatus_validity_in_minutes, minutes.toString())
        }
        // Wraps the chosen phrase in the valid-in string and styles it with the loading
        // attributes.
        statusLabel.setLabel(
            context,
            context.getString(R.string.tickeos_ticketstatus_valid_in, text),
            R.attr.tickeos_ticket_status_text_loading,
        )
        statusLabel.setTextColor(R.attr.tickeos_text_color_loading)
        return statusLabel
    }

    override fun getStatusText(): String {
        return "future"
    }
}
