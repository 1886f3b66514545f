/*
 * Drives the ticket purchase for cart and checkout screens. executeBuyRequest checks the request,
 * sends the user to login or payment setup when needed and drops invalid products;
 * fireOrRefireBuyRequest then runs the buy call as an HttpRequestTask. handleProductBuyInfo routes
 * the response to app payment, browser redirect, payment form, validation error or account error
 * screens. On success it stores payment, locations, credits and guest data, then closes the buy
 * navigation. Flows that collect missing data report back through onActivityResult with the buy
 * body in an extras bundle, and retryBuyRequest enters executeBuyRequest again.
 */
package de.rendavia.mticket;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.google.android.gms.common.ConnectionResult;

import de.rendavia.mticket.model.RedirectInfo;
import de.rendavia.mticket.model.buy.BuyRequestBody;
import de.rendavia.mticket.model.buy.BuyResponse;
import de.rendavia.mticket.model.cartprice.CartProduct;
import de.rendavia.mticket.model.cartprice.TransactionCart;
import de.rendavia.mticket.model.cartprice.CartPriceResult;
import de.rendavia.mticket.model.price.ValidationError;
import de.rendavia.mticket.model.credit.CreditItem;
import de.rendavia.mticket.model.location.ShopLocation;
import de.rendavia.mticket.model.payment.PaymentMethod;
import de.rendavia.mticket.model.payment.app.PaymentApp;
import de.rendavia.mticket.model.payment.app.GooglePayApp;
import de.rendavia.mticket.model.payment.app.GooglePayInitParameters;
import de.rendavia.mticket.model.product.FormField;
import de.rendavia.mticket.model.product.ProductForm;
import de.rendavia.mticket.browser.BrowserLauncher;
import de.rendavia.mticket.buyticket.payment.DefaultPaymentStore;
import de.rendavia.mticket.buyticket.payment.PaymentParameterFragment;
import de.rendavia.mticket.buyticket.product.ProductFragment;
import de.rendavia.mticket.buyticket.productlist.ProductListFragment;
import de.rendavia.mticket.buyticket.summary.SummaryFragment;
import de.rendavia.mticket.common.ServerTimeManager;
import de.rendavia.mticket.common.LogCat;
import de.rendavia.mticket.backend.BackendRegistry;
import de.rendavia.mticket.buyticket.basecart.LocationInsertTask;
import de.rendavia.mticket.buyticket.basecart.CreditReplaceTask;
import de.rendavia.mticket.fragment.context.CartContext;
import de.rendavia.mticket.fragment.context.CartContextSource;
import de.rendavia.mticket.fragment.context.CartContextStorage;
import de.rendavia.mticket.fragment.customerdata.CustomerDataFragment;
import de.rendavia.mticket.fragment.login.purchase.PurchaseConfirmationLoginFragment;
import de.rendavia.mticket.fragment.ticketlist.TicketListTabId;
import de.rendavia.mticket.fragment.web.interaction.BrowserInteractionFragment;
import de.rendavia.mticket.googlepay.GooglePayAccessor;
import de.rendavia.mticket.model.customer.CustomerData;
import de.rendavia.mticket.fragment.PurchaseErrorHandler;
import de.rendavia.mticket.fragment.PurchaseErrorListener;
import de.rendavia.mticket.internal.TickeosLibraryInternal;
import de.rendavia.mticket.request.HttpResponseStatus;
import de.rendavia.mticket.request.HttpRequestTask;
import de.rendavia.mticket.request.buy.BuyTicketRequest;
import de.rendavia.mticket.session.MobileShopAuthType;
import de.rendavia.mticket.session.SessionManager;
import de.rendavia.mticket.sharedprefs.MobileShopPrefKey;
import de.rendavia.mticket.sharedprefs.MobileShopPrefs;
import de.rendavia.mticket.tracking.TrackingCart;
import de.rendavia.mticket.tracking.TrackerRegistry;
import de.tickeos.mobile.android.R;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Subclasses inherit the whole buy pipeline. As PurchaseErrorListener, this class is what
 * PurchaseErrorHandler calls back for cancel, retry, pre-retry, error-handling start and unhandled
 * errors.
 */
public abstract class BaseCartFragment extends BaseFragment implements PurchaseErrorListener {

    private static final String TAG = "BaseCartFragment";
    /**
     * These two saved-state keys must both be present for onViewCreated to run an interrupted
     * purchase again.
     */
    private static final String KEY_REQUEST_PENDING =  BaseCartFragment.class.getName() + ".REQUEST_PENDING";
    private static final String KEY_BUY_REQUEST_BODY = BaseCartFragment.class.getName() + ".BUY_REQUEST_BODY";
    private static final String ARG_PAGE = ProductListFragment.class.getName() + ".PAGE";
    /**
     * Argument key for a parcelled CartContextSource. When it is absent, getCartContextProvider
     * falls back to the shared CartContextStorage.
     */
    public static final String ARG_CART_CONTEXT =  BaseCartFragment.class.getName() + ".CART_CONTEXT";

    /**
     * The request codes 24 to 30 are distinct. They are passed as target-fragment or activity
     * request codes, and onActivityResult switches on them to decide whether to retry the
     * purchase.
     */
    private static final int REQUEST_BUY_CUSTOMER_DATA_MISSING = 25;
    private static final int REQUEST_PAYMENT_PARAMETER = 26;
    /**
     * Key for the parcelled BuyRequestBody inside the extras bundle that travels through the
     * customer data, payment parameter, browser and Google Pay flows. retryBuyRequest reads the
     * body back from this key.
     */
    private static final String EXTRA_BUY_BODY =  BaseCartFragment.class.getName() + ".BUY_BODY";
    private static final String EXTRA_BUY_CONTEXT = BaseCartFragment.class.getName() + ".BUY_CONTEXT";
    private static final int REQUEST_BROWSER_BUY = 24;
    public static final int REQUEST_BUY_BY_DONE_URL = 27;
    public static final int REQUEST_MOBILEPAY_PAYMENT = 28;
    public static final int REQUEST_GOOGLE_PAY = 29;
    public static final int REQUEST_FIRST_SUB = 30;

