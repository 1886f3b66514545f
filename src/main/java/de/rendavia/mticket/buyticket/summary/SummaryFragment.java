/*
 * Drives the cart summary screen: it turns the latest cart-price response held in the cart context
 * into form blocks, lets the user fill them, re-prices the cart over HTTP when product or voucher
 * fields change, and builds the buy request from the collected field JSON. A price request runs
 * through requestCartPrice, whose task hands the result to applyCartPriceResponse (store response,
 * rebuild views, refill payment fields, prune the request cart, show errors) and then to
 * setupNavigation, which recreates the buy button. fieldHandler is replaced on every rebuild and
 * stays null until a response exists, so filling and validation only work after
 * rebuildProductViews. Field values survive view recreation through savedJsonFields, captured in
 * onStop and onSaveInstanceState and refilled in onCreateView.
 */
package de.rendavia.mticket.buyticket.summary;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.talnolor.HttpStatusCallback;
import app.talnolor.StringBuilderFactory;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import de.rendavia.mticket.AbstractMessageFragment;
import de.rendavia.mticket.BaseFragment;
import de.rendavia.mticket.ResourceCallback;
import de.rendavia.mticket.backend.BackendRegistry;
import de.rendavia.mticket.backend.structure.Backend;
import de.rendavia.mticket.buyticket.payment.PaymentParameterUtils;
import de.rendavia.mticket.buyticket.productlist.ProductListFragment;
import de.rendavia.mticket.buyticket.productlist.ProductListPagerFragment;
import de.rendavia.mticket.cache.DrawableCache;
import de.rendavia.mticket.common.GsonProvider;
import de.rendavia.mticket.common.LogCat;
import de.rendavia.mticket.fragment.dashboard.DashboardFragment;
import de.rendavia.mticket.googlepay.GooglePayAccessor;
import de.rendavia.mticket.helper.EosViewUtils;
import de.rendavia.mticket.helper.HapticFeedbackHandler;
import de.rendavia.mticket.helper.HttpErrorHandler;
import de.rendavia.mticket.helper.ResourceUtils;
import de.rendavia.mticket.helper.TokenValidator;
import de.rendavia.mticket.helper.WindowFlagHelper;
import de.rendavia.mticket.ErrorDialogs;
import de.rendavia.mticket.PaymentAvailabilityChecker;
import de.rendavia.mticket.internal.SdkDetector;
import de.rendavia.mticket.internal.TickeosLibraryInternal;
import de.rendavia.mticket.model.buy.BuyRequestBody;
import de.rendavia.mticket.model.cartprice.Cart;
import de.rendavia.mticket.model.cartprice.CartPriceGroup;
import de.rendavia.mticket.model.cartprice.CartPriceResult;
import de.rendavia.mticket.model.cartprice.CartProduct;
import de.rendavia.mticket.model.cartprice.TransactionCart;
import de.rendavia.mticket.model.payment.PaymentMethod;
import de.rendavia.mticket.model.payment.PaymentSummary;
import de.rendavia.mticket.model.price.ValidationError;
import de.rendavia.mticket.model.product.FormField;
import de.rendavia.mticket.model.product.ProductForm;
import de.rendavia.mticket.model.resource.Resource;
import de.rendavia.mticket.modelutils.ConsentUtils;
import de.rendavia.mticket.request.HttpRequestTask;
import de.rendavia.mticket.request.HttpResponseStatus;
import de.rendavia.mticket.request.cartprice.CartPriceRequest;
import de.rendavia.mticket.session.MobileShopAuthType;
import de.rendavia.mticket.session.SessionManager;
import de.rendavia.mticket.sharedprefs.MobileShopPrefKey;
import de.rendavia.mticket.sharedprefs.MobileShopPrefs;
import de.rendavia.mticket.tracking.TrackerRegistry;
import de.rendavia.mticket.tracking.TrackingProduct;
import de.rendavia.mticket.view.FieldHandler;
import de.rendavia.mticket.view.FieldIdentifier;
import de.rendavia.mticket.view.FieldView;
import de.rendavia.mticket.view.FormView;
import de.rendavia.mticket.view.ProductBlockView;
import de.rendavia.mticket.view.container.CustomerConsentView;
import de.tickeos.mobile.android.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Besides its screen role, the fragment listens for downloaded resources and loaded drawables,
 * which refresh the payment fields, for field edits, which may trigger re-pricing, and for HTTP
 * status reports, which become error dialogs.
 */
public class SummaryFragment extends AbstractMessageFragment implements ResourceCallback, FieldView.FieldListener, HttpStatusCallback, DrawableCache.Listener {

    private static final String TAG = "SummaryFragment";

    /**
     * Identifier built from a null first part, the block name "payment_method" and the field name
     * "Pan"; rebuildProductViews looks this field up after each rebuild.
     */
    private static final FieldIdentifier paymentMethodField =
            new FieldIdentifier(null, "payment_method", "Pan");
    /**
     * Bundle key shared by onSaveInstanceState, which writes the field JSON as a string, and
     * onCreateView, which reads it back; both use this one constant so the keys always match.
     */
    private static final String jsonFieldsKey = StringBuilderFactory.serializeToString(SummaryFragment.class, ".jsonFields");

    private ScrollView scrollView;

    // every time when onSaveInstanceState is called, the views, whose values shall be saved, are
    // stored in the JSON object savedJsonFields
    private JsonObject savedJsonFields;

    /**
     * Holds the buy button; setupNavigation empties and refills it each time it runs.
     */
    private ViewGroup navigationContainer;
    /**
     * Starts true so that onFieldChanged ignores change events while views are created and filled.
     * rebuildProductViews sets it back to true and clears it only when a price response exists, so
     * without a response field edits never trigger re-pricing.
     */
    private boolean rebuilding = true;
    /**
     * Only blocks with at least one field view are kept, in display order; this list is what the
     * FormView validates and reads.
     */
    private ArrayList<ProductBlockView> productViews = new ArrayList<>();
    /**
     * Null until the first rebuild with a price response; every user of it either checks for null
     * or, like onBuyClicked, returns early.
     */
    private FieldHandler fieldHandler;
    /**
     * Errors handed in through setPendingPrices; onStart and applyPendingPrices show them, and
     * onStop discards them, so they are shown on the first start after being set.
     */
    private ArrayList<ValidationError> pendingPrices;

