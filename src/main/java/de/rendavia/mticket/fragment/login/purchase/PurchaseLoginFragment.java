/*
 * Shows the login step of a purchase and, once the user logs in or picks anonymous purchase,
 * prices the held TransactionCart on the backend and hands the outcome back to the caller. The
 * cart comes in through the fragment arguments, is read in onCreate and is passed to
 * CartPriceRequest.create with a mode that depends on which path started the request.
 * requestCartPrice keeps one HttpRequestTask in the cartPriceRequest field, and onStop cancels it.
 * A successful reply is put into an Intent together with the cart, delivered as RESULT_OK, and the
 * fragment pops itself off the back stack.
 */
package de.rendavia.mticket.fragment.login.purchase;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import de.rendavia.mticket.ErrorDialogs;
import de.rendavia.mticket.backend.BackendRegistry;
import de.rendavia.mticket.common.ServerTimeManager;
import de.rendavia.mticket.fragment.login.BaseLoginFragment;
import de.rendavia.mticket.helper.HttpErrorHandler;
import de.rendavia.mticket.model.cartprice.CartPriceResult;
import de.rendavia.mticket.model.cartprice.TransactionCart;
import de.rendavia.mticket.request.HttpRequestTask;
import de.rendavia.mticket.request.HttpResponseStatus;
import de.rendavia.mticket.request.cartprice.CartPriceRequest;
import de.rendavia.mticket.session.SessionManager;
import de.rendavia.mticket.tracking.TrackerRegistry;
import de.tickeos.mobile.android.R;

import app.talnolor.HttpStatusCallback;
import app.talnolor.LoginCallback;

public class PurchaseLoginFragment extends BaseLoginFragment implements LoginCallback, HttpStatusCallback {


    /**
     * Key under which the TransactionCart constructor stores the cart in the arguments, so
     * onCreate can read it back.
     */
    private static final String cartPriceArgumentKey = PurchaseLoginFragment.class.getName() + ".REQUEST_BODY";

    public static final String cartPriceResponseKey = PurchaseLoginFragment.class.getName() + ".CART_PRICE_RESPONSE";
    /**
     * Holds the same string as cartPriceArgumentKey, so the cart is stored under one name in both
     * the arguments and the result Intent. The price reply itself travels under
     * cartPriceResponseKey.
     */
    public static final String cartPriceResultKey = PurchaseLoginFragment.class.getName() + ".REQUEST_BODY";

    private HttpErrorHandler errorHandler;

    public PurchaseLoginFragment() {
        super();
    }

    /**
     * Only this constructor puts a cart into the arguments, and onCreate and onCreateView
     * dereference that cart. A fragment built with the no-argument constructor therefore needs the
     * cart supplied by other means.
     */
    public PurchaseLoginFragment(TransactionCart transactioncart) {
        this();
        initArguments().putParcelable(cartPriceArgumentKey, transactioncart);
    }

    @Override
    public void onUnauthorized() {
        // An unauthorized reply goes through the base class's wrong-login handling, as if it
        // carried status 401.
        onWrongAuth(new HttpResponseStatus(401));
    }

    @Override
    public void onStop() {
        // Cancels a cart price task that is still running when the fragment leaves the screen.
        if (cartPriceRequest != null) {
            cartPriceRequest.cancel();
        }
        super.onStop();
    }

    @Override
    public void doAnonymousPurchase() {
        // Anonymous path: the session is marked as an anonymous login and the cart as confirmed
        // anonymous before pricing, with mode 2. The login-success path uses mode 3 instead.
        SessionManager.setAnonymousLogin(getActivity(), true);
        cartPrice.getCart().setConfirmedAnonymous(true);
        requestCartPrice(2);
    }

    /**
     * The TransactionCart should hold all information about the intended transaction that we need for cart/price - no price
     */
    private TransactionCart cartPrice;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTConnectEnabled(true);

