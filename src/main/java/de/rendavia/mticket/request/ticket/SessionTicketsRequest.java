package de.rendavia.mticket.request.ticket;

import android.content.Context;

import de.rendavia.mticket.backend.BackendRegistry;
import de.rendavia.mticket.common.GsonProvider;
import de.rendavia.mticket.exception.ErrorMessageException;
import de.rendavia.mticket.model.ticket.Ticket;
import de.rendavia.mticket.peer.ticket.TicketStorageHelper;
import de.rendavia.mticket.request.BaseHttpResponse;
import de.rendavia.mticket.request.TickeosPostRequest;
import de.rendavia.mticket.session.MobileShopAuthType;
import de.rendavia.mticket.session.SessionManager;

import java.lang.reflect.Type;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Requests the tickets of the client session. If authentication fails, the request is sent
 * anonymously as long as the collector holds anonymous tickets.
 *
 */
public class SessionTicketsRequest extends TickeosPostRequest {

    private MobileShopAuthType authType;
    private Context requestContext;
    private de.rendavia.mticket.model.ticketlist.TicketListRequest collector;

    private SessionTicketsRequest(Context context, URL url, String body, de.rendavia.mticket.model.ticketlist.TicketListRequest collector) {
        super(context, url, body);
        requestContext = context;
        this.collector = collector;
        // The auth type is saved at creation so parseResponse can tell whether the user's login
        // changed in between.
        authType = SessionManager.getAuthType(context);
    }

    /**
     * Create a HTTP post request.
     *
     * @param context
     * @param collector
     */
    public static SessionTicketsRequest create(Context context, de.rendavia.mticket.model.ticketlist.TicketListRequest collector) {
        String body = GsonProvider.getGson().toJson(collector);
        URL url = BackendRegistry.getActiveBackend().getSessionTicketsUrl();
        return new SessionTicketsRequest(context, url, body, collector);
    }

    @Override
    public boolean requiresAuthentication() {
        return true;
    }

    @Override
    public void prepareAuthentication() throws ErrorMessageException {
        try {
            super.prepareAuthentication();
        } catch (ErrorMessageException e) {
            if (!collector.hasAnonymousTickets()) {
                // Rethrown with the message only; the original cause is dropped.
                throw new ErrorMessageException(e.getMessage());
            }

            // indicate that we are sending anonymous data
            connection.addRequestProperty("X-TICKeos-Anonymous", "1");
        }
    }

    /**
     * Parse a response string into an object for further processing
     *
     * @param httpResponse
     * @return Any object that can be sent to further processing listeners
     */
    @Override
    public Object parseResponse(BaseHttpResponse httpResponse) {
        List<Ticket> tickets = new ArrayList<>();
        // If the auth type changed, the response belongs to a different session and is discarded,
        // returning an empty list.
        if (authType.equals(SessionManager.getAuthType(requestContext))) {
            // only use the response if the auth type did not change since the request was created;
            // the received tickets are stored before they are returned
            Type typeOfHashMap = new TicketMapTypeToken(this).getType();
            HashMap<String, HashMap<String, Ticket>> ticketMap = GsonProvider.getGson().fromJson(httpResponse.getBody(), typeOfHashMap);

            // A null map from an empty body stores nothing and returns an empty list.
            if (ticketMap != null) {
                // If the "tickets" key is missing, nothing is stored and the list stays empty.
                Map<String, Ticket> ticketsMap = ticketMap.get("tickets");
                if (ticketsMap != null) {
                    // Tickets are stored before being returned, so storage is updated even if the
                    // caller ignores the result.
                    TicketStorageHelper.storeTickets(getContext(), ticketsMap);
                    tickets.addAll(ticketsMap.values());
                }
            }
        }
        return tickets;
    }
}
