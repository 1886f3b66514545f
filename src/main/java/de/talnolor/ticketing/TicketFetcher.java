package de.talnolor.ticketing;

import android.app.Activity;
import android.content.Context;

import app.talnolor.ZeroArgFunction;
import app.talnolor.Unit;

/**
 * Fetches and shows tickets of the kinds it reports through canFetch.
 */
public interface TicketFetcher {
    boolean canFetch(Ticket ticket);

    /**
     * setTicketResult is called once the fetch is done.
     */
    void fetch(Context context, Ticket ticket, ZeroArgFunction<Unit> setTicketResult);

    void showTicket(Activity context, Ticket ticket);
}
