/*
 * Wraps the Google Pay client as one shared instance that is created lazily. Construction picks
 * the production or test environment from the active backend and creates a PaymentsClient. It then
 * starts an asynchronous isReadyToPay check whose outcome later sets `ready`, and registers for
 * purchase events. requestPayment builds an API 2.0 JSON request from the init parameters and the
 * total, and starts loadPaymentData through AutoResolveHelper. The calling activity then passes
 * the outcome to handleActivityResult, which stores the parsed payment data for getPaymentData. A
 * finished purchase clears that data again.
 */
package de.rendavia.mticket.googlepay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.wallet.AutoResolveHelper;
import com.google.android.gms.wallet.IsReadyToPayRequest;
import com.google.android.gms.wallet.PaymentData;
import com.google.android.gms.wallet.PaymentDataRequest;
import com.google.android.gms.wallet.PaymentsClient;
import com.google.android.gms.wallet.Wallet;
import com.google.android.gms.wallet.WalletConstants;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import de.rendavia.mticket.TickeosLibrary;
import de.rendavia.mticket.TickeosLibraryPurchaseEventListener;
import de.rendavia.mticket.backend.BackendRegistry;
import de.rendavia.mticket.common.CurrencyFormatter;
import de.rendavia.mticket.common.LogCat;
import de.rendavia.mticket.model.payment.app.GooglePayInitParameters;