    /**
     * Handle of the current buy call. onSaveInstanceState checks it to cancel and persist a
     * running request.
     */
    private HttpRequestTask<BuyResponse> mRequestHandler;
    /**
     * The last body sent. onSaveInstanceState stores it so the request can run again when the view
     * is rebuilt.
     */
    private BuyRequestBody mBuyRequestBody;
    /**
     * Created on the first buy call and reused for every later call and retry on this fragment.
     */
    private PurchaseErrorHandler mErrorHandler;

    /**
     * A previous database task is cancelled before a new one starts, so each field tracks at most
     * one credit-replace task and one location-insert task.
     */
    private AsyncTask<?, ?, ?> mReplaceCreditsDbTask;
    private AsyncTask<?, ?, ?> mInsertLocationDbTask;

    /**
     * Set to true when a browser payment registers a done URI with the activity.
     */
    public boolean mSaveTempCartPriceResponse;

    /**
     * Empties the shared cart storage. Called after a finished or cancelled purchase.
     */
    public void clearGlobalCartContext() {
       CartContextStorage.getInstance(getContext()).clearStorage();
    }

    /**
     * Entry point before the network call. The checks run in a fixed order: products present, then
     * login, then payment init, then removal of invalid products, and only then the request. Each
     * early branch returns before mBuyRequestBody or the progress bar is touched.
     */
    public void executeBuyRequest(CartContextSource cartContextProvider, BuyRequestBody buyRequestBody) {

        // An empty product list throws instead of returning, so callers must fill the body first.
        if (buyRequestBody.getProducts().size() <= 0) {
            throw new IllegalArgumentException("Missing products in buy request");
        }

        // The auth type comes from the cart context here, while the 401 handler reads it from the
        // session.
        MobileShopAuthType authType = cartContextProvider.getCartContext().getAuthType();

        // buy request requires login if authType indicates registered user
        if( (authType == MobileShopAuthType.AUTHORIZATION || authType == MobileShopAuthType.USER_PASSWORD)
                && !SessionManager.isSessionValid(getContext())

                // or oauth session is invalid
                || (authType == MobileShopAuthType.AUTHORIZATION && !SessionManager.isSessionValid(getContext())))
        {
            // Registered users without a valid session go to the purchase login screen with the
            // same context and body, so the purchase can resume after login. Anonymous users skip
            // this check.
            PurchaseConfirmationLoginFragment purchaseConfirmationLoginFragment = new PurchaseConfirmationLoginFragment(cartContextProvider, buyRequestBody);
            startFragment(purchaseConfirmationLoginFragment, null);
            return;
        }

        // if a new paysolution is needed - init and start it and do not execute a buy request at this point
        // (pay solution will trigger a retry of this logic here).
        boolean initPaymentRequired = isPaymentInitRequired(cartContextProvider, buyRequestBody);
        // The payment flow comes back through onActivityResult with REQUEST_GOOGLE_PAY. That calls
        // retryBuyRequest, which comes back here with the payment fields added.
        if (initPaymentRequired) {
            initPayment(cartContextProvider, buyRequestBody);
            return;
        }

        // removeInvalidProducts returns how many products were dropped. Any removal stops this
        // attempt so the user sees the change before buying.
        if (buyRequestBody.removeInvalidProducts() > 0){
            TransactionCart productListProvider = cartContextProvider.getCartContext().getCartPriceRequestBody();
            // The summary price is refreshed only if products remain and a fragment tagged
            // SummaryFragment is on the stack. The tag must match the one used by
            // showSummaryFragment and handleRegularPurchase.
            if(productListProvider.getCart().hasProducts() && getEosFragmentManager().findFragmentByTag("SummaryFragment") != null) {
                SummaryFragment summaryFragment = (SummaryFragment)getEosFragmentManager().findFragmentByTag("SummaryFragment");
                summaryFragment.refreshCartPrice();
            }
            // The dialog cannot be cancelled, so the user has to confirm. Confirming pops one
            // back-stack entry.
            new AlertDialog.Builder(getContext())
                    .setTitle(R.string.dialog_buy_product_was_removed_title)
                    .setMessage(getContext().getResources().getString(R.string.dialog_buy_product_was_removed))
                        .setPositiveButton(R.string.dialog_set, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                getEosFragmentManager().popBackStack();
                            }
                        })
                    .setCancelable(false).show();
            return;
        }



        // Stored before the call so onSaveInstanceState can persist it if the fragment goes away
        // mid-request.
        mBuyRequestBody = buyRequestBody;

        CartHelper.onRequestStarted(getActivity());

        // The progress views are looked up on each call. getView() must be non-null, so this path
        // needs a created view.
        mProgressbarHorizontal = getView().findViewById(R.id.progressbar_horizontal);
        mProgressbarText = getView().findViewById(R.id.progressbar_text);
        updateProgressBar(true, getString(R.string.dialog_progress_wait_purchase));

        // Retries from PurchaseErrorHandler call fireOrRefireBuyRequest directly. They skip the
        // checks and progress setup above, and onPrePurchaseRetry repeats that setup instead.
        fireOrRefireBuyRequest(cartContextProvider, buyRequestBody);
    }

    /**
     * Builds and starts one buy call. It can be called repeatedly for retries, and each call
     * replaces mRequestHandler and mBuyRequestBody.
     */
    public void fireOrRefireBuyRequest(final CartContextSource cartContextProvider, final BuyRequestBody buyRequestBody) {

        LogCat.i(TAG, "fireOrRefireBuyRequest() ");

        // Store buy request body required for retries.
        mBuyRequestBody = buyRequestBody;

        // Hook for subclasses.
        onPreRequest();

        // Wrap the request call into a request task and execute it to do the actual request.
        final BuyTicketRequest requestTask = new BuyTicketRequest(getActivity(), buyRequestBody);

        // Define additional auth error handling (starting the login fragment if required).
        AuthErrorCallback authErrorCallback = new AuthErrorCallback(this, cartContextProvider, buyRequestBody);

        // Because the handler is created only once, later calls keep the context source given on
        // the first call, even if a different one is passed now.
        if (mErrorHandler == null) {
            mErrorHandler = new PurchaseErrorHandler(getActivity(), cartContextProvider, this);
        }

        // Create request handler, providing the callbacks to handle the call and to manage the progress dialog.
        mRequestHandler = new HttpRequestTask<BuyResponse>(authErrorCallback, status -> mErrorHandler.handleError(status, buyRequestBody)) {

            // Successful responses are handed to handleProductBuyInfo, which also resets request
            // state and the progress bar itself.
            @Override
            public void onSuccess(BuyResponse response) {
                BuyResponse buyResponse = (BuyResponse) response;
                handleProductBuyInfo(buyRequestBody, buyResponse);
            }

            public void onAuthenticationRequired() {
                /**
                 * The authentication check happens in {@link #executeBuyRequest} so this shouldn't
                 * happen if the fragment is not in a bad state e.g paused
                 **/
                final PurchaseConfirmationLoginFragment purchaseConfirmationLoginFragment = new PurchaseConfirmationLoginFragment(cartContextProvider, buyRequestBody);
                startFragment(purchaseConfirmationLoginFragment, null);
            }

            // Ends the attempt by clearing request state and the progress bar, then calls the
            // onPostRequest hook. This pairs with onRequestStarted and onPreRequest at the start.
            @Override
            public void onTaskDone() {
                CartHelper.onRequestFinished(getActivity());
                updateProgressBar(false, "");
                onPostRequest();
            }

            // Sends errors with the body to the shared error handler, as the lambda given to the
            // constructor does.
            public void onError(HttpResponseStatus responseStatus, BuyRequestBody buyRequestBody) {
                mErrorHandler.handleError(responseStatus, buyRequestBody);
            }
        }.execute(requestTask);
    }

    /**
     * Empty hook for subclasses. It runs before every attempt, including retries through
     * onPrePurchaseRetry.
     */
    public void onPreRequest() {
    }

    /**
     * Empty hook for subclasses, run from onTaskDone after each attempt.
     */
    public void onPostRequest() {
    }

    /**
     * Dispatches a buy response in a fixed priority: app payment, browser redirect, payment
     * object, product errors, general errors, account errors, and otherwise order completion. Only
     * the first matching branch runs.
     */
    public void handleProductBuyInfo(BuyRequestBody buyRequestBody, BuyResponse buyResponse) {

        CartHelper.onRequestFinished(getActivity());
        updateProgressBar(false, "");

        // If it is no order confirmation, update the login expiry date.
        if (!buyResponse.hasBrowser() && !buyResponse.hasApp()) {
            // When no app or browser step follows, the login timestamp is refreshed with the
            // current time. The 401 handler removes this same key.
            MobileShopPrefs.saveEncryptedString(getActivity(), MobileShopPrefKey.CUSTOMER_LOGIN_TIMESTAMP, String.valueOf(System.currentTimeMillis()));

        }

        if (buyResponse.hasApp()) {

            PaymentApp appData = buyResponse.getApp();
            handleAppData(appData, buyResponse);
        } else if (buyResponse.hasBrowser()) {

            handleBrowserData(buyResponse.getBrowser(), buyRequestBody);

        } else if (buyResponse.getPaymentObject() != null) {

            PaymentMethod payment = buyResponse.getPaymentObject();
            addPayment(payment, buyRequestBody);

        } else if (buyResponse.hasProductErrors()) {

            // The product errors are copied into a new list before they are handed to the summary
            // or product screen.
            final ArrayList<ValidationError> referencedErrors = new ArrayList<>();
            referencedErrors.addAll(buyResponse.getProductErrors());

            CartContextSource cartContextProvider = getCartContextProvider();



            // A persistent cart context shows the errors on the summary screen; otherwise they go
            // back to the product screen.
            if (cartContextProvider.isPersistent()) {
                handleRegularPurchase(referencedErrors);
            } else {
                handleQuickCheckout(referencedErrors);
            }

        } else if (buyResponse.hasErrors()) {

            handleProductErrors(buyResponse);

        } else if (buyResponse.hasAccountErrors()) {

            handleAccountErrors(buyRequestBody, buyResponse);

        } else {
            /*
             * error handling when no issue codes are available
             *  1. validity start is available -> proceed normal process
             *  2. sale was recorded -> proceed normal process
             *  3. validity start is not returned but sale was recorded -> show an error dialog to
             *     the customer and track it
             *  4. validity start is not returned but also sale was not recorded -> error dialog and tracking
             */
            boolean validityAvailable = false;
            // Success needs only a non-null order: buyByCodeSuccessful is true whenever the order
            // exists, and validityAvailable is also true when the order has tickets. For example,
            // an order without tickets gives false and true, so the purchase still completes and
            // notifyPurchaseFinished receives true and false.
            boolean buyByCodeSuccessful = false;
            if (buyResponse.getOrder() != null && buyResponse.getOrder().hasTickets()) {
                validityAvailable = true;
            }
            buyByCodeSuccessful = buyResponse.getOrder() != null;

            // if validity or success by status code is available, proceed normal
            if (validityAvailable || buyByCodeSuccessful) {

                // The steps below read the body and the cart context, so they run before
                // clearGlobalCartContext wipes the shared storage.
                trackPurchaseFinished(buyRequestBody);

                // Store payment locally.
                storePaymentLocally();

                // save Location to db
                saveLocation(buyRequestBody);

                // save user data of anonymous purchases
                handleAnonymousPurchase(buyRequestBody);

                // saving pending tickets for determining correct tab, when changing to tickets view.
                choseTabToShowFromTicketValidityBegin(buyResponse);

                clearGlobalCartContext();

                // Close out the summary and buy navigation.
                mActivity.getEosFragmentManager().closeBuyNavigation();

                // The first argument is true on this branch; the second says whether tickets came
                // back.
                TickeosLibraryInternal.notifyPurchaseFinished(validityAvailable || buyByCodeSuccessful, validityAvailable);

            } else { // else error dialog and tracking

                // With no order and no error codes, the response is reported as an unknown error.
                handleUnknownError();
            }
        }
    }

    /**
     * When the order has tickets, stores the valid-tickets tab as the last active one. It then
     * replaces stored credits with those in the response. Both steps are skipped without an
     * activity.
     */
    private void choseTabToShowFromTicketValidityBegin(BuyResponse buyResponse) {

    // chose the needed tab

        if(getActivity() == null) { return; }

        final TicketListTabId ticketListTabId;
        if ( buyResponse.getOrder() != null && buyResponse.getOrder().hasTickets() ) {
            ticketListTabId = TicketListTabId.VALID;
            MobileShopPrefs.saveEncryptedString( getActivity(), MobileShopPrefKey.LAST_ACTIVE_TAB, String.valueOf( ticketListTabId.toInt() ) );
        }

        replaceCredits(buyResponse.getCredits());


    }

    /**
     * Collects every location, destination and via stop of the purchased products and gives each a
     * distinct id. Ids count down from the server time in milliseconds, and the list is inserted
     * by a background task.
     */
    private void saveLocation(BuyRequestBody buyRequestBody) {
        ArrayList<CartProduct> items;

        if (getActivity() == null) {
            return;
        }
        // Example: with server time 1000 and one product having a location, a destination and two
        // vias, the ids become 1000, 999, 998 and 997.
        long currentId = ServerTimeManager.getServerTimeMillis();

        items = new ArrayList<>(buyRequestBody.getProductList());

        ArrayList<ShopLocation> locationList = new ArrayList<>();

        for (CartProduct item : items){
            ArrayList<ShopLocation> singleItemList = new ArrayList<>();
            // A null product throws NullPointerException here and stops the whole save.
            Objects.requireNonNull(item);
            if (item.getLocation() != null)
            {
                singleItemList.add((item.getLocation()));
            }
            if (item.getDestination() != null){
                singleItemList.add(item.getDestination());
            }
            if (item.getVia() != null && item.getVia().size() > 0){
                singleItemList.addAll(item.getVia());
            }

            // Null entries are skipped and do not use up an id.
            for (ShopLocation i : singleItemList) {
                if (i != null) {
                    i.setId(String.valueOf(currentId));
                    locationList.add(i);
                    currentId --;
                }
            }
        }
        insertLocations(locationList);
    }

    /**
     * Shows and tracks the error text that ErrorDialogs produces for status -1, in the same way as
     * the 401 handling.
     */
    private void handleUnknownError() {
        ErrorDialogs.buildErrorDialog(getActivity(), new HttpResponseStatus(-1)).show();
        // add tracking for unknown error
        TrackerRegistry.getTracker().trackErrorEvent("global",
                ErrorDialogs.getErrorMessage(getActivity(), new HttpResponseStatus(-1),
                null).toString());
    }

    /**
     * Handles one of the customer account related errors, that possibly can be fixed by an user input.
     */
    private void handleAccountErrors(BuyRequestBody buyRequestBody, BuyResponse buyResponse) {

        // The customer data screen is prefilled with the server's customer record and told which
        // fields are missing. Its RESULT_OK comes back as REQUEST_BUY_CUSTOMER_DATA_MISSING with
        // the extras, and that retries the buy.
        CustomerData customerData = new CustomerData(buyResponse.getCustomer());
        ArrayList requiredFields = new ArrayList<>(buyResponse.getMissingCustomerFields());
        final CustomerDataFragment customerDataFragment = new CustomerDataFragment(requiredFields, customerData);
        customerDataFragment.setTargetFragment(BaseCartFragment.this, REQUEST_BUY_CUSTOMER_DATA_MISSING);
        Bundle extras = new Bundle();
        putBuyData(buyRequestBody, extras);
        customerDataFragment.initArguments().putParcelable(EXTRA_EXTRAS, extras);
        startFragment(customerDataFragment, null);
    }

    /**
     * Handles Cart-Item-related errors, that possibly can be fixed by an user input.
     */
    private void handleProductErrors(BuyResponse buyResponse) {

        // Acts only when a product screen is on the back stack; otherwise the errors are not shown
        // anywhere.
        Fragment productOnStack = mActivity.getEosFragmentManager().findFragmentByTag(ProductFragment.class.getSimpleName());

        if (productOnStack != null) {

            ProductFragment productFragment = (ProductFragment) productOnStack;

            // Start the product fragment
            mActivity.getEosFragmentManager().popBackStackTo(ProductFragment.class.getSimpleName(), 0);
            // The errors are applied to the existing instance after the stack is popped back to
            // it.
            productFragment.setPriceErrors(buyResponse.getErrors());
        }

    }

    /**
     * Handles Errors do to a quick checkout
     */
    private void handleQuickCheckout(ArrayList<ValidationError> referencedErrors) {

        // Add the product fragment underneath to navigate back if something changes.
        Fragment productOnStack = getEosFragmentManager().findFragmentByTag(ProductFragment.class.getSimpleName());

        // The errors are set even when the screen is visible. The stack is popped only when the
        // screen is hidden.
        if (productOnStack != null) {

            ProductFragment productFragment = (ProductFragment) productOnStack;
            productFragment.setPriceErrors(referencedErrors);

            // do not jump back if we are already in the product fragment,
            // if not lets jump to it...
            if (productFragment.isVisible()) {
                return;
            }

            getEosFragmentManager().popBackStackTo(ProductFragment.class.getSimpleName(), 0);

        }
    }

    /**
     * Handles Errors do to a regular order
     */
    private void handleRegularPurchase(ArrayList<ValidationError> referencedErrors) {
        // The lookup tag is the simple class name, which is the same "SummaryFragment" string used
        // for startFragment below.
        Fragment summaryOnStack = mActivity.getEosFragmentManager().findFragmentByTag(SummaryFragment.class.getSimpleName());


        if (summaryOnStack != null) {
            SummaryFragment summaryFragment = (SummaryFragment) summaryOnStack;
            // applies mPendingItems
            summaryFragment.setPendingPrices(referencedErrors);

            // Add fragment to top.
            if (summaryFragment.isVisible() ) {
                // A visible summary applies the pending prices at once. A hidden one is brought
                // back by popping the stack, with the prices still pending.
                summaryFragment.applyPendingPrices();
            } else {
                mActivity.getEosFragmentManager().popBackStackTo(SummaryFragment.class.getSimpleName(), 0);
            }
        } else {
            LogCat.w(TAG, "handleProductBuyInfo: summary fragment not found to display errors");
            // Without a summary on the stack, a new one is started carrying the pending errors.
            SummaryFragment fragment = new SummaryFragment();
            // applies mPendingItems
            fragment.setPendingPrices(referencedErrors);
            startFragment(fragment, "SummaryFragment");
        }
    }

    /**
     * Shows the error message from the mobile payment result in a plain dialog and tracks that
     * same text.
     */
    public void onMobilePayResultFailure(int errorCode, String errorMessage, String errorCategory) {
        AlertDialog.Builder builder = ErrorDialogs.createBuilder(getContext());
        AlertDialog dialog = builder.setMessage(errorMessage).create();
        dialog.show();

        TrackerRegistry.getTracker().trackErrorEvent("global", errorMessage);
    }

    public void onMobilePayResultCancel() {
        // nothing to do here for now
    }

    /**
     * Only the intent's extras bundle is used. It must carry the buy body under EXTRA_BUY_BODY for
     * retryBuyRequest.
     */
    public void onMobilePayResultSuccess(final String orderId, final String orderAmount,
            final String orderCurrency, final BigDecimal payMethodDetails, final Intent intent) {

        // retry the buy request with the data stored in the intent
        Bundle extras = intent.getParcelableExtra(EXTRA_EXTRAS);
        retryBuyRequest(extras);
    }

    /**
     * Cancellation from the error handler unwinds everything: progress, request state, the library
     * notification, the shared cart and the buy navigation.
     */
    @Override
    public void onPurchaseCanceled() {

        updateProgressBar(false, "");
        CartHelper.onRequestFinished(getActivity());
        TickeosLibraryInternal.notifyPurchaseInterrupted();
        clearGlobalCartContext();
        mActivity.getEosFragmentManager().closeBuyNavigation();

    }

    /**
     * Retries go straight to the call and skip executeBuyRequest's checks.
     */
    @Override
    public void onExecutePurchaseRetry(CartContextSource cartContextProvider, BuyRequestBody buyRequestBody) {
        fireOrRefireBuyRequest(cartContextProvider, buyRequestBody);
    }

    /**
     * Restores the progress state that executeBuyRequest would set, then runs the pre-request
     * hook, before a retry fires.
     */
    @Override
    public void onPrePurchaseRetry() {

        CartHelper.onRequestStarted(getActivity());
        updateProgressBar(true, getString(R.string.dialog_progress_wait_purchase));
        onPreRequest();

    }

    /**
     * Re-enables navigation and stops progress while the error handler shows its own UI.
     */
    @Override
    public void onStartingErrorHandling() {
        getNavigationController().setEnabled(true);
        updateProgressBar(false, "");
        CartHelper.onRequestFinished(getActivity());
    }

    /**
     * Errors the handler does not cover are passed on to onError.
     */
    @Override
    public void onUnhandledError(HttpResponseStatus status) {
        onError(status);
    }

    /**
     * Starts Google Pay only when the app id is google_pay, Play services report SUCCESS and the
     * accessor is ready. It charges the cart total from the context's price response, and the
     * result comes back as REQUEST_GOOGLE_PAY. Any other app id leads to no action here.
     */
    public void handleAppData(PaymentApp appData, BuyResponse buyResponse) {
        if (!"mobile_pay".equals(appData.getId()) && "google_pay".equals(appData.getId())
                && GooglePayAccessor.getGooglePlayAvailability(getContext()) == ConnectionResult.SUCCESS
                && GooglePayAccessor.getInstance(getContext()).isReady()) {
            GooglePayAccessor.getInstance(getContext()).requestPayment(
                    getActivity(), ((GooglePayApp) appData).getParameters(),
                    REQUEST_GOOGLE_PAY,
                    getCartPriceResponse().getCart().getTotalPrice());
        }
    }

    /**
     * There are two browser modes. Type "browser" opens an external browser and, if the body has a
     * done URI, registers it with the activity together with this fragment,
     * REQUEST_BUY_BY_DONE_URL and the extras. Any other type opens an in-app
     * BrowserInteractionFragment with done and cancel URLs.
     */
    public void handleBrowserData(RedirectInfo browserData, BuyRequestBody requestBody) {
        Bundle extras = new Bundle();
        putBuyData(requestBody, extras);
        if ("browser".equals(browserData.getType())) {
            if (browserData.getHint() != null) {
                CartHelper.showHint(getContext(), browserData.getHint());
            }
            Uri doneUri = requestBody.getDoneUri();
            if (doneUri != null) {
                mActivity.putBrowserData(doneUri, this, REQUEST_BUY_BY_DONE_URL, extras);
                mSaveTempCartPriceResponse = true;
            }
            BrowserLauncher.open(mActivity, Uri.parse(browserData.getRedirectUrl()));
        } else {
            // generateRedirectUrl receives REQUEST_BROWSER_BUY, while the in-app browser's target
            // request code is REQUEST_BUY_BY_DONE_URL.
            Uri redirectUri = mActivity.generateRedirectUrl(browserData, this, REQUEST_BROWSER_BUY, requestBody);
            String title = getString(R.string.headline_payment_list);
            BrowserInteractionFragment browserFragment = new BrowserInteractionFragment(redirectUri.toString(),
                    browserData.getDoneUrl(), browserData.getCancelUrl(), title, true);
            browserFragment.initArguments().putParcelable(EXTRA_EXTRAS, extras);
            browserFragment.setTargetFragment(this, REQUEST_BUY_BY_DONE_URL);
            mActivity.getEosFragmentManager().addFragment(browserFragment, null, 0, null, true,
                    "BrowserInteractionFragment", -1);
        }
    }

    /**
     * There are three cases: opened from a summary, pop back to it; a summary is on the stack, pop
     * to it; otherwise add a new one tagged SummaryFragment.
     */
    public void showSummaryFragment() {
        if (getTargetFragment() instanceof SummaryFragment) {
            getEosFragmentManager().popBackStack();
        } else if (mActivity.getEosFragmentManager().findFragmentByTag("SummaryFragment") != null) {
            mActivity.getEosFragmentManager().popBackStackTo("SummaryFragment", 0);
        } else {
            mActivity.getEosFragmentManager().addFragment(new SummaryFragment(), null, 0, null, true, "SummaryFragment", -1);
        }
    }

    /**
     * Arguments take precedence over the shared storage, so a fragment started with
     * ARG_CART_CONTEXT works on its own context instead of the global cart.
     */
    public CartContextSource getCartContextProvider() {
        if (getArguments() != null
                && getArguments().containsKey(ARG_CART_CONTEXT)) {
            return getArguments().getParcelable(ARG_CART_CONTEXT);
        } else {
            return CartContextStorage.getInstance(getContext());
        }
    }

    /**
     * Returns the payment of the current cart context.
     *
     * @return payment or null if there is no cart context
     */
    public PaymentMethod getPayment() {
        CartContextSource cartContextProvider = getCartContextProvider();
        if (cartContextProvider == null) {
            return null;
        }
        return cartContextProvider.getCartContext().getPayment();
    }

    /**
     * @param cartContextProvider
     * @param buyRequestBody body whose filled payment fields are checked
     * @return true if payment need to be initialized
     */
    public boolean isPaymentInitRequired(CartContextSource cartContextProvider, BuyRequestBody buyRequestBody) {
        // Returns true only for logpay_wallet_google_pay when some field of its layout blocks is
        // missing or null in the body's payment map. No payment, or any other type, needs no init.
        // Example: with fields a and b and a map holding only a, the result is true.
        PaymentMethod payment = cartContextProvider.getCartContext().getPayment();
        Map filledPaymentFields = buyRequestBody.getPaymentMethod();

        LogCat.v(TAG, "isPaymentInitRequired payment=" + payment + " filledPaymentFields=" + filledPaymentFields);

        if (payment == null) {
            // user skipped optional payment
            return false;
        } else {
            if ("logpay_wallet_google_pay".equals(payment.getType())) {

                // check that all fields are also set in request parameters
                for (ProductForm section : payment.getLayoutBlocks()) {
                    for (FormField field : section.getFields()) {
                        if (!filledPaymentFields.containsKey(field.getName())
                                || filledPaymentFields.get(field.getName()) == null) {
                            return true;
                        }
                    }
                }
                return false;
            }
            // else some unsupported payment type - intentionally fall through
        }
        return false;
    }

    private MobileShopAuthType getCartAuthType() {
        CartContextSource cartContextProvider = getCartContextProvider();
        if (cartContextProvider == null) {
            return null;
        }
        return cartContextProvider.getCartContext().getAuthType();
    }

    public TransactionCart getCartPriceRequestBody() {
        CartContextSource cartContextProvider = getCartContextProvider();
        if (cartContextProvider == null) {
            return null;
        }
        return cartContextProvider.getCartContext().getCartPriceRequestBody();
    }

    public CartContext getGlobalCartContext() {
        return CartContextStorage.getInstance(getContext()).getCartContext();
    }

    private CartPriceResult getCartPriceResponse() {
        CartContextSource cartContextProvider = getCartContextProvider();
        if (cartContextProvider == null) {
            return null;
        }
        return cartContextProvider.getCartContext().getCartPriceResponse();
    }

    /**
     * These setters call getCartContextProvider and need it to return non-null, unlike the getters
     * above, which check for null.
     */
    private void setCartPriceResponse(CartPriceResult cartPriceResponse) {
        getCartContextProvider().getCartContext().setCartPriceResponse(cartPriceResponse, getContext());
    }

    private void setCartPriceRequestBody(TransactionCart cartPriceRequestBody) {
        getCartContextProvider().getCartContext().setCartPriceRequestBody(cartPriceRequestBody);
    }

    private void setCartAuthType(MobileShopAuthType authType) {
        getCartContextProvider().getCartContext().setAuthType(authType);
    }

    private void setPayment(PaymentMethod payment) {
        getCartContextProvider().getCartContext().setPayment(payment);
    }

    /**
     * Checks the Google Pay wallet setup and requests payment for the cart total; the result comes
     * back as REQUEST_GOOGLE_PAY. Other payment types do nothing, which matches
     * isPaymentInitRequired.
     */
    public void initPayment(CartContextSource cartContextProvider, BuyRequestBody buyRequestBody) {
        PaymentMethod payment = cartContextProvider.getCartContext().getPayment();
        // The cart price response is read before the type is checked, so it must be present in the
        // context for every payment type.
        BigDecimal totalPriceToPay = cartContextProvider.getCartContext().getCartPriceResponse().getCart().getTotalPrice();

        if (payment != null && "logpay_wallet_google_pay".equals(payment.getType())) {
            if (payment.getInitParameters() == null) {
                String errorMessage = getString(R.string.tickeos_payment_failed_googlepay);
                ErrorDialogs.createBuilder(getContext()).setMessage(errorMessage).show();
                TrackerRegistry.getTracker().trackErrorEvent("global", errorMessage);
                return;
            }

            // The cast assumes app data of a Google Pay wallet payment is always GooglePayInitParameters.
            GooglePayInitParameters googlePayData = (GooglePayInitParameters) payment.getInitParameters();
            // The request is refused when Play services are not SUCCESS, no card network is
            // supported or the accessor is not ready. The message is shown and tracked, and no
            // request is made.
            if (GooglePayAccessor.getGooglePlayAvailability(getContext()) != ConnectionResult.SUCCESS
                    || googlePayData.getSupportedCardNetworks().size() <= 0
                    || !GooglePayAccessor.getInstance(getContext()).isReady()) {
                String errorMessage = getString(R.string.tickeos_payment_failed_googlepay);
                ErrorDialogs.createBuilder(getContext()).setMessage(errorMessage).show();
                TrackerRegistry.getTracker().trackErrorEvent("global", errorMessage);
                return;
            }
            GooglePayAccessor.getInstance(getContext()).requestPayment(
                    getActivity(), googlePayData,
                    REQUEST_GOOGLE_PAY,
                    totalPriceToPay);
            return;
        }
    }

    /**
     * Every buy flow uses this to put the body into its extras bundle under EXTRA_BUY_BODY, which
     * is where retryBuyRequest reads it.
     */
    public void putBuyData(BuyRequestBody buyRequestBody, Bundle bundle) {
        bundle.putParcelable(EXTRA_BUY_BODY, buyRequestBody);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogCat.v(TAG, "onCreate() this=" + this);
        // Turns on the options menu so onPrepareOptionsMenu can show the cart item.
        setHasOptionsMenu(true);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs a purchase interrupted in onSaveInstanceState again. It goes through all of
        // executeBuyRequest's checks with the current context source.
        if (savedInstanceState != null
                && savedInstanceState.getBoolean(KEY_REQUEST_PENDING, false)
                && savedInstanceState.containsKey(KEY_BUY_REQUEST_BODY)) {
            BuyRequestBody buyRequestBody = savedInstanceState.getParcelable(KEY_BUY_REQUEST_BODY);
            executeBuyRequest(getCartContextProvider(), buyRequestBody);
        }

    }

    @Override
    public void onPause() {
        // Saves the shared cart context whenever the fragment pauses, even when arguments supply a
        // different context.
        CartContextStorage.getInstance(getContext()).saveCartContext();
        super.onPause();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

        // Check if a request is currently running and the local reference is still valid.
        if (mRequestHandler != null && mRequestHandler.isRunning()) {

            // Disconnect the request from this fragment.
            mRequestHandler.cancel();

            // Save the request body
            outState.putBoolean(KEY_REQUEST_PENDING, true);
            // Only a running request is saved. The cancelled call is done again from this body in
            // onViewCreated.
            outState.putParcelable(KEY_BUY_REQUEST_BODY, mBuyRequestBody);
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final int itemId = item.getItemId();

        if (itemId == R.id.action_cart) {
            showSummaryFragment();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onStart() {
        super.onStart();
        // invalidate the options menu here again to ensure correct state after rotation etc.
        if (getGlobalCartContext().getCartPriceRequestBody() != null) {
            // The menu is rebuilt only when the shared cart has a request body, so
            // onPrepareOptionsMenu can update the cart badge.
            getActivity().invalidateOptionsMenu();
        }
    }

    @SuppressLint("ResourceType")
    @Override
    public void onPrepareOptionsMenu(Menu menu) {

        final MenuItem cartItem = menu.findItem(R.id.action_cart);
        if (cartItem != null) {

            TransactionCart productListProvider = getGlobalCartContext().getCartPriceRequestBody();
            // The cart icon shows only when the backend's cart is enabled, the session is valid
            // and the shared cart holds products or vouchers. A cart with only vouchers shows the
            // icon without setting the count text.
            if (BackendRegistry.getActiveBackend().isCartEnabled() && SessionManager.isSessionValid(getActivity())
                    && productListProvider != null
                    && (!productListProvider.getCart().getProducts().isEmpty() || productListProvider.getCart().hasVouchers())) {
                View itemView = cartItem.getActionView();
                TextView cartQuantity = itemView.findViewById(R.id.tickeos_menu_item_cart_quantity);

                if (cartQuantity != null) {
                    if (!productListProvider.getCart().getProducts().isEmpty()) {
                        cartQuantity.setText(String.valueOf(productListProvider.getCart().getProducts().size()));
                        itemView.setContentDescription(getContext().getResources()
                                .getQuantityString(R.plurals.tickeos_talkback_cart_menu, productListProvider.getCart().getProducts().size(),
                                        productListProvider.getCart().getProducts().size()));
                    }
                }
                // Clicks on the action view are passed to onOptionsItemSelected, which opens the
                // summary.
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onOptionsItemSelected(cartItem);
                    }
                });
                cartItem.setVisible(true);
            } else {
                cartItem.setVisible(false);
            }
        }
        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Each code comes from a flow started earlier in this class. Most retry only on RESULT_OK
        // and read the buy body from the extras bundle.
        switch (requestCode) {
            case REQUEST_BUY_CUSTOMER_DATA_MISSING:
                if (resultCode == Activity.RESULT_OK) {
                    Bundle extras = data.getParcelableExtra(EXTRA_EXTRAS);

                    retryBuyRequest(extras);
                }
                break;
            case REQUEST_PAYMENT_PARAMETER:
                if (resultCode == Activity.RESULT_OK) {
                    Bundle extras = data.getParcelableExtra(EXTRA_EXTRAS);
                    retryBuyRequest(extras);
                }
                break;
            case REQUEST_BROWSER_BUY:
                if (resultCode == Activity.RESULT_OK) {
                    Bundle buyBundle = data.getParcelableExtra(EXTRA_EXTRAS);
                    retryBuyRequest(buyBundle);
                }
                break;
            // The done URI is released from the activity for any result, before RESULT_OK is
            // checked.
            case REQUEST_BUY_BY_DONE_URL:
                // free the stored browserdata obj from tickeos-activity
                mActivity.removeDoneUri(data);
                if (resultCode == Activity.RESULT_OK) {
                    // Check if tickeos_activity has stored BuyRequestBody.
                    Bundle extraBundle = data.getParcelableExtra(EXTRA_EXTRAS);
                    // A bundle the activity stored under EXTRA_BUY_DATA takes precedence over the
                    // intent's extras.
                    if (data.getBundleExtra(TickeosActivity.EXTRA_BUY_DATA) != null) {
                        extraBundle = data.getBundleExtra(TickeosActivity.EXTRA_BUY_DATA);
                    }
                    retryBuyRequest(extraBundle);
                }
                break;
            case REQUEST_MOBILEPAY_PAYMENT: {
                // Nothing is done for this code here.
                break;
            }
            // Retries only when Play services are available and the accessor accepts the result.
            case REQUEST_GOOGLE_PAY: {
                // Start a new buy request.
                if (GooglePayAccessor.getGooglePlayAvailability(getContext()) == ConnectionResult.SUCCESS
                        &&  GooglePayAccessor.getInstance(getContext()).handleActivityResult(resultCode, data)) {
                    Bundle buyBundle = data.getParcelableExtra(EXTRA_EXTRAS);
                    retryBuyRequest(buyBundle);
                }
                break;
            }
            default:
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

    /**
     * Rebuilds the payment fields from the current context's payment, merges them into the saved
     * body, then runs the full executeBuyRequest path again. extras must be non-null and hold a
     * body under EXTRA_BUY_BODY.
     */
    private void retryBuyRequest(Bundle extras) {
        BuyRequestBody buyRequestBody = extras.getParcelable(EXTRA_BUY_BODY);

        // add the fields of the current payment
        HashMap<String, String> paymentFieldsMap = new HashMap<>(3);
        CartHelper.addPaymentFields(mActivity, getCartContextProvider().getCartContext().getPayment(), paymentFieldsMap);
        buyRequestBody.addPaymentMethods(paymentFieldsMap);

        executeBuyRequest(getCartContextProvider(), buyRequestBody);
    }

    /**
     * Tracking is skipped when the fragment has no context.
     */
    private void trackPurchaseFinished(BuyRequestBody buyRequestBody) {
        if (getContext() != null) {
            TrackerRegistry.getTracker().trackSaleEvent(
                    getString(R.string.tickeos_tracking_sale_event_purchase_finished),
                    TrackingCart.getTrackingCartFromCart(buyRequestBody, getContext()));
        }
    }

    /**
     * Uses the application context, so the background task holds no reference to the activity.
     */
    private void replaceCredits(List<CreditItem> credits) {
        if (mReplaceCreditsDbTask != null) {
            mReplaceCreditsDbTask.cancel(true);
        }
        if (getContext() != null) {
            mReplaceCreditsDbTask = new CreditReplaceTask(
                    getContext().getApplicationContext(), credits).execute();
        }
    }

    private void insertLocations(List<ShopLocation> locations) {
        if (mInsertLocationDbTask != null) {
            mInsertLocationDbTask.cancel(true);
        }
        if (getContext() != null) {
            mInsertLocationDbTask = new LocationInsertTask(
                    getContext().getApplicationContext(), locations).execute();
        }
    }

    /**
     * Only payments with an additional step act here. Those with a form get the parameter screen;
     * those without show an unknown-error dialog that is also tracked.
     */
    private void addPayment(PaymentMethod payment, BuyRequestBody requestBody) {

        if (!payment.hasAdditionalStep()) {
            return;
        }

        if (payment.hasForm()) {

            showPaymentParameterFragment(payment, requestBody);

        } else {
            final String errorMessage = getString(R.string.error_unknown_error_occured);
            ErrorDialogs.createBuilder(getContext()).setMessage(errorMessage).show();
            TrackerRegistry.getTracker().trackErrorEvent("global", errorMessage);
        }
    }

    private void showPaymentParameterFragment(PaymentMethod payment, BuyRequestBody requestBody) {

        // This screen always marks the payment as essential. Its result comes back as
        // REQUEST_PAYMENT_PARAMETER and triggers a retry.
        boolean isPaymentEssential = true;
        PaymentParameterFragment paymentParameterFragment = new PaymentParameterFragment(payment, false, isPaymentEssential, requestBody);
        Bundle extras = new Bundle();
        putBuyData(requestBody, extras);
        paymentParameterFragment.initArguments().putParcelable(EXTRA_EXTRAS, extras);
        paymentParameterFragment.setTargetFragment(BaseCartFragment.this, REQUEST_PAYMENT_PARAMETER);
        getEosFragmentManager().addFragment(paymentParameterFragment, null, 0, null, true,
                PaymentParameterFragment.class.getSimpleName(), -1);

    }

    /**
     * Saves guest checkout data for prefill only when the backend allows guest checkout and
     * prefill and the session is anonymous.
     */
    private void handleAnonymousPurchase(BuyRequestBody buyRequestBody) {
        if (!BackendRegistry.getActiveBackend().isGuestCheckout() || !BackendRegistry.getActiveBackend().isPrefillCustomerDataGuestCheckout()
                || SessionManager.getAuthType(getContext()) != MobileShopAuthType.ANONYMOUS) {
            return;
        }
        Map<String, String> filledFields = buyRequestBody.getCustomer();
        // only handle if required fields are supplied
        if (filledFields.size() < 1) {
            return;
        }
        JSONObject fieldsObject = new JSONObject(filledFields);
        boolean preFillEnabled = false;
        try {
            final MobileShopPrefKey key = MobileShopPrefKey.UNREGISTERED_CUSTOMER_CHECKBOX_PREFILL_PERSONALDATA;
            // The opt-in flag is read from the customer map itself. JSONObject.getBoolean accepts
            // a boolean or the strings true or false; a missing or other value throws, the
            // exception is printed, and prefill stays off.
            preFillEnabled = fieldsObject.getBoolean("UNREGISTERED_CUSTOMER_CHECKBOX_PREFILL_PERSONALDATA");

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Opting in stores every customer field as JSON, the flag included. Opting out stores
        // false and clears the saved fields.
        if (preFillEnabled) {
            MobileShopPrefs.saveEncryptedString(getContext(), MobileShopPrefKey.UNREGISTERED_CUSTOMER_CHECKBOX_PREFILL_PERSONALDATA, String.valueOf(true));
            MobileShopPrefs.saveEncryptedString(getContext(), MobileShopPrefKey.UNREGISTERED_CUSTOMER_FIELDS_FOR_PREFILL, fieldsObject.toString());
        } else {
            MobileShopPrefs.saveEncryptedString(getContext(), MobileShopPrefKey.UNREGISTERED_CUSTOMER_CHECKBOX_PREFILL_PERSONALDATA, String.valueOf(false));
            MobileShopPrefs.saveEncryptedString(getContext(), MobileShopPrefKey.UNREGISTERED_CUSTOMER_FIELDS_FOR_PREFILL, null);
        }
    }

    private void storePaymentLocally() {

        // getPayment may read the shared storage, so this runs before clearGlobalCartContext.
        PaymentMethod payment = getPayment();
        if (payment != null) {
            new DefaultPaymentStore(getContext()).setDefaultPayment(payment.getId());
        }
    }

}
