/*
 * Shows the input fields of one payment method so the user can add it, or offers set-as-default
 * and delete from the options menu when the method is already stored. The payment, buy flag and
 * buy request travel in the arguments bundle and are read back in onCreate. onCreateView builds
 * one ProductBlockView per layout block and wraps them in a FormView, which the rest of the class
 * uses to validate, collect, refill and mark fields. The action button calls the static
 * submitPayment, which either posts the method's HTML form through PaymentSaveCallback, whose
 * redirect leads to submitRedirect and PaymentResponseCallback, or hands a PaymentRedirectInfo to
 * the base class. Outcomes go back to the caller as result Intents whose action names what
 * happened, and the static accessors at the end let those callback classes reach the private
 * state.
 */
package de.rendavia.mticket.buyticket.payment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.talnolor.StringBuilderFactory;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import de.rendavia.mticket.backend.BackendRegistry;
import de.rendavia.mticket.common.CurrencyFormatter;
import de.rendavia.mticket.common.GsonProvider;
import de.rendavia.mticket.common.LogCat;
import de.rendavia.mticket.helper.EosViewUtils;
import de.rendavia.mticket.helper.WindowFlagHelper;
import de.rendavia.mticket.internal.SdkDetector;
import de.rendavia.mticket.internal.TickeosLibraryInternal;
import de.rendavia.mticket.model.RedirectInfo;
import de.rendavia.mticket.model.buy.BuyRequestBody;
import de.rendavia.mticket.model.cartprice.CartPriceResult;
import de.rendavia.mticket.model.payment.PaymentMethod;
import de.rendavia.mticket.model.payment.PaymentMethodResponse;
import de.rendavia.mticket.model.payment.PaymentMethodSelection;
import de.rendavia.mticket.model.payment.PaymentMethodsHolder;
import de.rendavia.mticket.model.payment.PaymentQuery;
import de.rendavia.mticket.model.payment.PaymentRedirectInfo;
import de.rendavia.mticket.model.payment.PaymentSelection;
import de.rendavia.mticket.model.product.ProductForm;
import de.rendavia.mticket.request.StringRequest;
import de.rendavia.mticket.request.payment.PaymentMethodRequest;
import de.rendavia.mticket.tracking.TrackerRegistry;
import de.rendavia.mticket.view.FieldIdentifier;
import de.rendavia.mticket.view.FieldView;
import de.rendavia.mticket.view.FormView;
import de.rendavia.mticket.view.ProductBlockView;
import de.tickeos.mobile.android.R;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PaymentParameterFragment extends BasePaymentFragment implements View.OnClickListener {
    /**
     * Argument key for the payment method; the four-argument constructor writes it and onCreate
     * reads it back.
     */
    public static final String paymentKey = StringBuilderFactory.serializeToString(PaymentParameterFragment.class, ".PAYMENT");
    /**
     * set to true if the fragment is used during a buy process.
     */
    public static final String inBuyKey = StringBuilderFactory.serializeToString(PaymentParameterFragment.class, ".IN_BUY");
    /**
     * the buy form data
     */
    public static final String requestKey = StringBuilderFactory.serializeToString(PaymentParameterFragment.class, ".REQUEST");
    /**
     * Saved-state key for the form value map; onSaveInstanceState writes it and onCreate restores
     * it into savedValues.
     */
    private static final String valuesKey = StringBuilderFactory.serializeToString(PaymentParameterFragment.class, ".VALUES");
    private static final FieldIdentifier paymentMethodSelector = new FieldIdentifier(null, "payment_method", "Pan");
    /**
     * When true, the action button becomes a buy button showing a price, and
     * PaymentResponseCallback forwards browser data with the buy request instead of opening a
     * payment link.
     */
    private boolean buyMode;

    private PaymentMethod payment;
    private View rootView;
    private FormView fieldHandler;
    private BuyRequestBody buyItem;
    /**
     * Field values waiting to be put back into the form; they are filled in by the next
     * onCreateView and then dropped.
     */
    private HashMap<String, String> savedValues;

    /**
     * Used when the framework recreates the fragment; all state then comes from the retained
     * arguments bundle.
     */
    public PaymentParameterFragment() {
    }

    /**
     * Settings entry point: not buying and without a buy request.
     */
    public PaymentParameterFragment(PaymentMethod payment, boolean inSettings) {
        this(payment, inSettings, false, null);
    }

    /**
     * Buy-flow entry point: inSettings is always false here.
     */
    public PaymentParameterFragment(PaymentMethod payment, boolean buyMode, BuyRequestBody buyItem) {
        this(payment, false, buyMode, buyItem);
    }

    /**
     * Every other constructor ends here, and the values go into the arguments bundle rather than
     * fields so they survive recreation. A null payment is rejected at once because
     * setupNavigation, onCreateView and submitPayment dereference it without checks.
     */
    public PaymentParameterFragment(PaymentMethod payment, boolean inSettings, boolean buyMode, BuyRequestBody buyItem) {
        super(inSettings);
        if (payment == null) {
            throw new NullPointerException("payment == null");
        }
        initArguments().putParcelable(PaymentParameterFragment.paymentKey, payment);
        initArguments().putBoolean(PaymentParameterFragment.inBuyKey, buyMode);
        initArguments().putParcelable(PaymentParameterFragment.requestKey, buyItem);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        payment = getArguments().getParcelable(PaymentParameterFragment.paymentKey);
        buyMode = getArguments().getBoolean(PaymentParameterFragment.inBuyKey);
        buyItem = getArguments().getParcelable(PaymentParameterFragment.requestKey);
        // Only non-null when the fragment is being recreated; the restored map is consumed in
        // onCreateView.
        if (savedInstanceState != null) {
            savedValues = (HashMap<String, String>) savedInstanceState.getSerializable(valuesKey);
        }
    }

    @Override
    public void setupNavigation() {
        getNavigationController().setTitle(getActivity().getString(R.string.headline_payment_parameter));

        // Only a method that is not yet stored gets an action button; a stored one is managed
        // solely through the options menu.
        if (!payment.isStored()) {
            // payment info should be displayed and added to customer

            // overwrite back button
            getNavigationController().showUpButton();
            getNavigationController().setActionEnabled(true);

            // set button text
            String buttonText = getString(R.string.button_save);
            if (buyMode) {
                // price text for the buy button
                CartPriceResult cartPriceResponse = getCartContextProvider().getCartContext().getCartPriceResponse();
                // This local shadows the field: it is the payment chosen in the cart context,
                // whose fee decides the price shown.
                PaymentMethod payment = getCartContextProvider().getCartContext().getPayment();
                String priceText = CurrencyFormatter.formatCurrency(cartPriceResponse.getCart().getTotalPrice(),
                        cartPriceResponse.getCart().getCurrency());

                // A fee total replaces the cart total; for example, with a cart total of 10.00 and
                // a fee total price of 10.50, the button shows 10.50 in the cart's currency.
                if (payment.hasFee() && payment.getFee().hasTotalPrice()) {
                    priceText = CurrencyFormatter.formatCurrency(payment.getFee().getTotalPrice(),
                            cartPriceResponse.getCart().getCurrency());
                }
                buttonText = String.format(getString(R.string.button_buy), priceText);
            }

            // set onClick listener
            getNavigationController().setActionButton(buttonText, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // remove focus from all Views to avoid the TextFormatters to
                    // change the text at last minute.
                    View currentFocus = getActivity().getCurrentFocus();
                    if (currentFocus != null) {
                        currentFocus.clearFocus();
                    }
                    // The static method is used so the anonymous listener goes through the same
                    // path as other callers.
                    PaymentParameterFragment.submitPayment(PaymentParameterFragment.this);
                }
            });

        } else {
            // payment is already stored
            getNavigationController().removeActionButton();
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.paymentparameter, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Required so the framework calls onCreateOptionsMenu and onPrepareOptionsMenu for this
        // fragment.
        setHasOptionsMenu(true);

        rootView = inflater.inflate(R.layout.fragment_paymentparameter, container, false);

        // These base-class fields are what updateProgressBar shows and hides, so they must be set
        // before any request starts.
        mProgressbarHorizontal = rootView.findViewById(R.id.progressbar_horizontal);
        mProgressbarText = rootView.findViewById(R.id.progressbar_text);

        // headline
        updateHeadline();

        // inflate ProductForm
        ArrayList<ProductBlockView> productBlockViews = new ArrayList<ProductBlockView>();
        ViewGroup inflationArea = rootView.findViewById(R.id.tickeos_payment_parameter_inflation_area);
        // Blocks are added in list order, so the on-screen order follows the payment method's
        // layout.
        List<ProductForm> blocks = payment.getLayoutBlocks();
        for (ProductForm block : blocks) {
            ProductBlockView blockView = new ProductBlockView(getActivity(), block, this, false);
            // if payment has already been stored, hide some fields
            if (payment.isStored() == true) {
                for (FieldView fieldView : blockView.getFieldViews()) {
                    if (!fieldView.getViewType().isVisible()) {
                        fieldView.setVisibility(View.GONE);
                    }
                }
            }
            productBlockViews.add(blockView);
            inflationArea.addView(blockView);
        }

        // This one FormView handles validation, JSON collection, refilling and error marking for
        // all blocks.
        fieldHandler = new FormView(getActivity(), productBlockViews, null, null);

        // check whether the card.io library is present
        SdkDetector.isClassPresent("io.card.payment.CardIOActivity");

        // restore state
        if (savedValues != null) {
            // field values are fed directly into the ui fields.
            JsonObject paymentMethodJson = GsonProvider.getGson().toJsonTree(savedValues).getAsJsonObject();
            // Nesting under "payment_method" mirrors the shape collectFormValues reads, so a saved
            // map like {"holder": "A"} is fed back as {"payment_method": {"holder": "A"}}.
            JsonObject parametersJson = new JsonObject();
            parametersJson.add("payment_method", paymentMethodJson);
            fieldHandler.fillFields(parametersJson);

            // only reference values once, delete values afterwards
            savedValues = null;
        }

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Results that arrived while the fragment was not resumed were deferred by
        // onActivityResult and are handled now.
        replayDeferredActivityResults();
        TrackerRegistry.getTracker().trackPageEvent((Activity) getContext(), getString(R.string.tickeos_tracking_view_payment_parameter));
    }

    @Override
    public void onDestroyView() {
        // The values are taken before the view is gone, so returning from the back stack rebuilds
        // the form with what the user had typed.
        savedValues = collectFormValues(true);

        // always respond to callback
        deliverPaymentResult(Activity.RESULT_CANCELED, "de.tickeos.mobile.android.payment.none", null);

        rootView = null;
        EosViewUtils.hideKeyboard(getActivity());

        super.onDestroyView();
    }

    /**
     * Lets the FormView write its fields into a JSON object, then converts the "payment_method"
     * sub-object into a String map with Gson. The validate flag is passed through to applyJson.
     */
    private HashMap<String, String> collectFormValues(final boolean validate) {
        // form parameters
        JsonObject parametersJson = new JsonObject();
        // Before onCreateView has run there is no FormView, and the result is an empty map.
        if (fieldHandler != null) {
            fieldHandler.applyJson(parametersJson, validate, false);
        }
        HashMap<String, String> formParameters;
        // Without a "payment_method" entry an empty map is returned, never null.
        if (parametersJson.has("payment_method")) {
            // get parameter list
            Type type = new TypeToken<HashMap<String, String>>() {
            }.getType();
            formParameters = GsonProvider.getGson().fromJson(parametersJson.get("payment_method"), type);
        } else {
            formParameters = new HashMap<>();
        }
        return formParameters;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Current field values are stored so onCreate can hand them to the rebuilt form.
        outState.putSerializable(valuesKey, collectFormValues(true));
    }

    @Override
    public void onClick(View view) {
        // Only the scan button is handled, and only by tracking; other clicks are ignored.
        if (view.getId() == R.id.tickeos_scan_credit_card) {
            TrackerRegistry.getTracker().trackButtonEvent(getString(R.string.tickeos_tracking_payment_parameter_button_scan));
        }
    }

    /**
     * Each headline view is optional in the layout and is null-checked separately; the hint is
     * always hidden.
     */
    private void updateHeadline() {
        final PaymentLogoView headlineLogo = rootView.findViewById(R.id.tickeos_payment_headline_logo);
        final TextView headlineName = rootView.findViewById(R.id.tickeos_payment_headline_name);
        final TextView headlineHint = rootView.findViewById(R.id.tickeos_payment_headline_hint);
        if (payment != null) {
            if (headlineLogo != null) {
                headlineLogo.setLogoDrawable(getPaymentLogo(payment));
                headlineLogo.hideChecked();
            }
            if (headlineName != null) {
                headlineName.setText(payment.getName());
            }
            if (headlineHint != null) {
                headlineHint.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public boolean handlePaymentList(PaymentRedirectInfo info, PaymentMethodResponse paymentResponse) {
        // A null response reports nothing and leaves the fragment open.
        if (paymentResponse == null) {
            return false;
        }
        // Field-level errors are shown in the form, and the fragment stays open for correction.
        if (paymentResponse.hasErrors()) {
            fieldHandler.handleErrors(paymentResponse.getErrors());
            return false;
        } else {
            // Only when the base class reports completion is the added result delivered and the
            // fragment popped.
            boolean completed = super.handlePaymentList(info, paymentResponse);
            if (completed) {
                // added
                deliverPaymentResult(Activity.RESULT_OK, "de.tickeos.mobile.android.payment.added", paymentResponse);
                getEosFragmentManager().popBackStack();
            }
            return completed;
        }
    }

    @Override
    public void onCompleted(boolean wasRestored) {
        super.onCompleted(wasRestored);
        updateHeadline();
    }

    @Override
    public void showDefaultDialog(PaymentSelection result) {
        super.showDefaultDialog(result);
        // set default
        deliverPaymentResult(Activity.RESULT_OK, "de.tickeos.mobile.android.payment.setdefault", result);
        getEosFragmentManager().popBackStack();
    }

    @Override
    public void showRemovedDialog(PaymentMethodSelection result) {
        super.showRemovedDialog(result);
        // removed
        deliverPaymentResult(Activity.RESULT_OK, "de.tickeos.mobile.android.payment.removed", result);
        getEosFragmentManager().popBackStack();
    }

    /**
     * The action string tells the caller what happened; the holder is attached under
     * "payment.list" only when present.
     */
    private void deliverPaymentResult(int resultCode, String action, PaymentMethodsHolder data) {
        Intent result = new Intent();
        result.setAction(action);
        if (data != null) {
            result.putExtra("payment.list", data);
        }
        deliverResult(resultCode, result);
    }

    @Override
    public boolean isAuthenticationRequired() {
        // This screen always demands an authenticated user.
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A result that arrives while not resumed is queued and replayed from onResume; only the
        // scan-cancel tracking happens immediately.
        if (isResumed() == false) {
            // we are not resumed, so we “save” the activity result for later
            deferActivityResult(requestCode, resultCode, data);

            // tracking
            if (requestCode == 31) {
                if (resultCode == Activity.RESULT_CANCELED && data == null) {
                    TrackerRegistry.getTracker().trackButtonEvent(getString(R.string.tickeos_tracking_payment_parameter_button_scan_cancel));
                }
            }
        } else {
            // we are resumed
            if (requestCode == 31) {
                // Results for request code 31 are only tracked and never passed to super, and 33
                // is swallowed.
                if (resultCode != Activity.RESULT_CANCELED) {
                    TrackerRegistry.getTracker().trackButtonEvent(getString(R.string.tickeos_tracking_payment_parameter_button_scan_success));
                }
            } else if (requestCode == 33) {
                // nothing to do for this request code
            } else {
                super.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // Set-as-default is shown only when the backend allows it and the method is settable,
        // stored and not already the customer default.
        MenuItem defaultMenuItem = menu.findItem(R.id.action_set_default);
        if (defaultMenuItem != null) {

            if (BackendRegistry.getActiveBackend().isSetDefaultPaymentEnabled() == true &&
                    payment.isDefaultSettable() == true &&
                    payment.isStored() == true &&
                    payment.isCustomerDefault() == false) {
                defaultMenuItem.setVisible(true);
            } else {
                defaultMenuItem.setVisible(false);
            }
        }

        MenuItem deleteMenuItem = menu.findItem(R.id.action_delete);
        if (deleteMenuItem != null) {
            // Delete needs a stored method that the backend marks deletable.
            if (payment.isStored() && payment.isDeletable()) {
                deleteMenuItem.setVisible(true);
            } else {
                deleteMenuItem.setVisible(false);
            }
        }
        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Both actions lock the window and show progress before the request; onPaymentCancelled
        // undoes both when the request finishes.
        if (id == R.id.action_set_default) {
            WindowFlagHelper.setWindowFlag(getActivity());
            updateProgressBar(true, getString(R.string.dialog_progress_wait_payment_setdefault));
            setDefaultPayment(payment);
            return true;
        } else if (id == R.id.action_delete) {
            WindowFlagHelper.setWindowFlag(getActivity());
            updateProgressBar(true, getString(R.string.dialog_progress_wait_payment_remove));
            removePayment(payment);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPaymentCancelled() {
        updateProgressBar(false, "");
        WindowFlagHelper.clearWindowFlag(getActivity());
        getNavigationController().setActionEnabled(true);
    }

    @Override
    public void onAttach(Context context) {
        // Resource handlers are removed both on attach and on detach.
        TickeosLibraryInternal.removeResourceHandlers(this);
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        TickeosLibraryInternal.removeResourceHandlers(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only the first requested permission and its grant result are inspected; the call is
        // always forwarded to super afterwards.
        if (requestCode == 32 && permissions.length > 0
                && android.Manifest.permission.CAMERA.equals(permissions[0])
                && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
            // camera permission denied
            getActivity();
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Validation runs first with errors shown; if it passes, the button is disabled and the values
     * are collected again without validation, then sent either as an HTML form or through the base
     * class.
     */
    public static void submitPayment(PaymentParameterFragment paymentParameterFragment) {
        if (paymentParameterFragment.fieldHandler == null) {
            LogCat.e("PaymentParameterFragment", "addPayment: fieldHandler is null");
            return;
        }
        // validate returns true when errors were found.
        if (paymentParameterFragment.fieldHandler.validate(true)) {
            // had errors, stop
            return;
        }
        // The button stays disabled until onPaymentCancelled runs after the request.
        paymentParameterFragment.getNavigationController().setActionEnabled(false);
        Map<String, String> formParameters = paymentParameterFragment.collectFormValues(false);
        // Methods with a form are posted as an HTML form, and all others go through the base class
        // as a PaymentRedirectInfo.
        if (paymentParameterFragment.payment.hasForm()) {
            final String encoding = paymentParameterFragment.payment.getForm().getEncoding();
            WindowFlagHelper.setWindowFlag(paymentParameterFragment.getActivity());
            paymentParameterFragment.updateProgressBar(true, paymentParameterFragment.getString(R.string.dialog_progress_wait_payment_add));
            // A malformed form action is only logged, and the request is built regardless.
            URL url = null;
            try {
                url = new URL(paymentParameterFragment.payment.getForm().getAction());
            } catch (MalformedURLException e) {
                LogCat.e("PaymentParameterFragment", "executeHtmlFormRequest: " + e.getMessage());
            }
            // Any encoding other than url-encoded leaves the body empty and logs a warning.
            String bodyString = "";
            if ("application/x-www-form-urlencoded".equals(encoding)) {
                // url-encode the form parameters
                StringBuilder builder = new StringBuilder();
                // The separator is empty before the first pair and "&" afterwards; for example,
                // {a: "x y", b: "1"} becomes "a=x+y&b=1", though the pair order follows HashMap
                // iteration and is not fixed.
                String separator = "";
                for (Map.Entry<String, String> entry : formParameters.entrySet()) {
                    // Entries with a null key or value are skipped without touching the separator,
                    // so no empty "&&" pair appears.
                    if (entry.getKey() != null && entry.getValue() != null) {
                        try {
                            builder.append(separator);
                            builder.append(URLEncoder.encode(entry.getKey(), "UTF-8"));
                            builder.append("=");
                            builder.append(URLEncoder.encode(entry.getValue(), "UTF-8"));
                            separator = "&";
                        } catch (UnsupportedEncodingException e) {
                            LogCat.stackTrace("UriHelper", e);
                        }
                    } else {
                        LogCat.w("UriHelper", "convertMapToUrlEncodedParams found invalid entry key=" + entry.getKey()
                                + " value=" + entry.getValue());
                    }
                }
                bodyString = builder.toString();
            } else {
                LogCat.w("PaymentParameterFragment", "executeHtmlFormRequest: Unknown encoding " + encoding);
            }

            // PaymentSaveCallback treats a 301 or 302 as the next step and sends its Location on
            // to submitRedirect.
            StringRequest<?> submitRequest = new StringRequest<>(paymentParameterFragment.getContext(), url, bodyString, encoding, false);
            PaymentSaveCallback paymentSaveCallback = new PaymentSaveCallback(paymentParameterFragment, null, null);
            paymentSaveCallback.execute(submitRequest);
        } else {
            // Create PaymentMethodSelection
            PaymentRedirectInfo paymentSelection = new PaymentRedirectInfo(paymentParameterFragment.payment.getId(), formParameters, null);
            WindowFlagHelper.setWindowFlag(paymentParameterFragment.getActivity());
            paymentParameterFragment.updateProgressBar(true, paymentParameterFragment.getString(R.string.dialog_progress_wait_payment_add));
            // This resolves to the base-class overload taking a PaymentRedirectInfo, not to this
            // static method.
            paymentParameterFragment.submitPayment(paymentSelection);
        }
    }

    /**
     * Sends only the query part of the redirect URL, with the method id, as a
     * PaymentMethodRequest; the fragment also serves as the error listener.
     */
    public static void submitRedirect(PaymentParameterFragment paymentParameterFragment, URL url) {
        WindowFlagHelper.setWindowFlag(paymentParameterFragment.getActivity());
        paymentParameterFragment.updateProgressBar(true, paymentParameterFragment.getString(R.string.dialog_progress_wait_payment_add));
        // For example, a redirect ending in "done?status=ok&ref=7" yields "status=ok&ref=7", and
        // null when the URL has no query.
        String query = url.getQuery();
        PaymentQuery paymentQuery = new PaymentQuery(paymentParameterFragment.payment.getId(), query);
        PaymentMethodRequest request = new PaymentMethodRequest(paymentParameterFragment.getContext(), paymentQuery);
        PaymentResponseCallback task = new PaymentResponseCallback(paymentParameterFragment, paymentParameterFragment);
        paymentParameterFragment.executeRequest(task, request);
    }

    /**
     * These static accessors give the package's callback classes access to private fields and
     * methods.
     */
    public static boolean isBuyMode(PaymentParameterFragment paymentParameterFragment) {
        return paymentParameterFragment.buyMode;
    }

    public static PaymentMethod getPayment(PaymentParameterFragment paymentParameterFragment) {
        return paymentParameterFragment.payment;
    }

    public static FormView getFieldHandler(PaymentParameterFragment paymentParameterFragment) {
        return paymentParameterFragment.fieldHandler;
    }

    public static BuyRequestBody getBuyItem(PaymentParameterFragment paymentParameterFragment) {
        return paymentParameterFragment.buyItem;
    }

    /**
     * Used in buy mode to hand a browser response and the buy request to the base class.
     */
    public static void forwardBrowserData(PaymentParameterFragment paymentParameterFragment, RedirectInfo browserData, BuyRequestBody buyItem) {
        paymentParameterFragment.handleBrowserData(browserData, buyItem);
    }

    /**
     * Lets the callback classes report results through the same Intent format as the fragment.
     */
    public static void forwardResult(PaymentParameterFragment paymentParameterFragment, int resultCode, String action, PaymentMethodsHolder data) {
        paymentParameterFragment.deliverPaymentResult(resultCode, action, data);
    }
}
