package de.rendavia.mticket.model.ticket;

/** An element that takes the theme's element in its place (see TicketHeaderMerger). */
public class InheritContent extends TicketHeaderContent {
}
