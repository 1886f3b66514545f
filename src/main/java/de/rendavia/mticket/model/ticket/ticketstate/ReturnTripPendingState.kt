/*
 * Describes a ticket waiting for its return-trip activation: it matches meta that is present, has
 * an activation and has no activated return trip, and it uses the global detail header unmerged.
 * Its summary is the pending layout filled from global, and its label shows the pending text in
 * loading style.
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

open class ReturnTripPendingState(
    valid_from: Date?,
    valid_until: Date?,
    ) : TicketState(valid_from, valid_until) {

    /**
     * Null meta gives false; ValidTicketState applies the same test, so both states match exactly
     * the same meta.
     */
    override fun matchesMeta(meta: BaseTicketMeta?): Boolean {
        return (meta != null
                && meta.hasActivation()
                && !meta.isReturnTripActivated)
    }

    override fun getTicketDetail(header: TicketHeaderLayout): TicketHeaderBorders {
        return header.global
    }

    override fun getTicketSummary(headerData: TicketHeaderData): SummaryHeaderLayout {
        val global = headerData.global
        val returnTripActivationPending = headerData.returnTripActivationPending
        // Only null fields are filled, and the pending layout inside headerData is changed in
        // place.
        if (returnTripActivationPending.background == null) {
            returnTripActivationPending.background = global.background
        }
        if (returnTripActivationPending.rows == null) {
            returnTripActivationPending.rows = global.rows
        }
        return returnTripActivationPending
    }

    override fun createStatusView(context: Context): StatusLabel {
        val statusLabel = StatusLabel()
        statusLabel.setLabel(
            context,
            context.getString(R.string.tickeos_ticketstatus_return_trip_activation_pending),
            R.attr.tickeos_ticket_status_text_loading
        )
        statusLabel.setTextColor(R.attr.tickeos_text_color_loading)
        return statusLabel
    }

    override fun getStatusText(): String {
        return "return_trip_activation_pending"
    }
}
