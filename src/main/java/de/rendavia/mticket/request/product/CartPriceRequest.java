package de.rendavia.mticket.request.product;

import android.content.Context;

import com.google.gson.JsonParseException;
import de.rendavia.mticket.backend.BackendRegistry;
import de.rendavia.mticket.common.GsonProvider;
import de.rendavia.mticket.common.LogCat;
import de.rendavia.mticket.model.cartprice.CartProduct;
import de.rendavia.mticket.request.BaseHttpResponse;
import de.rendavia.mticket.request.TickeosPostRequest;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

/**
 * This class is responsible to get the current cart prices from the server.
 */
public class CartPriceRequest extends TickeosPostRequest {

    public CartPriceRequest(final Context context) {
        super(context, BackendRegistry.getActiveBackend().getCartPriceUrl());
    }

    @Override
    public Object parseResponse(final BaseHttpResponse response) {
        // A TypeToken subclass is needed because the map's generic type is erased at runtime.
        final Type type = new CartPriceMapTypeToken(this).getType();

        Map<String, CartProduct> map;

        try {
            // Gson returns null for an empty body; that case is not replaced by an empty map.
            map = GsonProvider.getGson().fromJson(response.getBody(), type);
        } catch (JsonParseException jpe) {
            LogCat.e("TickeosPostRequest",
                    "createResponseObject:" + jpe.getClass().getSimpleName() + jpe
                            .getMessage());
            // Malformed JSON yields null, so callers can tell it from a reply with no products.
            map = null;
        }

        return map;
    }

    @Override
    public boolean requiresAuthentication() {
        return false;
    }
}
