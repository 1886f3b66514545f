package de.rendavia.mticket.request.ticket;

import android.content.Context;

import de.rendavia.mticket.backend.BackendRegistry;
import de.rendavia.mticket.common.GsonProvider;
import de.rendavia.mticket.exception.ErrorMessageException;
import de.rendavia.mticket.model.ticketlist.AnonymousTicketCollector;
import de.rendavia.mticket.model.ticketlist.TicketListData;
import de.rendavia.mticket.request.BaseHttpResponse;
import de.rendavia.mticket.request.TickeosPostRequest;

import java.net.URL;

/**
 * Requests the ticket list. If authentication fails, the request is sent
 * anonymously as long as the collector holds anonymous tickets.
 *
 */
public class TicketListRequest extends TickeosPostRequest {

    /**
     * Used in prepareAuthentication to decide whether an anonymous fallback is allowed.
     */
    private AnonymousTicketCollector collector;

    private TicketListRequest(Context context, URL url, String body, AnonymousTicketCollector collector) {
        super(context, url, body);
        this.collector = collector;
    }

    /**
     * Create a HTTP post request.
     *
     * @param context
     * @param collector
     */
    public static TicketListRequest create(Context context, AnonymousTicketCollector collector) {
        // The collector is serialized as the body, so any anonymous tickets it holds go to the
        // server.
        String body = GsonProvider.getGson().toJson(collector);
        URL url = BackendRegistry.getActiveBackend().getTicketListUrl();
        return new TicketListRequest(context, url, body, collector);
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
            // Without anonymous tickets there is nothing to send anonymously, so the auth failure
            // is rethrown; only its message is kept, not the cause.
            if (!collector.hasAnonymousTickets()) {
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
        // An empty body gives null, not empty TicketListData.
        return GsonProvider.getGson().fromJson(httpResponse.getBody(), TicketListData.class);
    }
}