    /**
     * Null until setupNavigation has run once, which is why setButtonEnabled checks it.
     */
    private View navigationButton;
    private HttpErrorHandler errorHandler;
    /**
     * Refers only to the newest price task; onTaskDone compares against it so a superseded task
     * finishing late does not hide the progress bar or clear the window flag for the newer one.
     */
    private HttpRequestTask<CartPriceResult> cartPriceRequest;
    private CustomerConsentView customerConsentView;

    /**
     * Static entry points let helper classes drive this fragment through its private methods.
     */
    public static void requestCartPriceOf(SummaryFragment fragment) {
        fragment.requestCartPrice();
    }

    /**
     * validate(true) returning true means at least one field failed. On success the final buy
     * request, with cart, transaction key and total, is sent; on failure the user gets an error
     * haptic and the scroll view jumps to the first failing field.
     */
    public static void onBuyClicked(SummaryFragment fragment) {
        if (fragment.fieldHandler == null) {
            return;
        }
        boolean error = fragment.fieldHandler.validate(true);
        if (!error) {
            fragment.executeBuyRequest(fragment.getCartContextProvider(), fragment.buildBuyRequest(true));
        } else {
            HapticFeedbackHandler.performErrorHaptic(fragment.getView());
            EosViewUtils.scrollToErrorField(fragment.fieldHandler, fragment.scrollView);
        }
    }

    public static void refreshButtonState(SummaryFragment fragment) {
        fragment.updateBuyButtonState();
    }

