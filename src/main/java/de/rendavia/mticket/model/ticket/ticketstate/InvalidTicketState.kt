/*
 * Describes an invalid ticket: its state is built from only a start date, with null as the second
 * date, it never matches ticket meta, and its detail header merges global with invalid. The status
 * label shows the invalid string with the disabled status attribute but the loading text colour,
 * and the status text is "invalid".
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

open class InvalidTicketState(
    valid_from: Date?,
) : TicketState(valid_from, null) {

    override fun matchesMeta(meta: BaseTicketMeta?): Boolean {
        return false
    }

    override fun getTicketDetail(header: TicketHeaderLayout): TicketHeaderBorders {
        return TicketHeaderMerger.merge(
            header.global,
            header.invalid,
        )
    }

    override fun getTicketSummary(headerData: TicketHeaderData): SummaryHeaderLayout {
        val global = headerData.global
        val invalid = headerData.invalid
        // Copies global background and rows into the invalid layout only where they are null,
        // mutating that object inside headerData before returning it.
        if (invalid.background == null) invalid.background = global.background
        if (invalid.rows == null) invalid.rows = global.rows
        return invalid
    }

    override fun createStatusView(context: Context): StatusLabel {
        val statusLabel = StatusLabel()
        statusLabel.setLabel(
            context,
            context.getString(R.string.tickeos_ticketstatus_invalid),
            R.attr.tickeos_ticket_status_text_disabled,
        )
        statusLabel.setTextColor(R.attr.tickeos_text_color_loading)
        return statusLabel
    }

    override fun getStatusText(): String {
        return "invalid"
    }
}
