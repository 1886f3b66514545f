/*
 * Handles a 401 from a buy request by telling the user the login has expired. What happens next
 * depends on the auth type stored in the session: registered accounts get a way back into the same
 * purchase through a login screen, and other accounts lose their session. The fragment, cart
 * context source and buy body are captured at construction, so the dialog button can rebuild the
 * login screen with exactly this request. Both branches show the error dialog built for status 401
 * and send the same 401 message to the tracker under the "global" category.
 */
package de.rendavia.mticket;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import de.rendavia.mticket.model.buy.BuyRequestBody;
import de.rendavia.mticket.fragment.context.CartContextSource;
import de.rendavia.mticket.fragment.login.purchase.PurchaseConfirmationLoginFragment;
import app.talnolor.LoginCallback;
import de.rendavia.mticket.request.HttpResponseStatus;
import de.rendavia.mticket.session.MobileShopAuthType;
import de.rendavia.mticket.sharedprefs.MobileShopPrefKey;
import de.rendavia.mticket.sharedprefs.MobileShopPrefs;
import de.rendavia.mticket.session.SessionManager;
import de.rendavia.mticket.tracking.TrackerRegistry;
import de.tickeos.mobile.android.R;

/**
 * Handler for 401 responses - this is when the stored or defined login has expired.
 */
public class AuthErrorCallback implements LoginCallback {

    /**
     * The fragment supplies the context and activity for dialogs and preferences, and it is also
     * the navigator the login screen is started on.
     */
    private final BaseCartFragment fragment;
    /**
     * The context source and body are not used directly here. They are handed to
     * PurchaseConfirmationLoginFragment so that a successful login can resume this purchase.
     */
    private final CartContextSource cartContextProvider;
    private final BuyRequestBody buyRequestBody;

    public AuthErrorCallback(
            BaseCartFragment fragment,
            CartContextSource cartContextProvider,
            BuyRequestBody buyRequestBody) {

        this.fragment = fragment;
        this.cartContextProvider = cartContextProvider;
        this.buyRequestBody = buyRequestBody;
    }

    /**
     * Handles a 401, i.e. an authentication invalid response due to an expired token and the
     * request having an authorization header.
     */
    @Override
    public void onUnauthorized() {

        // The auth type is read from the stored session, not from the cart context as
        // executeBuyRequest does. Only the two registered-account types get the retry path.
        MobileShopAuthType authType = SessionManager.getAuthType(fragment.getContext());
        // For password or authorization logins the stored customer login timestamp is removed but
        // the session is kept. handleProductBuyInfo writes this same key again after a later
        // successful buy.
        if ((authType == MobileShopAuthType.USER_PASSWORD) || (authType == MobileShopAuthType.AUTHORIZATION)) {
            // notify the user about the expired login

            MobileShopPrefs.removeValue(fragment.getActivity(), MobileShopPrefKey.CUSTOMER_LOGIN_TIMESTAMP);
            AlertDialog.Builder errorDialogBuilder = ErrorDialogs.buildErrorDialog(fragment.getActivity(), new HttpResponseStatus(401));
            // The neutral button opens the purchase login screen with the captured context and
            // body, so the buy can be retried after the user logs in again.
            errorDialogBuilder.setNeutralButton(R.string.dialog_set, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    final PurchaseConfirmationLoginFragment purchaseConfirmationLoginFragment =
                            new PurchaseConfirmationLoginFragment(cartContextProvider, buyRequestBody);
                    fragment.startFragment(purchaseConfirmationLoginFragment, null);
                }
            });
            errorDialogBuilder.create().show();

            // The tracked text is the message ErrorDialogs produces for status 401, turned into a
            // String. It matches what the dialog shows.
            TrackerRegistry.getTracker().trackErrorEvent("global",
                                                  ErrorDialogs.getErrorMessage(fragment.getActivity(),
                                                                                              new HttpResponseStatus(401),
                                                                                              null)
                                                                    .toString());

        } else {
            // Case Mobile ID / Email
            if (SessionManager.getAuthType(fragment.getActivity()) != MobileShopAuthType.ANONYMOUS) {
                // Every other non-anonymous type has its session cleared. The plain dialog shown
                // next has no button to resume the purchase.
                SessionManager.clearSession(fragment.getActivity());
            }
            ErrorDialogs.buildErrorDialog(fragment.getActivity(), new HttpResponseStatus(401)).show();

            // add tracking for the error
            TrackerRegistry.getTracker().trackErrorEvent("global", ErrorDialogs.getErrorMessage(fragment.getActivity(),
                                                                                             new HttpResponseStatus(401), null).toString());
        }
    }

}
