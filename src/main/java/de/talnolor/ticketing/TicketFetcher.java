/*
 * Pluggable ticket loader and viewer. canFetch says whether an implementation handles a ticket,
 * fetch loads it and signals through the Function0 callback, and showTicket displays it.
 */
package de.talnolor.ticketing;

import android.app.Activity;
import android.content.Context;

import kotlin.jvm.functions.Function0;
import kotlin.Unit;

public interface TicketFetcher {
    boolean canFetch(Ticket ticket);

    void fetch(Context context, Ticket ticket, Function0<Unit> setTicketResult);

    void showTicket(Activity context, Ticket ticket);
}
