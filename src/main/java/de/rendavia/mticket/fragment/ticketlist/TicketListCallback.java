/*
 * Empty package-private type that credit rows receive as their callback.
 */
package de.rendavia.mticket.fragment.ticketlist;

interface TicketListCallback {}
