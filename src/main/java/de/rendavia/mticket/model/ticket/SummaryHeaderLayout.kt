package de.rendavia.mticket.model.ticket

/** The ticket states' name for the row-form header of a state. */
typealias SummaryHeaderLayout = TicketHeaderLayout2