    /**
     * The progress bar and window flag set here are cleared either in applyCartPriceResponse or in
     * the task's onTaskDone; the transaction key of the previous response is copied into the
     * request so the server continues the same transaction.
     */
    private void requestCartPrice() {
        TransactionCart request = getCartContextProvider().getCartContext().getCartPriceRequestBody();
        CartPriceResult cartPriceResponse = getCartContextProvider().getCartContext().getCartPriceResponse();
        if (cartPriceResponse != null) {
            request.setTransactionKey(cartPriceResponse.getTransactionKey());
        }
        WindowFlagHelper.setWindowFlag(getActivity());

        String updateMessage = getString(R.string.dialog_cart_udpate);
        updateProgressBar(true, updateMessage);

        // The non-final buy request is built only to read the voucher values the user has entered
        // in the fields; those voucher groups are appended to the request cart's price groups
        // before sending.
        BuyRequestBody buyRequest = buildBuyRequest(false);
        if (buyRequest.hasVouchers()) {
            Cart cart = request.getCart();
            List<CartPriceGroup> vouchers = buyRequest.getVouchers();
            cart.getPriceGroups().addAll(vouchers);
        }
        // The request is sent with 2 for an anonymous session and 1 for any other auth type.
        int authTypeInt = 1;
        if (SessionManager.getAuthType(getActivity()) == MobileShopAuthType.ANONYMOUS) {
            authTypeInt = 2;
        }

        // Expired products are dropped from the request before it is built; the dialog only
        // informs the user and does not stop the request, which goes out with the remaining
        // products.
        int removedProductsCount = request.removeExpiredProducts();
        if (removedProductsCount > 0) {
            new AlertDialog.Builder(getContext())
                    .setTitle(R.string.dialog_cart_product_was_removed_title)
                    .setMessage(getContext().getResources().getString(R.string.dialog_cart_product_was_removed))
                    .setPositiveButton(R.string.dialog_set, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .setCancelable(false)
                    .show();
        }

        CartPriceRequest priceRequest = CartPriceRequest.create(getActivity(), request, authTypeInt);
        // On success the response is applied and the button rebuilt. In onTaskDone the identity
        // check ensures only the current task resets the progress UI; if the session has lost its
        // credentials by then, the fragment stack is popped to its root.
        this.cartPriceRequest = new HttpRequestTask<CartPriceResult>(this) {
            @Override
            public void onSuccess(CartPriceResult cartPriceResult) {
                applyCartPriceResponse(SummaryFragment.this, cartPriceResult);
                SummaryFragment.this.setupNavigation();
            }

            @Override
            public void onTaskDone() {
                if (SummaryFragment.this.cartPriceRequest == this) {
                    SummaryFragment.this.cartPriceRequest = null;
                    SummaryFragment.this.updateProgressBar(false, "");
                    WindowFlagHelper.clearWindowFlag(SummaryFragment.this.getActivity());
                    if (!SessionManager.hasCredentials(SummaryFragment.this.getContext())) {
                        SummaryFragment.this.getEosFragmentManager().popToRoot();
                    }
                    refreshButtonState(SummaryFragment.this);
                }
            }
        }.execute(priceRequest);
    }

    /**
     * Builds the displayed form list from the server forms plus inserted blocks. Example: forms
     * [A, B with payment_choice, C with total], payment blocks P1 and P2, fee block F1 give [A, B,
     * P1, P2, C, F1]. Nothing is rebuilt, and fieldHandler keeps its previous value, when no
     * response is stored.
     */
    private void rebuildProductViews() {
        rebuilding = true;

        // Old views and block list are cleared first so repeated rebuilds do not stack duplicate
        // blocks.
        ViewGroup inflationArea = (LinearLayout) scrollView.findViewById(R.id.tickeos_summary_inflation_area);
        inflationArea.removeAllViews();
        productViews.clear();

        CartPriceResult cartPriceResult = getCartContextProvider().getCartContext().getCartPriceResponse();
        if (cartPriceResult != null) {
            PaymentMethod payment = getCartContextProvider().getCartContext().getPayment();
            List<ProductForm> forms = cartPriceResult.getCart().getFormSection().getForms();

            // insert payment-form after payment_choice-field
            if (payment != null && payment.hasLayoutBlocks()) {
                // The capacity is only a sizing hint; if several forms contain a payment_choice
                // field, the payment blocks are inserted after each of them.
                ArrayList<ProductForm> newForms = new ArrayList<>(forms.size() + payment.getLayoutBlocks().size());
                for (ProductForm form : forms) {
                    newForms.add(form);
                    if (form.findField("payment_choice") != null) {
                        newForms.addAll(payment.getLayoutBlocksFiltered(true));
                    }
                }
                forms = newForms;
            }

            if (payment != null) {
                PaymentSummary summary = payment.getFee();
                // Fee blocks go after every form containing a field named total, using the
                // filtered block list with false where the payment blocks above use true.
                if (summary != null && summary.hasLayoutBlocks()) {
                    ArrayList<ProductForm> newForms = new ArrayList<>(forms.size() + summary.getLayoutBlocks().size());
                    for (ProductForm form : forms) {
                        FormField field = form.findField("total");
                        newForms.add(form);
                        if (field != null) {
                            newForms.addAll(summary.getLayoutBlocksFiltered(false));
                        }
                    }
                    forms = newForms;
                }
            }

            // The prefill checkbox is added only for guest checkout with prefill enabled on the
            // active backend and an anonymous session.
            if (BackendRegistry.getActiveBackend().isGuestCheckout()
                    && BackendRegistry.getActiveBackend().isPrefillCustomerDataGuestCheckout()
                    && SessionManager.getAuthType(getContext()) == MobileShopAuthType.ANONYMOUS) {

                final Context context = getContext();
                ProductForm orgForm = null;
                // orgForm ends as the last form holding any field whose request block is
                // "customer", because later matches overwrite earlier ones.
                for (ProductForm form : forms) {
                    boolean customerExists = false;
                    for (FormField field : form.getFields()) {
                        final String requestBlock = field.getRequestBlock();
                        if ("customer".equals(requestBlock)) {
                            customerExists = true;
                        }
                    }
                    if (customerExists) {
                        orgForm = form;
                    }
                }

                if (orgForm != null) {
                    // configure view for checkbox
                    ArrayList<ProductForm> newForms = new ArrayList<>(forms.size() + 1);
                    for (ProductForm form : forms) {
                        newForms.add(form);
                        if (form == orgForm) {
                            // Synthetic single-field form: a checkbox in the customer block, named
                            // after the preference key, whose checked state comes from the stored
                            // preference (false when unset). It is inserted directly after
                            // orgForm.
                            ProductForm prefillForm = new ProductForm();
                            FormField field = new FormField();
                            field.setType("account_field");
                            MobileShopPrefKey mobileShopPrefKey = MobileShopPrefKey.UNREGISTERED_CUSTOMER_CHECKBOX_PREFILL_PERSONALDATA;
                            field.setName(mobileShopPrefKey.toString());
                            field.setLabel(context.getString(R.string.prefill_customer_data_at_unregistered_purchase_summary_title));
                            field.setDescription(context.getString(R.string.prefill_customer_data_at_unregistered_purchase_summary_description));
                            field.setRequestBlock("customer");

                            JsonObject fieldContent = new JsonObject();
                            fieldContent.addProperty("type", "checkbox");
                            fieldContent.addProperty("checked", MobileShopPrefs.getBoolean(context, mobileShopPrefKey, false));
                            fieldContent.addProperty("default", "");
                            field.setContent(fieldContent);

                            ArrayList<FormField> list = new ArrayList<>();
                            list.add(field);

                            prefillForm.setFields(list);
                            newForms.add(prefillForm);
                        }
                    }
                    forms = newForms;
                }
            }

            // collect all customer consents to render them in the view
            List<FormField> formFields = ConsentUtils.collectConsents(forms, true);

            boolean isFirstProductForm = true;

            for (ProductForm form : forms) {
                // When the backend shows consents in the separate consent view, consent fields are
                // taken out of every form before its block view is built, so they are not rendered
                // inside product blocks.
                if (BackendRegistry.getActiveBackend().isShowCustomerConsentInline()) {
                    // if consents shall be shown in CustomerConsentView at the bottom, they shall here be removed again for all ProductForms
                    for (FormField formField : formFields) {
                        form.getFields().remove(formField);
                    }
                }

                ProductBlockView productBlockView = new ProductBlockView(getActivity(), form, this, false);

                // A form left with no field views, for instance one holding only consents,
                // produces no block on screen.
                if (productBlockView.getFieldViews().size() > 0) {
                    productViews.add(productBlockView);
                    inflationArea.addView(productBlockView);
                }

                if (BackendRegistry.getActiveBackend().isShowCustomerConsentInline() && isFirstProductForm) {
                    // if consents shall be shown in CustomerConsentView at the bottom, they shall be assigned back to the first ProductForm (as it was)
                    // so that the data map used for POST remains unchanged
                    for (FormField formField : formFields) {
                        form.getFields().add(formField);
                    }
                    isFirstProductForm = false;
                }

            }

            // rebuilding is cleared only after the FormView exists, so the handler is ready before
            // change events are honoured; invalidating the options menu reruns
            // onPrepareOptionsMenu.
            fieldHandler = new FormView(getActivity(), productViews, null, this);
            rebuilding = false;
            fieldHandler.findField(paymentMethodField);
            getActivity().invalidateOptionsMenu();
        }
    }

    /**
     * The button is enabled only when the request, the response, its cart and form section are all
     * present and error-free, the cart reports itself valid and a payment method is chosen; any
     * missing piece disables it.
     */
    private void updateBuyButtonState() {
        TransactionCart request = getCartContextProvider().getCartContext().getCartPriceRequestBody();
        CartPriceResult cartPriceResponse = getCartContextProvider().getCartContext().getCartPriceResponse();
        PaymentMethod payment = getCartContextProvider().getCartContext().getPayment();
        if (request != null
                && cartPriceResponse != null
                && !cartPriceResponse.hasErrors()
                && cartPriceResponse.getCart() != null
                && !cartPriceResponse.getCart().hasErrors()
                && cartPriceResponse.getCart().getFormSection() != null
                && !cartPriceResponse.getCart().getFormSection().hasErrors()
                && payment != null
                && cartPriceResponse.getCart().isValid()) {
            setButtonEnabled(true);
        } else {
            setButtonEnabled(false);
        }
    }

    /**
     * The cart context records the auth type of the last applied response. When the session's type
     * differs, the chosen payment is dropped and the cart re-priced; false is still returned so
     * the caller proceeds.
     */
    @Override
    public boolean checkAuthChanged() {
        if (super.checkAuthChanged()) {
            return true;
        }

        MobileShopAuthType curAuthType = SessionManager.getAuthType(getContext());
        if (curAuthType != getCartContextProvider().getCartContext().getAuthType()) {
            this.setPayment(null);
            requestCartPrice();
        }
        return false;
    }

    public void refreshCartPrice() {
        requestCartPrice();
    }

    /**
     * Same display as onStart, for callers that need the pending errors shown while the fragment
     * is already started.
     */
    public void applyPendingPrices() {
        if (pendingPrices != null && fieldHandler != null) {
            fieldHandler.handleErrors(pendingPrices);
            EosViewUtils.scrollToErrorField(fieldHandler, scrollView);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // A null intent is replaced so the extras added for the purchase result codes never hit a
        // null intent.
        if (intent == null) {
            intent = new Intent();
        }
        // Results arriving while not resumed are deferred and replayed from onResume, when views
        // and field handler are usable.
        if (!this.isResumed()) {
            deferActivityResult(requestCode, resultCode, intent);
        } else if (requestCode == 30) {
            if (fieldHandler == null) {
                LogCat.e(TAG, "onActivityResult: cardio: fieldhandler == null");
            }
        } else if (requestCode == 32) {
            // no handling for this request code
        } else if (requestCode == 28 || requestCode == 29) {
            // Only a successful result carries the freshly built final buy data to the superclass;
            // other result codes of this pair pass through unchanged.
            if (resultCode == Activity.RESULT_OK) {
                Bundle extra = new Bundle();

                putBuyData(buildBuyRequest(true), extra);
                intent.putExtra(BaseFragment.EXTRA_EXTRAS, extra);
            }
            super.onActivityResult(requestCode, resultCode, intent);

        } else {
            super.onActivityResult(requestCode, resultCode, intent);
        }
    }

    /**
     * Registered before super so downloads finishing during attach are not missed; onDetach
     * removes the listener again.
     */
    @Override
    public void onAttach(Context context) {
        TickeosLibraryInternal.addResourceListener(this);
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Used by onStatus to decide whether an HTTP error is handled by navigation or needs a
        // generic dialog.
        errorHandler = new HttpErrorHandler(getContext(), this.getEosFragmentManager(), getCartContextProvider());
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Inflate the menu; this adds items to the action bar if it is present.
        inflater.inflate(R.menu.summary, menu);

        inflater.inflate(R.menu.cardio, menu);

        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Options menu is requested so the cart add and clear items appear; their visibility is
        // set in onPrepareOptionsMenu.
        setHasOptionsMenu(true);

        RelativeLayout rootView = (RelativeLayout) inflater.inflate(R.layout.fragment_summary, container, false);

        scrollView = (ScrollView) rootView.findViewById(R.id.main_scroll_view);
        navigationContainer = (ViewGroup) rootView.findViewById(R.id.navigation_button_container);
        mProgressbarHorizontal =
                (RelativeLayout) rootView.findViewById(R.id.progressbar_horizontal);

        mProgressbarText = (TextView) rootView.findViewById(R.id.progressbar_text);
        customerConsentView = (CustomerConsentView) rootView.findViewById(R.id.customer_consent_view);

        // Bundle values are parsed only when nothing is held in memory, so values captured in
        // onStop take precedence over the older bundle.
        if (savedInstanceState != null && savedJsonFields == null && savedInstanceState.containsKey(jsonFieldsKey)) {
            // restore the saved field values from the parsed JSON object
            String jsonString = savedInstanceState.getString(jsonFieldsKey);
            savedJsonFields = (JsonObject) new JsonParser().parse(jsonString);
        }

        // With guest prefill enabled and the checkbox stored as checked, the stored customer
        // fields replace savedJsonFields completely. Example: stored {"email":"x"} becomes
        // {"customer":{"email":"x"}}. A parse failure, or a stored value that is not a JSON
        // object, is logged and leaves savedJsonFields unchanged.
        if (BackendRegistry.getActiveBackend().isGuestCheckout()
                && BackendRegistry.getActiveBackend().isPrefillCustomerDataGuestCheckout()
                && MobileShopPrefs.getBoolean(getContext(), MobileShopPrefKey.UNREGISTERED_CUSTOMER_CHECKBOX_PREFILL_PERSONALDATA, false)) {
            String string = MobileShopPrefs.getDecryptedString(getContext(), MobileShopPrefKey.UNREGISTERED_CUSTOMER_FIELDS_FOR_PREFILL, "");
            if (!string.equals("")) {
                try {
                    JsonObject object = new JsonObject();
                    JsonObject customerFields = new JsonParser().parse(string).getAsJsonObject();
                    object.add("customer", customerFields);
                    savedJsonFields = object;
                } catch (JsonSyntaxException | IllegalStateException e) {
                    LogCat.e(TAG, "onAttach: read CartContext from Prefs failed after update. Exception: " + e.toString());
                }
            }
        }

        JsonObject jsonFieldValues = savedJsonFields;
        // Saved values can be filled only after the rebuild, because fillFields needs the handler
        // it creates.
        rebuildProductViews();

        if (jsonFieldValues != null && fieldHandler != null) {
            fieldHandler.fillFields(jsonFieldValues);
        }
        // Payment fields are filled after the saved values, so the cart context's payment choice
        // overrides any saved one; errors of the stored response are shown last.
        updatePaymentFields(getCartContextProvider().getCartContext().getPayment());
        applyCartTotals(getCartContextProvider().getCartContext().getCartPriceResponse());

        return rootView;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clears the window flag in case a price request was still running when the fragment left.
        WindowFlagHelper.clearWindowFlag(getActivity());
        TickeosLibraryInternal.removeResourceListener(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Focus is cleared before any menu action runs.
        View currentFocus = getActivity().getCurrentFocus();
        if (null != currentFocus) {
            currentFocus.clearFocus();
        }

        int id = item.getItemId();
        Backend backend = BackendRegistry.getActiveBackend();
        if (id == R.id.action_cart_add) {
            TrackerRegistry.getTracker().trackButtonEvent(getString(R.string.tickeos_tracking_summary_button_card_add));
            boolean isSdk = TickeosLibraryInternal.isLibraryLoaded;
            Intent p = TickeosLibraryInternal.getIntent("de.rendavia.mticket.TickeosLibrary.PRODUCTLIST." + BackendRegistry.getActiveBackend().getIdentifier());
            // The origin of the most recently updated cart product decides navigation. Example:
            // products updated at 100 with origin "timetable" and at 250 with origin "direct" give
            // "direct"; ties keep the earlier product and an empty cart keeps "direct".
            long lastUpdate = 0;
            String origin = "direct";

            for (CartProduct product : getCartContextProvider().getCartContext().getCartPriceRequestBody().getCart().getProducts()) {
                if (product.getLastUpdatedInCart() > lastUpdate) {
                    lastUpdate = product.getLastUpdatedInCart();
                    origin = product.getOrigin();
                }
            }
            // For "timetable", without a registered product-list intent the hosting activity is
            // finished. Otherwise the intent is started, or the dashboard or product list is shown
            // or returned to; if neither backend option is set nothing happens, yet the item still
            // counts as handled.
            switch (origin) {
                case "timetable":
                    if (p != null) {
                        startIntentActivity(p);
                    } else {
                        getActivity().finish();
                    }
                    break;
                default:
                    if (p != null) {
                        startIntentActivity(p);
                    } else {
                        if (backend.isDashboard()) {
                            if (getTargetFragment() instanceof DashboardFragment) {
                                getEosFragmentManager().popBackStack();
                            } else {
                                startFragment(new DashboardFragment(), "DashboardFragment");
                            }
                        } else if (backend.isProductListHidden()) {
                            if (getTargetFragment() instanceof ProductListFragment) {
                                getEosFragmentManager().popBackStack();
                            } else if (BackendRegistry.getActiveBackend().isProductFavourites()) {
                                BaseFragment fragment = new ProductListPagerFragment();
                                fragment.initArguments().putString("origin", "direct");
                                getEosFragmentManager().showFragment(fragment, null, 0, null, true, "ProductListPagerFragment", -1);
                            } else {
                                BaseFragment fragment = new ProductListFragment();
                                fragment.initArguments().putString("origin", "direct");
                                getEosFragmentManager().showFragment(fragment, null, 0, null, true, "ProductListFragment", -1);
                            }
                        }
                        break;
                    }
            }
            return true;
        } else if (id == R.id.action_cart_clear) {
            TrackerRegistry.getTracker().trackButtonEvent(getString(R.string.tickeos_tracking_summary_button_card_clear));
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder
                    .setTitle(R.string.dialog_cart_clear_title)
                    .setMessage(R.string.dialog_cart_clear)
                    .setPositiveButton(R.string.dialog_set,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(final DialogInterface dialog, final int whichButton) {
                                    // Before clearing, each request product takes its price and
                                    // currency from the response product with the same guid, so
                                    // the removal events are tracked with priced products.
                                    TransactionCart cartPriceRequestBody = getCartContextProvider().getCartContext().getCartPriceRequestBody();
                                    CartPriceResult cartPriceResponse = getCartContextProvider().getCartContext().getCartPriceResponse();
                                    for (CartProduct cartProduct : cartPriceRequestBody.getCart().getProducts()) {
                                        CartProduct origPrice = cartPriceResponse != null ? cartPriceResponse.getCart().getProductByGuid(cartProduct.getGuid()) : null;
                                        if (origPrice != null) {
                                            cartProduct.setPrice(origPrice.getPrice());
                                            cartProduct.setCurrency(origPrice.getCurrency());
                                        }
                                        if (getContext() != null) {
                                            TrackerRegistry.getTracker().trackCartEvent(getString(R.string.tickeos_tracking_remove_product_from_cart), TrackingProduct.getTrackingProduct(cartProduct, getContext()));
                                        }
                                    }
                                    // Transaction keys, products and price groups are cleared in
                                    // request and response alike, and a new price request for the
                                    // empty cart follows so the screen reflects the cleared state.
                                    cartPriceRequestBody.setTransactionKey(null);
                                    if (cartPriceResponse != null) {
                                        cartPriceResponse.clearTransactionKey(null);
                                    }
                                    cartPriceRequestBody.getCart().getProducts().clear();
                                    Iterator<CartPriceGroup> groupIterator = cartPriceRequestBody.getCart().getPriceGroups().iterator();
                                    while (groupIterator.hasNext()) {
                                        groupIterator.next();
                                        groupIterator.remove();
                                    }
                                    if (cartPriceResponse != null) {
                                        groupIterator = cartPriceResponse.getCart().getPriceGroups().iterator();
                                        while (groupIterator.hasNext()) {
                                            groupIterator.next();
                                            groupIterator.remove();
                                        }
                                    }
                                    requestCartPriceOf(SummaryFragment.this);
                                }
                            })
                    .setNegativeButton(R.string.dialog_cancel, null);
            AlertDialog dialog = builder.create();
            dialog.show();


            return true;
        } else if (id == R.id.action_cardio) {
            // Consumed here so the superclass does not handle it.
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // Despite its name, isDashboard holds the multiple-cart-products flag. The add item shows
        // only with that flag and at least one target that onOptionsItemSelected can act on: an
        // intent, the dashboard or a hidden product list.
        boolean isDashboard = BackendRegistry.getActiveBackend().isMultipleCartProducts();
        boolean isSdk = TickeosLibraryInternal.isLibraryLoaded;
        Intent p = TickeosLibraryInternal.getIntent("de.rendavia.mticket.TickeosLibrary.PRODUCTLIST." + BackendRegistry.getActiveBackend().getIdentifier());
        boolean dash = BackendRegistry.getActiveBackend().isDashboard();
        boolean productListHidden = BackendRegistry.getActiveBackend().isProductListHidden();

        menu.findItem(R.id.action_cart_add).setVisible(isDashboard && (p != null || dash || productListHidden));
        menu.findItem(R.id.action_cart_clear).setVisible(isDashboard);
        MenuItem item = menu.findItem(R.id.action_cardio);
        if (item != null) {
            SdkDetector.isClassPresent("io.card.payment.CardIOActivity");
            // The cardio item is hidden in every case.
            item.setVisible(false);
        }
        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String permissions[], @NonNull int[] grantResults) {
        if (requestCode == 31) {
            if (permissions.length > 0 && "android.permission.CAMERA".equals(permissions[0]) && grantResults[0] != 0) {
                // camera permission was denied
                getActivity();
            }
        }
        // All permission results are forwarded to the superclass.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Results deferred by onActivityResult are replayed first, now that the fragment is
        // resumed.
        replayDeferredActivityResults();

        // Expired products are removed on every resume as well, with the same informational dialog
        // as in requestCartPrice.
        int removedProductsCount = getCartContextProvider().getCartContext().getCartPriceRequestBody().removeExpiredProducts();
        if (removedProductsCount > 0) {
            new AlertDialog.Builder(getContext())
                    .setTitle(R.string.dialog_cart_product_was_removed_title)
                    .setMessage(getContext().getResources().getString(R.string.dialog_cart_product_was_removed))
                    .setPositiveButton(R.string.dialog_set, new DismissClickListener(this))
                    .setCancelable(false)
                    .show();
        }

        String label = getString(R.string.tickeos_tracking_view_summary);
        TrackerRegistry.getTracker().trackPageEvent((Activity) getContext(), label);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The in-memory copy is refreshed along with the bundle string, so onCreateView can use
        // either source.
        savedJsonFields = collectFieldsJson(true);
        outState.putString(jsonFieldsKey, GsonProvider.getGson().toJson(savedJsonFields));
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStart() {
        super.onStart();
        DrawableCache.getInstance().addListener(this);

        // Pending errors are shown once the fragment becomes visible; onStop drops them
        // afterwards.
        if (pendingPrices != null && fieldHandler != null) {
            fieldHandler.handleErrors(pendingPrices);
            EosViewUtils.scrollToErrorField(fieldHandler, scrollView);
        }
    }

    @Override
    public void onStop() {
        pendingPrices = null;
        // Capturing field values here lets onCreateView refill them if the view is recreated while
        // the fragment instance lives on.
        savedJsonFields = collectFieldsJson(true);
        DrawableCache.getInstance().removeListener(this);
        super.onStop();
    }

    /**
     * Stores the payment in the cart context and immediately mirrors it into the payment fields.
     */
    public void setPayment(PaymentMethod paym) {
        getCartContextProvider().getCartContext().setPayment(paym);
        updatePaymentFields(paym);
    }

    /**
     * Sets the title, picks the button label and layout for the current auth type and payment,
     * then recreates the buy button. It must run after every response because labels depend on the
     * response total and the chosen payment.
     */
    @Override
    public void setupNavigation() {
        getNavigationController().reset();
        String headline;
        if (BackendRegistry.getActiveBackend().isMultipleCartProducts()) {
            headline = getString(R.string.headline_cart);
        } else {
            headline = getString(R.string.headline_summary);
        }

        getNavigationController().setTitle(headline);

        SummaryButtonLabels buttonLabels = new SummaryButtonLabels();
        final PaymentMethod paym = getCartContextProvider().getCartContext().getPayment();

        MobileShopAuthType curAuthType = SessionManager.getAuthType(getActivity());
        // For authorization or password sessions whose purchase is unconfirmed, or authorization
        // sessions with invalid sessions, fingerprint labels based on the cart total are used;
        // without a response or global cart context this only logs, keeping the default labels.
        if (curAuthType == MobileShopAuthType.AUTHORIZATION || curAuthType == MobileShopAuthType.USER_PASSWORD) {
            if (!SessionManager.isPurchaseConfirmed(getContext()) || (curAuthType == MobileShopAuthType.AUTHORIZATION && !TokenValidator.areSessionsValid(getContext()))) {
                if (getCartContextProvider().getCartContext().getCartPriceResponse() != null && getGlobalCartContext() != null) {
                    buttonLabels.updateForFingerprint(
                            getActivity(),
                            getCartContextProvider().getCartContext().getCartPriceResponse().getCart().getTotalPrice(),
                            getGlobalCartContext().hasOnlyCredits());
                } else {
                    LogCat.e(TAG, "CartPriceResponse or globalCartContext are null");
                }
            } else if (paym != null) {
                buttonLabels.updateForBuy(
                        paym,
                        getActivity(),
                        getCartContextProvider(),
                        getGlobalCartContext());
            } else {
                buttonLabels.setButtonLabel(getString(R.string.button_buy_without_price));
            }
        } else {
            if (paym != null) {
                buttonLabels.updateForBuy(
                        paym,
                        getActivity(),
                        getCartContextProvider(),
                        getGlobalCartContext());
            } else {
                buttonLabels.setButtonLabel(getString(R.string.button_buy_without_price));
            }

        }
        PaymentMethod pm = getCartContextProvider().getCartContext().getPayment();
        navigationContainer.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(getContext());
        String trackingLabelBuy = getString(R.string.tickeos_tracking_summary_button_buy);
        // The dedicated payment button is used only when the buy label is active, the payment type
        // is "logpay_wallet_google_pay" and the availability check returns 0; otherwise the paypal
        // layouts or the regular button follow.
        if (trackingLabelBuy.equals(buttonLabels.getTrackingLabel())
                && pm != null && pm.getType().equalsIgnoreCase("logpay_wallet_google_pay") && GooglePayAccessor.getGooglePlayAvailability(getContext()) == 0) {
            navigationButton = inflater.inflate(R.layout.buy_with_googlepay_button, navigationContainer, false);
            navigationContainer.addView(navigationButton);
        } else if (pm != null && pm.getType().equalsIgnoreCase("paypal")) {

            PaymentAvailabilityChecker paymentAvailabilityChecker = new PaymentAvailabilityChecker(getContext());
            int reasonCode = paymentAvailabilityChecker.findReasonCode(pm.getNeededFeatures());

            // If PayPal is not available (nonzero reason code), the regular navigation button is
            // used.
            if (reasonCode == 0) {
                if (!pm.hasAdditionalStep()) {
                    if (MobileShopPrefs.getBoolean(mActivity, MobileShopPrefKey.CHECKBOX_CONFIRM_PURCHASE, false)) {
                        navigationButton = inflater.inflate(R.layout.tickeos_button_buy_with_paypal_logo_left, navigationContainer, false);
                        navigationContainer.addView(navigationButton);
                    } else {
                        // Inflating with attachToRoot true returns the container, so the button is
                        // looked up inside it; layouts inflated with false return the button
                        // itself, which is added by hand.
                        View navigationView = inflater.inflate(R.layout.tickeos_button_navigation, navigationContainer, true);
                        navigationButton = navigationView.findViewById(R.id.btn_navigation);
                    }
                } else {
                    // The tickeos_locale string picks the logo position: "de" gets the logo-right
                    // layout, any other value the logo-left one.
                    if (ResourceUtils.getStringOrResource(getContext().getResources(), "tickeos_locale").equals("de")) {
                        navigationButton = inflater.inflate(R.layout.tickeos_button_proceed_with_paypal_logo_right, navigationContainer, false);
                    } else {
                        navigationButton = inflater.inflate(R.layout.tickeos_button_proceed_with_paypal_logo_left, navigationContainer, false);
                    }
                    navigationContainer.addView(navigationButton);
                }
            } else {
                View navigationView = inflater.inflate(R.layout.tickeos_button_navigation, navigationContainer, true);
                navigationButton = navigationView.findViewById(R.id.btn_navigation);
            }
        } else {
            View navigationView = inflater.inflate(R.layout.tickeos_button_navigation, navigationContainer, true);
            navigationButton = navigationView.findViewById(R.id.btn_navigation);
        }
        // A freshly inflated button gets its label, content description and tracked click
        // listener; non-Button layouts receive only the description.
        navigationButton.setVisibility(View.VISIBLE);

        if (navigationButton instanceof Button) {
            Button b = (Button) navigationButton;
            b.setText(buttonLabels.getButtonLabel());
        }
        navigationButton.setContentDescription(buttonLabels.getButtonLabel());
        navigationButton.setOnClickListener(new TrackedClickListener(this, buttonLabels));

        // The new button starts enabled, so its state must be recomputed right away from the cart
        // context.
        updateBuyButtonState();

        // The consent view shows the response's consents when one exists and is hidden otherwise;
        // without the backend flag it is left untouched.
        if (BackendRegistry.getActiveBackend().isShowCustomerConsentInline()) {
            CartPriceResult cartPriceResponse = getCartContextProvider().getCartContext().getCartPriceResponse();
            if (cartPriceResponse != null) {
                customerConsentView.setVisibility(View.VISIBLE);
                customerConsentView.bind(mActivity, cartPriceResponse);
            } else {
                customerConsentView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onCompleted(boolean userStarted) {

    }

    @Override
    public boolean isAuthenticationRequired() {
        return true;
    }

    @Override
    public void onResourceDownloaded(Resource resource, File file) {
        // Only a download matching the chosen payment's logo URL refreshes the payment fields;
        // without a chosen payment nothing happens.
        PaymentMethod payment = getCartContextProvider().getCartContext().getPayment();
        if (payment == null) {
            return;
        }

        if (resource.getIdentifier().equals(payment.getLogoUrl())) {
            updatePaymentFields(payment);
        }
    }

    private void setButtonEnabled(boolean enabled) {
        if (navigationButton != null) {
            navigationButton.setEnabled(enabled);
        }
    }

    /**
     * Fills payment_choice in the payment_method block with the payment serialized as a JSON tree,
     * then writes each parameter from PaymentParameterUtils into the field of the same name in
     * that block; parameters without a matching field are logged and skipped. Without a handler
     * nothing is filled.
     */
    private void updatePaymentFields(PaymentMethod payment) {
        {
            // first, fill regular payment method
            if (fieldHandler != null) {
                JsonObject fillInfo = new JsonObject();
                JsonObject paymInfo = new JsonObject();
                paymInfo.add("payment_choice", GsonProvider.getGson().toJsonTree(payment));
                fillInfo.add("payment_method", paymInfo);

                fieldHandler.fillFields(fillInfo);
            }

            if (fieldHandler != null) {
                HashMap<String, String> paymentProperties = new HashMap<>();
                PaymentParameterUtils.addPaymentParameters(mActivity, payment, paymentProperties);
                for (Map.Entry<String, String> entry : paymentProperties.entrySet()) {
                    FieldView view = fieldHandler.findField(
                            new FieldIdentifier(null, "payment_method", entry.getKey()));
                    if (view != null) {
                        view.getViewType().setValue(entry.getValue());
                    } else {
                        LogCat.e(TAG, "fillHiddenPaymentFields  field=" + entry.getKey() + " not found");
                    }
                }
            }
        }
    }

    /**
     * Returns an empty object when no form exists yet; prepare is passed to applyJson and is true
     * for the copies saved in onStop and onSaveInstanceState.
     */
    private JsonObject collectFieldsJson(boolean prepare) {
        JsonObject result = new JsonObject();
        if (fieldHandler != null) {
            fieldHandler.applyJson(result, prepare, false);
        }
        return result;
    }

    /**
     * A final build also copies the request cart, the response transaction key and the total, so
     * it needs a stored response; the non-final build only reflects field values. With inline
     * consents, the consents of all response forms are added to the result.
     */
    private BuyRequestBody buildBuyRequest(boolean finalBuild) {
        BuyRequestBody result = GsonProvider.getGson().fromJson(collectFieldsJson(false), BuyRequestBody.class);
        TransactionCart request = getCartContextProvider().getCartContext().getCartPriceRequestBody();
        CartPriceResult cartPriceResponse = getCartContextProvider().getCartContext().getCartPriceResponse();
        if (finalBuild) {
            result.applyCart(request.getCart());
            result.setTransactionKey(cartPriceResponse.getTransactionKey());
            result.setTotalPrice(cartPriceResponse.getCart().getTotalPrice());
        }
        if (BackendRegistry.getActiveBackend().isShowCustomerConsentInline() && cartPriceResponse != null && cartPriceResponse.getCart() != null && cartPriceResponse.getCart().getFormSection() != null) {
            // apply all consents from all product forms to result
            ConsentUtils.applyConsents(result, cartPriceResponse.getCart().getFormSection().getForms(), true);
        }
        return result;
    }

    @Override
    public void onFieldChanged(FieldView view) {
        // Changes fired during a rebuild, or before any response exists, are ignored.
        if (rebuilding) {
            return;
        }

        String type = view.getModel().getType();
        String name = view.getModel().getName();

        // Only product or voucher typed fields, or a fixed field named voucher, alter the price;
        // every other edit stays local until the buy.
        if ("product".equals(type) || "voucher".equals(type)) {
            requestCartPrice();
        } else if ("fixed".equals(type) && "voucher".equals(name)) {
            requestCartPrice();
        }
    }

    /**
     * Order matters: a single offered payment method is selected before the rebuild so the refill
     * after it shows that method. Vouchers of the request cart are replaced by the response's
     * price groups, then request products are pruned: request guids {a, b, c} against response
     * guids {a, c} leave {a, c}.
     */
    public static void applyCartPriceResponse(SummaryFragment fragment, CartPriceResult cartPriceResponse) {
        fragment.getCartContextProvider().getCartContext().setCartPriceResponse(cartPriceResponse, fragment.getContext());
        fragment.getCartContextProvider().getCartContext().setAuthType(SessionManager.getAuthType(fragment.getContext()));

        if (cartPriceResponse.getPaymentMethods().size() == 1) {
            fragment.setPayment((PaymentMethod) cartPriceResponse.getPaymentMethods().get(0));
        }
        fragment.rebuildProductViews();

        fragment.updatePaymentFields(fragment.getCartContextProvider().getCartContext().getPayment());

        Cart cart = cartPriceResponse.getCart();
        if (cart != null) {
            TransactionCart cartPriceRequestBody = fragment.getCartContextProvider().getCartContext().getCartPriceRequestBody();
            cartPriceRequestBody.getCart().setVouchers(cart.getPriceGroups());
            Iterator<CartProduct> productIterator = cartPriceRequestBody.getCart().getProducts().iterator();
            while (productIterator.hasNext()) {
                CartProduct newproductRequest = productIterator.next();
                boolean remove = true;
                for (CartProduct orderProduct : cart.getProducts()) {
                    if (newproductRequest.getGuid().equals(orderProduct.getGuid())) {
                        remove = false;
                    }
                }
                if (remove) {
                    // Removes through the iterator; any product the
                    // response dropped leaves the request cart here, so the request only keeps
                    // products the server still prices.
                    productIterator.remove();
                }
            }
        }

        // Errors from the new response are shown on the rebuilt fields before the button state is
        // recomputed.
        fragment.applyCartTotals(cartPriceResponse);
        fragment.updateBuyButtonState();

        // Progress UI is reset here as well as in onTaskDone, so it disappears as soon as the
        // response is applied.
        fragment.updateProgressBar(false, "");
        WindowFlagHelper.clearWindowFlag(fragment.getActivity());
    }

    @Override
    public void onStatus(HttpResponseStatus status) {
        // Errors the handler does not take care of are shown in a generic dialog and tracked as
        // global error events.
        if (!errorHandler.handleHttpError(status)) {
            ErrorDialogs.buildErrorDialog(getActivity(), status).show();

            TrackerRegistry.getTracker().trackErrorEvent("global",
                    ErrorDialogs.getErrorMessage(getActivity(), status, null).toString());
        }
    }

    // stores validation errors that are shown again when the fragment starts
    public void setPendingPrices(ArrayList<ValidationError> value) {
        // Enables the buy button as soon as the errors are stored, before they are displayed.
        setButtonEnabled(true);
        pendingPrices = value;
    }

    /**
     * Routes cart errors and form-section errors to the field handler; without a response, a cart
     * or a handler nothing is shown.
     */
    private void applyCartTotals(CartPriceResult resp) {
        if (resp == null) {
            return;
        }

        Cart oCart = resp.getCart();
        if (oCart != null && fieldHandler != null) {
            if (oCart.hasErrors()) {
                fieldHandler.handleErrors(oCart.getErrors());
            }

            if (oCart.getFormSection().hasErrors()) {
                fieldHandler.handleErrors(oCart.getFormSection().getErrors());
            }
        }
    }

    private boolean startIntentActivity(Intent intent) {

        // The copy keeps the backend extra off the intent that was passed in; a missing target
        // activity is logged and reported as false.
        intent = new Intent(intent);
        intent.putExtra("de.rendavia.mticket.TickeosLibrary.BACKEND", BackendRegistry.getActiveBackend().getIdentifier());
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            LogCat.stackTrace(TAG, e);
            return false;
        }
        return true;
    }

    @Override
    public void onDrawableLoaded(String resourceKey, Drawable drawable) {
        // Any loaded drawable triggers a refill of the payment fields from the cart context's
        // current payment.
        updatePaymentFields(getCartContextProvider().getCartContext().getPayment());
    }

    @Override
    public String getMessageScreenName() {
        // Fixed screen name for the message layer of the base fragment.
        return "inline_cart";
    }
}
