package de.rendavia.mticket.request.receipt;

import android.content.Context;

import de.rendavia.mticket.backend.BackendRegistry;
import de.rendavia.mticket.common.GsonProvider;
import de.rendavia.mticket.exception.ErrorMessageException;
import de.rendavia.mticket.model.receipt.TicketOrder;
import de.rendavia.mticket.model.receipt.ReceiptList;
import de.rendavia.mticket.request.BaseHttpResponse;
import de.rendavia.mticket.request.TickeosPostRequest;

/**
 * Retrieves the receipts for a given order
 */
public class ReceiptRequest extends TickeosPostRequest {

    /**
     * Constructor
     *
     * @param context
     * @param order The order containing information about which data to retrieve
     */
    public ReceiptRequest(Context context, TicketOrder order) {
        // The order is serialized with the shared Gson instance and the receipt URL comes from
        // whichever backend is active when the request is built, so later backend switches do not
        // affect it.
        super(context, BackendRegistry.getActiveBackend().getReceiptUrl(), GsonProvider.getGson().toJson(order));
    }

    @Override
    public void prepareAuthentication() {
        // If authenticated preparation fails, the request falls back to an anonymous session
        // instead of failing, so receipts can still be fetched without a login.
        try {
            super.prepareAuthentication();
        } catch (ErrorMessageException e) {
            useAnonymousSession();
        }
    }

    @Override
    public boolean requiresAuthentication() {
        return true;
    }

    /**
     * Parse the response of a request and return a result object, which some listeners
     * can process further.
     *
     * @return Any object that can be sent to further processing listeners
     */
    public Object parseResponse(BaseHttpResponse httpResponse) {
        // Returns null when the body is empty, because Gson does so; callers must handle that.
        return GsonProvider.getGson().fromJson(httpResponse.getBody(), ReceiptList.class);
    }

}
