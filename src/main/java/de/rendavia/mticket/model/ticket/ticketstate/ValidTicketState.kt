/*
 * Describes a currently valid ticket: it matches present meta with an activation and no activated
 * return trip, merges global and valid detail headers, and shows the valid text in success style.
 * The status text is "valid".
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

open class ValidTicketState(
    valid_from: Date?,
    valid_until: Date?,
    ) : TicketState(valid_from, valid_until) {

    override fun matchesMeta(meta: BaseTicketMeta?): Boolean {
        // Same test as ReturnTripPendingState.matchesMeta, so any meta matching one matches the
        // other too.
        return (meta != null
                && meta.hasActivation()
                && !meta.isReturnTripActivated)
    }

    override fun getTicketDetail(header: TicketHeaderLayout): TicketHeaderBorders {
        return TicketHeaderMerger.merge(
            header.global,
            header.valid,
        )
    }

    override fun getTicketSummary(headerData: TicketHeaderData): SummaryHeaderLayout {
        val global = headerData.global
        val valid = headerData.valid
        // Missing background and rows come from global; the valid layout in headerData is mutated
        // and then returned.
        if (valid.background == null) valid.background = global.background
        if (valid.rows == null) valid.rows = global.rows
        return valid
    }

    override fun createStatusView(context: Context): StatusLabel {
        val statusLabel = StatusLabel()
        // Label attribute and text colour both use the success variants, as in WarnTicketState.
        statusLabel.setLabel(
            context,
            context.getString(R.string.tickeos_ticketstatus_valid),
            R.attr.tickeos_ticket_status_text_success
        )
        statusLabel.setTextColor(R.attr.tickeos_text_color_success)
        return statusLabel
    }

    override fun getStatusText(): String {
        return "valid"
    }
}
