/*
 * Posts a single cart product to the contingent endpoint and parses the reply as a ContingentItem.
 * The request is sent without authentication, so no session or device headers are added by the
 * inherited secure request logic.
 */
package de.rendavia.mticket.request.contingent;

import android.content.Context;

import de.rendavia.mticket.backend.BackendRegistry;
import de.rendavia.mticket.common.GsonProvider;
import de.rendavia.mticket.model.cartprice.CartProduct;
import de.rendavia.mticket.model.contingent.ContingentItem;
import de.rendavia.mticket.request.BaseHttpResponse;
import de.rendavia.mticket.request.TickeosPostRequest;

public class ContingentRequest extends TickeosPostRequest {

    public ContingentRequest(Context context, CartProduct cartProduct) {
        super(context, BackendRegistry.getActiveBackend().getContingentUrl(), GsonProvider.getGson().toJson(cartProduct));
    }

    @Override
    public Object parseResponse(BaseHttpResponse response) {
        return GsonProvider.getGson().fromJson(response.getBody(), ContingentItem.class);
    }

    @Override
    public boolean requiresAuthentication() {
        // Returning false signals to the base request logic that this endpoint does not need
        // credentials.
        return false;
    }
}
