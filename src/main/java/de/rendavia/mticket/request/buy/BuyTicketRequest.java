/*
 * Posts a ticket purchase and stores the tickets returned in the order. Ticket sync is stopped
 * before the request runs, and purchase confirmation is enforced for credentialed auth types
 * before the inherited authentication headers are added.
 */
package de.rendavia.mticket.request.buy;

import android.content.Context;

import de.rendavia.mticket.backend.BackendRegistry;
import de.rendavia.mticket.common.GsonProvider;
import de.rendavia.mticket.exception.ErrorMessageException;
import de.rendavia.mticket.exception.HttpStatusException;
import de.rendavia.mticket.exception.SimpleException;
import de.rendavia.mticket.model.buy.BuyRequestBody;
import de.rendavia.mticket.model.buy.BuyResponse;
import de.rendavia.mticket.peer.ticket.TicketStorageHelper;
import de.rendavia.mticket.request.BaseHttpResponse;
import de.rendavia.mticket.request.TickeosPostRequest;
import de.rendavia.mticket.services.sync.tickets.TicketSyncService;
import de.rendavia.mticket.session.MobileShopAuthType;
import de.rendavia.mticket.session.SessionManager;

import java.io.IOException;

public class BuyTicketRequest extends TickeosPostRequest {
    private Context context;

    public BuyTicketRequest(Context context, BuyRequestBody buyRequestBody) {
        super(context, BackendRegistry.getActiveBackend().getBuyUrl(), GsonProvider.getGson().toJson(buyRequestBody));
        this.context = context;
    }

    @Override
    public Object execute() throws ErrorMessageException, HttpStatusException, SimpleException, IOException {
        // Sync is halted before the purchase is sent, so it cannot run while the purchased tickets
        // are being stored.
        TicketSyncService.stop(context);
        // The cast holds because parseResponse below always returns a BuyResponse.
        return (BuyResponse) super.execute();
    }

    @Override
    public void prepareAuthentication() throws ErrorMessageException {
        MobileShopAuthType authType = SessionManager.getAuthType(getContext());
        // Only username/password and authorization sessions need explicit confirmation; anonymous
        // and TCONNECT purchases skip this check.
        if ((authType == MobileShopAuthType.USER_PASSWORD ||
                authType == MobileShopAuthType.AUTHORIZATION) &&
                !SessionManager.isPurchaseConfirmed(getContext())) {
            throw new ErrorMessageException("User has not confirmed purchase");
        }
        super.prepareAuthentication();
    }

    @Override
    public Object parseResponse(BaseHttpResponse response) {
        BuyResponse buyResponse = GsonProvider.getGson().fromJson(response.getBody(), BuyResponse.class);

        // A response without an order stores nothing but is still returned to the caller.
        if (buyResponse.getOrder() != null) {
            TicketStorageHelper.storeTickets(getContext(), buyResponse.getOrder().getTickets());
        }

        return buyResponse;
    }

    @Override
    public boolean requiresAuthentication() {
        return true;
    }
}
