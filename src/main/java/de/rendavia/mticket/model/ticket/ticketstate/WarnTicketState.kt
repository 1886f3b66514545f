/*
 * Describes a ticket in the warn state: it never matches ticket meta, merges global and warn
 * detail headers, and fills the warn summary layout from global. Its label matches
 * ValidTicketState's, with the valid text and success styling, and its status text is "warn".
 */
package de.rendavia.mticket.model.ticket.ticketstate

import android.content.Context
import de.rendavia.mticket.fragment.ticketlist.StatusLabel
import de.rendavia.mticket.model.ticket.BaseTicketMeta
import de.rendavia.mticket.model.ticket.SummaryHeaderLayout
import de.rendavia.mticket.model.ticket.TicketHeaderBorders
import de.rendavia.mticket.model.ticket.TicketHeaderData
import de.rendavia.mticket.model.ticket.TicketHeaderLayout
import de.rendavia.mticket.ticket.header.TicketHeaderMerger
import de.tickeos.mobile.android.R
import java.util.Date

open class WarnTicketState(
    valid_from: Date?,
    valid_until: Date?,
    ) : TicketState(valid_from, valid_until) {

    /**
     * Unlike ValidTicketState, this returns false for every meta.
     */
    override fun matchesMeta(meta: BaseTicketMeta?): Boolean {
        return false
    }

    override fun getTicketDetail(header: TicketHeaderLayout): TicketHeaderBorders {
        return TicketHeaderMerger.merge(
            header.global,
            header.warn,
        )
    }

    override fun getTicketSummary(headerData: TicketHeaderData): SummaryHeaderLayout {
        val global = headerData.global
        val warn = headerData.warn
        // Only null background and rows are taken from global, written into the warn layout in
        // place.
        if (warn.background == null) warn.background = global.background
        if (warn.rows == null) warn.rows = global.rows
        return warn
    }

    override fun createStatusView(context: Context): StatusLabel {
        val statusLabel = StatusLabel()
        statusLabel.setLabel(
            context,
            context.getString(R.string.tickeos_ticketstatus_valid),
            R.attr.tickeos_ticket_status_text_success
        )
        statusLabel.setTextColor(R.attr.tickeos_text_color_success)
        return statusLabel
    }

    override fun getStatusText(): String {
        return "warn"
    }
}
