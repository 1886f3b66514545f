package de.rendavia.mticket.request.ticket;

import android.content.Context;

import de.rendavia.mticket.common.GsonProvider;
import de.rendavia.mticket.model.ticket.TicketId;
import de.rendavia.mticket.model.ticket.TicketsResponse;
import de.rendavia.mticket.request.BaseHttpResponse;
import de.rendavia.mticket.request.TickeosPostRequest;

import java.net.URL;

/**
 * Retrieves details for a given ticket
 */
public class TicketRequest extends TickeosPostRequest {
    /**
     * Public constant that nothing in this class uses.
     */
    public static final int DEFAULT_TYPE = 0;

    /**
     * Constructor
     *
     * @param context
     * @param url
     * @param ticketId
     */
    public TicketRequest(Context context, URL url, TicketId ticketId) {
        // The URL is supplied by the caller, not taken from the active backend.
        super(context, url, GsonProvider.getGson().toJson(ticketId));
    }

    @Override
    public boolean requiresAuthentication() {
        return true;
    }

    /**
     * Parse a response string into an object for further processing
     *
     * @param httpResponse
     * @return Any object that can be sent to further processing listeners
     */
    public Object parseResponse(BaseHttpResponse httpResponse) {
        // An empty body yields null.
        return GsonProvider.getGson().fromJson(httpResponse.getBody(), TicketsResponse.class);
    }

}
