/*
 * Describes a ticket whose return trip is valid: it never matches ticket meta, returns the global
 * detail header as is, and shows the return-trip-valid text in success style. The status text is
 * "return_trip_valid".
 */
package de.rendavia.mticket.model.ticket.ticketstate

import android.content.Context
import de.rendavia.mticket.fragment.ticketlist.StatusLabel
import de.rendavia.mticket.model.ticket.BaseTicketMeta
import de.rendavia.mticket.model.ticket.SummaryHeaderLayout
import de.rendavia.mticket.model.ticket.TicketHeaderBorders
import de.rendavia.mticket.model.ticket.TicketHeaderData
import de.rendavia.mticket.model.ticket.TicketHeaderLayout
import de.tickeos.mobile.android.R
import java.util.Date

open class ReturnTripValidState(
    valid_from: Date?,
    valid_until: Date?,
    ) : TicketState(valid_from, valid_until) {

    override fun matchesMeta(meta: BaseTicketMeta?): Boolean {
        return false
    }

    override fun getTicketDetail(header: TicketHeaderLayout): TicketHeaderBorders {
        return header.global
    }

    override fun getTicketSummary(headerData: TicketHeaderData): SummaryHeaderLayout {
        val global = headerData.global
        val returnTripValid = headerData.returnTripValid
        // The returnTripValid layout takes global background and rows only where its own are null;
        // the fill changes that object in headerData, so a repeat call finds it already set.
        if (returnTripValid.background == null) {
            returnTripValid.background = global.background
        }
        if (returnTripValid.rows == null) {
            returnTripValid.rows = global.rows
        }
        return returnTripValid
    }

    override fun createStatusView(context: Context): StatusLabel {
        val statusLabel = StatusLabel()
        // Both the label attribute and the text colour use the success variants.
        statusLabel.setLabel(
            context,
            context.getString(R.string.tickeos_ticketstatus_return_trip_valid),
            R.attr.tickeos_ticket_status_text_success
        )
        statusLabel.setTextColor(R.attr.tickeos_text_color_success)
        return statusLabel
    }

    override fun getStatusText(): String {
        return "return_trip_valid"
    }
}
