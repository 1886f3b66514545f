/*
 * Requests a price for a transaction cart, choosing whether authentication is needed from a
 * numeric mode. The create factory may raise the mode when the cart contains login-only groups and
 * drops expired products before the cart is serialized as the request body.
 */
package de.rendavia.mticket.request.cartprice;

import android.content.Context;

import de.rendavia.mticket.backend.BackendRegistry;
import de.rendavia.mticket.common.GsonProvider;
import de.rendavia.mticket.common.ServerTimeManager;
import de.rendavia.mticket.exception.ErrorMessageException;
import de.rendavia.mticket.model.cartprice.CartPriceGroup;
import de.rendavia.mticket.model.cartprice.CartPriceResult;
import de.rendavia.mticket.model.cartprice.TransactionCart;
import de.rendavia.mticket.request.BaseHttpResponse;
import de.rendavia.mticket.request.TickeosPostRequest;
import de.rendavia.mticket.session.MobileShopAuthType;
import de.rendavia.mticket.session.SessionManager;

public class CartPriceRequest extends TickeosPostRequest {

    private final TransactionCart cartPrice;
    /**
     * Mode -1 lets create promote it to 1; 0 decides by auth type, 1 to 4 always authenticate, and
     * 2 sends only a device identifier.
     */
    private int mode;

    private CartPriceRequest(Context context, TransactionCart cartPrice, int mode) {
        super(context, BackendRegistry.getActiveBackend().getCartPriceUrl(), GsonProvider.getGson().toJson(cartPrice));
        this.mode = mode;
        this.cartPrice = cartPrice;
    }

    public static CartPriceRequest create(Context context, TransactionCart cartPrice, int mode) {
        boolean canLogin = false;
        if (cartPrice.getCart().hasGroups()) {
            for (CartPriceGroup group : cartPrice.getCart().getGroups()) {
                // Promotion happens only when the caller passed -1; any explicit mode is kept even
                // if a group requires login.
                if (group.isRequiresLogin() && mode == -1) {
                    canLogin = true;
                    break;
                }
            }
        }
        if (canLogin) {
            mode = 1;
        }

        // Must run before the constructor, because the cart is turned into the JSON body there and
        // later changes would not be sent.
        cartPrice.removeExpiredProducts();

        return new CartPriceRequest(context, cartPrice, mode);
    }

    @Override
    public boolean requiresAuthentication() {
        switch (mode) {
            case 0:
                switch (SessionManager.getAuthType(getContext())) {
                    case ANONYMOUS:
                        // For anonymous sessions, auth is required unless the anonymous type is
                        // "active_ask".
                        return !"active_ask".equals(ServerTimeManager.getAnonymousType(getContext()));
                    default:
                        return SessionManager.hasCredentials(getContext());
                }
            case 1:
            case 2:
            case 3:
            case 4:
                return true;
            default:
                // Covers -1 and any other unlisted mode: authentication follows the current
                // session's validity.
                return SessionManager.isSessionValid(getContext());
        }
    }

    @Override
    public void prepareAuthentication() throws ErrorMessageException {
        if (mode == 2) {
            // Mode 2 bypasses the session credentials entirely and sends only the
            // Device-Identifier header.
            addDeviceIdentifier();
        } else {
            // An anonymous "active_ask" session must have confirmed anonymous purchase on the cart
            // first; otherwise no headers are added and the request fails.
            if (SessionManager.getAuthType(getContext()) == MobileShopAuthType.ANONYMOUS
                    && "active_ask".equals(ServerTimeManager.getAnonymousType(getContext()))
                    && !cartPrice.getCart().isConfirmedAnonymous()) {
                throw new ErrorMessageException("Anonymous confirmation required");
            }
            super.prepareAuthentication();
        }
    }

    @Override
    public Object parseResponse(BaseHttpResponse response) {
        return GsonProvider.getGson().fromJson(response.getBody(), CartPriceResult.class);
    }
}
