/*
 * Shows one web ticket as a list entry by wrapping a single TicketWebTicketView, created and added
 * in the constructor. setWebviewTicket copies the ticket's name, price, validity times, expiry
 * state and loading or error flags into that view, so it must be called again whenever the ticket
 * changes.
 */
package de.talnolor.tariff;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import java.text.DateFormat;
import java.util.Date;

import de.talnolor.ticketing.Ticket;
import de.talnolor.ticketing.web.ui.TicketWebTicketView;

/**
 * Entry of a web ticket in the ticket list: its title, price, validity and state, shown in a
 * {@link TicketWebTicketView}.
 */
public class WebviewTariffEntryView extends FrameLayout {

    private final TicketWebTicketView ticketView;

    public WebviewTariffEntryView(Context context) {
        this(context, null);
    }

    public WebviewTariffEntryView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        ticketView = new TicketWebTicketView(context);
        addView(ticketView);
    }

    public void setWebviewTicket(Ticket ticket) {
        ticketView.setTextTicketTitle(ticket.getName());
        ticketView.setTextTicketPrice(ticket.getPrice());
        DateFormat format = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT);
        // A validity time of zero or less counts as unset and is passed on as null instead of
        // being formatted as a date.
        ticketView.setTextTicketValidityBegin(ticket.getValidFrom() > 0 ? format.format(new Date(ticket.getValidFrom())) : null);
        ticketView.setTextTicketValidityEnd(ticket.getValidUntil() > 0 ? format.format(new Date(ticket.getValidUntil())) : null);
        ticketView.setTextTicketStatus(getContext().getString(ticket.isExpired()
                ? de.talnolor.spf.R.string.haf_ticket_state_expired : de.talnolor.spf.R.string.haf_ticket_state_active));
        // Loading and error are both derived from the status, so any other state turns both off.
        ticketView.setLoading(ticket.getStatus() == Ticket.State.LOADING);
        ticketView.setError(ticket.getStatus() == Ticket.State.FAILED);
    }
}