        cartPrice = getArguments().getParcelable(cartPriceArgumentKey);
        errorHandler = new HttpErrorHandler(getActivity(), getEosFragmentManager(), getCartContextProvider());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The anonymous purchase option is offered only when all three hold: the active backend
        // allows it, the server's anonymous type is not "none", and every product in the cart
        // allows it. The flag is set before the base class builds the view.
        setBuyAnonEnabled(BackendRegistry.getActiveBackend().isAnonymousPurchaseEnabled()
                && !"none".equals(ServerTimeManager.getAnonymousType(mActivity))
                && cartPrice.getCart().allProductsAnonymous());

        View theView = super.onCreateView(inflater, container, savedInstanceState);

        // Replaces whatever the base layout put into the button container with the inline login
        // button, and sends its clicks to this fragment.
        mButtonContainer.removeAllViews();
        mButtonLogin = inflater.inflate(R.layout.tickeos_button_login_inline, mButtonContainer, true).findViewById(R.id.btn_login);

        mButtonLogin.setClickable(true);
        mButtonLogin.setOnClickListener(this);


        return theView;
    }

    @Override
    public void onLoginSuccessfull(boolean loginAfterPasswordReset) {
        // After any successful login, the same cart is priced again with mode 3.
        requestCartPrice(3);
    }

    @Override
    public boolean isAuthenticationRequired() {
        return false;
    }

    @Override
    public void onStart() {
        super.onStart();
        getNavigationController().setTitle(R.string.headline_login);
    }

    // pricing

    /**
     * Requests a cart price from the backend. On success, delivers the response together with the
     * cart to the receiver.
     * On failure, displays {@link ErrorDialogs ErrorDialogs}.
     */

    private HttpRequestTask<?> cartPriceRequest;

    private void requestCartPrice(int mode) {
        setViewEnabled(false);
        updateProgressBar(true, "");

        // Only one price request is in flight at a time, because an earlier task is cancelled
        // before the new one starts.
        if (cartPriceRequest != null) {
            cartPriceRequest.cancel();
        }
        // This local variable shadows the field: it holds the request description, while the field
        // below receives the task that runs it.
        CartPriceRequest cartPriceRequest = CartPriceRequest.create(mActivity, cartPrice, mode);

        this.cartPriceRequest = new HttpRequestTask<CartPriceResult>(this, this) {
            @Override
            public void onSuccess(CartPriceResult result) {
                finishWithCartPrice(PurchaseLoginFragment.this, result);
            }

            @Override
            public void onTaskDone() {
                PurchaseLoginFragment.this.updateProgressBar(false, "");
                // The identity check stops an older task that finishes late from clearing a field
                // that now holds a newer task.
                if (PurchaseLoginFragment.this.cartPriceRequest == this) {
                    PurchaseLoginFragment.this.cartPriceRequest = null;
                }
            }
        }.execute(cartPriceRequest);
    }

    private static void finishWithCartPrice(PurchaseLoginFragment instance, CartPriceResult result) {
        Intent intent = new Intent();
        intent.putExtra(cartPriceResponseKey, result);
        intent.putExtra(cartPriceResultKey, instance.cartPrice);
        instance.deliverResult(Activity.RESULT_OK, intent);
        // The fragment pops itself right after delivering the result, so the caller regains the
        // screen with the priced cart.
        instance.getEosFragmentManager().popBackStack();
    }

    @Override
    public void onStatus(HttpResponseStatus status) {
        // The shared HTTP error handler gets the first chance. Only statuses it leaves unhandled
        // produce the generic error dialog and a "global" error event tracked with the same
        // message text.
        if (!errorHandler.handleHttpError(status)) {
            ErrorDialogs.buildErrorDialog(getActivity(), status).show();
            CharSequence errorTitle = ErrorDialogs.getErrorMessage(getActivity(), status, null);
            TrackerRegistry.getTracker().trackErrorEvent("global", errorTitle.toString());
        }
    }
}