import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import java.lang.ref.WeakReference;
import java.math.BigDecimal;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class GooglePayAccessor implements TickeosLibraryPurchaseEventListener {

    //region Fields
    //-------------------------------------------------------------------------------------------------------------------
    private static GooglePayAccessor instance;
    private PaymentsClient paymentsClient;
    /**
     * Holds only the application context, weakly, rather than the activity that was passed in.
     */
    private WeakReference<Context> appContext;
    /**
     * False until the asynchronous readiness check completes with true. It stays false when that
     * check throws an ApiException.
     */
    private boolean ready;
    /**
     * Gson tree of the last successful payment response. It is null before any payment and is
     * reset by onPurchaseFinished.
     */
    private JsonElement paymentData;
    //endregion


    //region Lifecycle methods
    //-------------------------------------------------------------------------------------------------------------------
    private GooglePayAccessor(Context context) {
        appContext = new WeakReference<>(context.getApplicationContext());
        // A backend marked as production gets the live Wallet environment; every other backend
        // gets the test environment.
        int environment = BackendRegistry.getActiveBackend().isProduction() ? WalletConstants.ENVIRONMENT_PRODUCTION : WalletConstants.ENVIRONMENT_TEST;
        Wallet.WalletOptions walletOptions = new Wallet.WalletOptions.Builder().setEnvironment(environment).build();

        paymentsClient = Wallet.getPaymentsClient(appContext.get(), walletOptions);

        // The call to isReadyToPay is asynchronous and returns a Task. We need to provide an
        // OnCompleteListener to be triggered when the result of the call is known.
        IsReadyToPayRequest request = IsReadyToPayRequest.fromJson(buildBaseRequest().toString());
        Task<Boolean> task = paymentsClient.isReadyToPay(request);
        task.addOnCompleteListener(new OnCompleteListener<Boolean>() {
            @Override
            public void onComplete(Task<Boolean> completedTask) {
                try {
                    // getResult rethrows an API failure as ApiException, which is caught below and
                    // leaves `ready` unchanged.
                    GooglePayAccessor.this.ready = completedTask.getResult(ApiException.class);
                } catch (ApiException e) {
                    LogCat.w("GooglePayAccessor", new StringBuilder("isReadyToPay exeception=").append(e.getMessage()).toString());
                }
            }
        });

        // Registering here lets onPurchaseFinished clear the stored payment data after each
        // purchase.
        TickeosLibrary.addPurchaseEventListener(this);

    }
    //endregion


    //region Methods
    //-------------------------------------------------------------------------------------------------------------------
    public static int getGooglePlayAvailability(Context context) {
        // A backend with Google Pay switched off reports SERVICE_DISABLED even when Play services
        // are present. Any non-SUCCESS result from Play services also collapses to
        // SERVICE_DISABLED, so callers only ever see those two values.
        if (!BackendRegistry.getActiveBackend().isGooglePayEnabled()) {
            return ConnectionResult.SERVICE_DISABLED;
        }

        GoogleApiAvailability gpApi = GoogleApiAvailability.getInstance();
        int isAvailable = gpApi.isGooglePlayServicesAvailable(context);

        if (isAvailable == ConnectionResult.SUCCESS) {
            return ConnectionResult.SUCCESS;
        } else {
            return ConnectionResult.SERVICE_DISABLED;
        }
    }

    /**
     * The context is used only by the first call; later calls ignore it.
     */
    public static GooglePayAccessor getInstance(Context context) {
        if (instance == null) {
            instance = new GooglePayAccessor(context);
        }
        return instance;
    }

    public boolean isReady() {
        return ready;
    }

    /**
     * Minimal API 2.0 request with one CARD method limited to MASTERCARD, VISA and AMEX, used only
     * for isReadyToPay. A JSONException falls back to an empty object.
     */
    private JSONObject buildBaseRequest() {
        JSONObject request;
        try {
            JSONArray allowedCardNetworks = new JSONArray()
                    .put("MASTERCARD")
                    .put("VISA")
                    .put("AMEX");

            request = new JSONObject()
                    .put("apiVersion", 2)
                    .put("apiVersionMinor", 0);
            JSONObject paymentMethod = buildCardPaymentMethod(allowedCardNetworks);
            JSONArray allowedPaymentMethods = new JSONArray()
                    .put(paymentMethod);

            request.put("allowedPaymentMethods", allowedPaymentMethods);
        } catch (JSONException e) {
            // fall back to an empty request
            request = new JSONObject();
        }

        return request;
    }

    /**
     * reqId is the request code under which the payment outcome returns to the activity. The
     * request combines the card method, the transaction info, the merchant id and name, and a
     * required e-mail address.
     */
    public void requestPayment(Activity activity, GooglePayInitParameters initParameters,
                               int reqId, BigDecimal totalPrice) {
        JSONObject request;
        try {
            request = new JSONObject()
                    .put("apiVersion", 2)
                    .put("apiVersionMinor", 0);

            request.put("allowedPaymentMethods", new JSONArray()
                    .put(buildPaymentMethod(initParameters)));

            request.put("transactionInfo", buildTransactionInfo(initParameters, totalPrice));

            JSONObject merchantInfo = new JSONObject()
                    .put("merchantId", initParameters.getMerchantId())
                    .put("merchantName", initParameters.getMerchantName());

            request.put("merchantInfo", merchantInfo);
            request.put("emailRequired", true);
        } catch (JSONException e) {
            // fall back to an empty request
            request = new JSONObject();
        }

        // When fromJson yields null, no payment sheet is started and the activity gets no result.
        PaymentDataRequest paymentDataRequest = PaymentDataRequest.fromJson(request.toString());

        // the result is delivered to the activity under the given request code
        if (paymentDataRequest != null) {
            Task<PaymentData> task = paymentsClient.loadPaymentData(paymentDataRequest);
            AutoResolveHelper.resolveTask(task, activity, reqId);
        }
    }

    /**
     * Card networks come from the init parameters and are upper-cased with Locale.ROOT, so "visa"
     * becomes "VISA" whatever the device language is. A null list gives an empty networks array.
     * The card method gets a PAYMENT_GATEWAY tokenization specification with the gateway and the
     * gateway merchant id.
     */
    private JSONObject buildPaymentMethod(GooglePayInitParameters initParameters) throws JSONException {
        JSONArray allowedCardNetworks = new JSONArray();
        if (initParameters.getSupportedCardNetworks() != null) {
            for (String card : initParameters.getSupportedCardNetworks()) {
                allowedCardNetworks.put(card.toUpperCase(Locale.ROOT));
            }
        }

        JSONObject paymentMethod = buildCardPaymentMethod(allowedCardNetworks);

        JSONObject tokenizationSpecification = new JSONObject();
        tokenizationSpecification.put("type", "PAYMENT_GATEWAY");
        tokenizationSpecification.put("parameters",
                new JSONObject()
                        .put("gateway", initParameters.getGateway())
                        .put("gatewayMerchantId", initParameters.getGatewayMerchantId()));

        paymentMethod.put("tokenizationSpecification", tokenizationSpecification);

        return paymentMethod;
    }

    /**
     * Shared by the base request and the payment request. It allows only CRYPTOGRAM_3DS
     * authentication and always requires a billing address.
     */
    private JSONObject buildCardPaymentMethod(JSONArray allowedCardNetworks) throws JSONException {
        JSONObject cardPaymentMethod = new JSONObject();

        cardPaymentMethod.put("type", "CARD");

        JSONObject parameters = new JSONObject();
        JSONArray allowedCardAuthMethods = new JSONArray().put("CRYPTOGRAM_3DS");
        parameters.put("allowedAuthMethods", allowedCardAuthMethods);
        parameters.put("allowedCardNetworks", allowedCardNetworks);
        parameters.put("billingAddressRequired", true);
        cardPaymentMethod.put("parameters", parameters);
        return cardPaymentMethod;
    }

    /**
     * The total goes through CurrencyFormatter with '.' as separator and 2 digits. The currency
     * comes from the init parameters, while the country is fixed to "DE" and the price status to
     * FINAL.
     */
    private static JSONObject buildTransactionInfo(GooglePayInitParameters initParameters, BigDecimal totalPrice) throws JSONException {
        JSONObject transactionInfo = new JSONObject();
        transactionInfo.put("totalPrice", CurrencyFormatter.formatDecimal(totalPrice, '.', 2));
        transactionInfo.put("totalPriceStatus", "FINAL");
        transactionInfo.put("currencyCode", initParameters.getCurrency());
        transactionInfo.put("checkoutOption", "COMPLETE_IMMEDIATE_PURCHASE");
        transactionInfo.put("countryCode", "DE");
        return transactionInfo;
    }

    /**
     * Returns true only for RESULT_OK, even when the intent carries no PaymentData; in that case
     * the previously stored data is kept. Cancellation and errors return false, and errors log
     * their status.
     */
    public boolean handleActivityResult(int resultCode, Intent data) {
        switch (resultCode) {
            case Activity.RESULT_OK:
                PaymentData paymentData = PaymentData.getFromIntent(data);
                if (paymentData != null) {
                    String json = paymentData.toJson();

                    // Converts the Wallet JSON string into a Gson tree, which getPaymentData hands
                    // out.
                    this.paymentData = new JsonParser().parse(json);
                }
                return true;
            case Activity.RESULT_CANCELED:
                // nothing to do
                break;
            case AutoResolveHelper.RESULT_ERROR:
                Status status = AutoResolveHelper.getStatusFromIntent(data);
                if (status != null) {
                    LogCat.v("GooglePayAccessor", new StringBuilder("handleAppResult status=").append(status.getStatusMessage()).append("(")
                            .append(status.getStatusCode()).append(")").toString());
                }
                break;
            default:
                // Do nothing.
        }
        return false;
    }

    /**
     * Null until a payment has succeeded, and null again after each finished purchase.
     */
    public JsonElement getPaymentData() {
        return paymentData;
    }
    //endregion

    @Override
    public void onPurchaseInterrupted() {
    }

    /**
     * Clears the data on every finish, whether canceled or confirmed, so a later purchase never
     * sees this payment's data. An interruption leaves the data in place.
     */
    @Override
    public void onPurchaseFinished(boolean canceled, boolean confirmed) {
        this.paymentData = null;
    }
}
