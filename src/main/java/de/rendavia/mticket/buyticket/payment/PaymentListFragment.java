/*
 * Shows payment methods grouped into stored and possible ones, either to manage stored methods
 * (standalone) or to pick one during checkout. In checkout mode the list comes from the cart's
 * price response. In standalone mode onStart requests it from the backend, and
 * PaymentInfoListCallback returns it through onPaymentMethodsLoaded. Loads, removals, default
 * changes, base-class responses and parameter-screen results are fed to onPaymentsLoaded, which
 * rebuilds categories and calls refreshList to redraw rows into paymentsContainer. The context
 * menu stores its target row's payment in contextPayment before onContextItemSelected acts on it.
 */
package de.rendavia.mticket.buyticket.payment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;

import de.rendavia.mticket.ErrorDialogs;
import de.rendavia.mticket.PaymentAvailabilityChecker;
import de.rendavia.mticket.backend.BackendRegistry;
import de.rendavia.mticket.buyticket.summary.SummaryFragment;
import de.rendavia.mticket.cache.DrawableCache;
import de.rendavia.mticket.common.LogCat;
import de.rendavia.mticket.fragment.context.CartContext;
import de.rendavia.mticket.helper.EosViewUtils;
import de.rendavia.mticket.helper.ResourceUtils;
import de.rendavia.mticket.helper.WindowFlagHelper;
import de.rendavia.mticket.internal.TickeosLibraryInternal;
import de.rendavia.mticket.model.cartprice.CartPriceResult;
import de.rendavia.mticket.model.payment.PaymentMethod;
import de.rendavia.mticket.model.payment.PaymentMethodResponse;
import de.rendavia.mticket.model.payment.PaymentMethodSelection;
import de.rendavia.mticket.model.payment.PaymentMethodsHolder;
import de.rendavia.mticket.model.payment.PaymentRedirectInfo;
import de.rendavia.mticket.model.payment.PaymentSelection;
import de.rendavia.mticket.model.price.ValidationError;
import de.rendavia.mticket.model.product.FormField;
import de.rendavia.mticket.model.product.ProductForm;
import de.rendavia.mticket.modelutils.ComponentPredicates;
import de.rendavia.mticket.request.payment.PaymentInfoRequest;
import de.rendavia.mticket.tracking.TrackerRegistry;
import de.tickeos.mobile.android.R;

import app.talnolor.PaymentClickListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * Fragment showing the stored and the possible payment methods
 */
public class PaymentListFragment extends BasePaymentFragment implements AdapterView.OnItemClickListener, DrawableCache.Listener {

    private static final String TAG = "PaymentListFragment";
    /**
     * Bundle key under which categories is saved in onSaveInstanceState and read back in
     * onCreateView.
     */
    private static final String categoriesKey = PaymentListFragment.class.getName() + ".CATEGORIES";

    /**
     * Grouped methods currently shown; null means not yet loaded, which in standalone mode makes
     * onStart request them, while an empty list means nothing to show.
     */
    private ArrayList<PaymentMethodList> categories = null;
    private LinearLayout paymentsContainer;

    private ProgressBar progressBar;
    private TextView progressText;
    private View emptyView;

    /**
     * Payment of the row whose context menu was opened last; onContextItemSelected acts on it
     * because the menu items carry no payment themselves.
     */
    private PaymentMethod contextPayment;
    /**
     * Created in onCreateView; its reason code (0 = usable) decides whether a row is enabled, and
     * onResume clears its cache before redrawing.
     */
    private PaymentAvailabilityChecker paymentInfo;
    /**
     * Inflater from onCreateView, reused by refreshList when it inflates rows.
     */
    private LayoutInflater inflater;

    public PaymentListFragment() {
        super();
    }

    /**
     * Constructor
     *
     * @param standalone If true, the list is used to manage the stored payment methods.<br>
     *                   If false, the list is used to choose a payment method during checkout.
     */
    public PaymentListFragment(boolean standalone) {
        super(standalone);
    }

    @Override
    public boolean isAuthenticationRequired() {
        return true;
    }

    @Override
    public void onCompleted(boolean success) {
        // After a base-class operation completes, the rows are redrawn to match the current
        // categories.
        super.onCompleted(success);
        refreshList();
    }

    /**
     * Used by the DrawableCache to notify the payment list about new or updated drawables
     */
    @Override
    public void onDrawableLoaded(String url, Drawable logoDrawable) {
        // Any loaded logo triggers a full redraw, so rows that fell back to the unknown logo can
        // show the loaded one.
        refreshList();
    }

    @Override
    public void onAttach(final Context activity) {
        // Called both here and in onDetach, so resource handlers tied to this fragment are dropped
        // on each attach and detach.
        TickeosLibraryInternal.removeResourceHandlers(this);
        super.onAttach(activity);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        TickeosLibraryInternal.removeResourceHandlers(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogCat.v(TAG, "onCreateView savedInstanceState=" + savedInstanceState);
        // Restored categories take precedence, so after recreation onStart sees a non-null list
        // and sends no new request.
        if (savedInstanceState != null && savedInstanceState.containsKey(categoriesKey)) {
            LogCat.v(TAG, "onActivityCreated restoring categories");
            categories = savedInstanceState.getParcelableArrayList(categoriesKey);
        }
        CartPriceResult pricingResult = getCartContextProvider().getCartContext().getCartPriceResponse();
        // Checkout mode with no restored list builds categories from the cart's price response;
        // standalone mode leaves them null so onStart loads from the backend.
        if (categories == null && !isStandalone() && pricingResult != null) {
            categories = groupPayments(pricingResult.getPaymentMethods());
        }

        this.inflater = inflater;
        paymentInfo = new PaymentAvailabilityChecker(getContext());

        View view = inflater.inflate(R.layout.fragment_paymentlist, container, false);

        // Inherited progress views are bound here alongside this fragment's own big progress bar
        // and text.
        mProgressbarHorizontal = view.findViewById(R.id.progressbar_horizontal);
        mProgressbarText = view.findViewById(R.id.progressbar_text);
        progressBar = view.findViewById(R.id.tickeos_progressbar_big_bar);
        progressText = view.findViewById(R.id.tickeos_progressbar_big_text);
        emptyView = view.findViewById(R.id.tickeos_paymentlist_empty);
        paymentsContainer = view.findViewById(R.id.tickeos_payments);

        return view;
    }

    @Override
    public void onCreateContextMenu(final ContextMenu menu, final View v,
                                    final ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);

        // Each row's tag holds its PaymentMethod, set in renderPayments; views with any other tag
        // get no menu items.
        Object paymentPayload = ((LinearLayout) v).getTag();
        if (paymentPayload instanceof PaymentMethod) {
            final PaymentMethod payment = (PaymentMethod) paymentPayload;
            contextPayment = payment;
            // Item ids 0, 1 and 2 map to add, set default and remove in onContextItemSelected;
            // each appears only when the method's state allows it, e.g. a stored, deletable method
            // can get remove but never add.
            if (payment.isStorableStandalone() && !payment.isStored()) {
                menu.add(0, 0, 0, R.string.context_menu_add);
            }

            if (BackendRegistry.getActiveBackend().supportsDefaultPayment() && payment.isDefaultSettable() && payment
                    .isStored() && !payment.isCustomerDefault()) {
                menu.add(0, 1, 1, R.string.menu_set_default);
            }

            if (payment.isStored() && payment.isDeletable()) {
                menu.add(0, 2, 2, R.string.menu_remove);
            }
        }
    }

    @Override
    public boolean onContextItemSelected(final MenuItem item) {

        final AdapterView.AdapterContextMenuInfo info =
                (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
        // The payment comes from contextPayment, captured when the menu was built.
        final PaymentMethod payment = contextPayment;

        switch (item.getItemId()) {
            case 0: {
                addPayment(payment);
                return true;
            }
            case 1: {
                // Set default and remove show a progress bar and set the window flag before the
                // request; showDefaultDialog, showRemovedDialog or onPaymentCancelled clear them
                // again.
                WindowFlagHelper.setWindowFlag(getActivity());
                updateProgressBar(true,
                        getString(R.string.dialog_progress_wait_payment_setdefault));
                setDefaultPayment(payment);
                return true;
            }
            case 2: {
                WindowFlagHelper.setWindowFlag(getActivity());
                updateProgressBar(true, getString(R.string.dialog_progress_wait_payment_remove));
                removePayment(payment);
                return true;
            }
            default: {
                return super.onContextItemSelected(item);
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved even when null; onCreateView's containsKey check then still passes, restores null,
        // and the checkout branch can rebuild the list.
        outState.putParcelableArrayList(categoriesKey, categories);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registered here and removed in onStop, so logo callbacks arrive only while the fragment
        // is started.
        DrawableCache.getInstance().addListener(this);
        // Standalone mode loads from the backend only when nothing was restored; otherwise the
        // existing list is shown directly and the loading indicators are hidden.
        if (isStandalone() && categories == null) {
            loadPayments();
        } else {
            progressBar.setVisibility(View.GONE);
            progressText.setVisibility(View.GONE);
            paymentsContainer.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onStop() {
        DrawableCache.getInstance().removeListener(this);
        super.onStop();
    }

    @Override
    public void setupNavigation() {
        getNavigationController().setTitle(getActivity().getString(R.string.headline_payment_list));
        getNavigationController().show();
    }

    /**
     * Retrieves all loadable payment methods from the backend
     */
    private void loadPayments() {
        // Hides the list and the empty view and shows the big spinner with a loading text until
        // the result arrives through PaymentInfoListCallback.
        updateProgressBar(true, "");
        int text = R.string.progress_paymentlist_load;
        paymentsContainer.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        progressText.setText(text);
        progressText.setVisibility(View.VISIBLE);
        final PaymentInfoRequest request = new PaymentInfoRequest(mActivity);
        // The fragment is both the callback's owner and its error listener.
        executeRequest(new PaymentInfoListCallback(this, this), request);
    }

    /**
     * Called with the result of the payment list request.
     * If {@code result} is {@code null}, this does nothing.
     *
     * @param result The loaded payment methods
     */
    public void onPaymentMethodsLoaded(PaymentMethodsHolder result) {
        // A null holder is ignored, leaving the current list and loading state unchanged.
        if (result != null) {
            onPaymentsLoaded(result.getMethods());
        }
    }

    /**
     * Called if the payment list was successfully loaded.
     * If {@code payments} is {@code null}, this does nothing.
     *
     * @param payments The list of payment methods that have been found
     */
    private void onPaymentsLoaded(List<PaymentMethod> payments) {
        if (payments != null) {
            // For an empty input groupPayments returns an empty list after showing an error
            // dialog, so the empty view is made visible here.
            categories = groupPayments(payments);
            refreshList();

            if (categories == null || categories.isEmpty()) {
                emptyView.setVisibility(View.VISIBLE);
            }

            final CartContext cartContext = getCartContextProvider().getCartContext();
            // Only a cart that already has payment methods receives the fresh list.
            if (cartContext != null && cartContext.hasPaymentMethods()) {
                cartContext.setPaymentMethods(payments);
            }
        }
    }

    @Override
    public void onPaymentCancelled() {
        // Undoes what onContextItemSelected and loadPayments set up: progress off, window flag
        // cleared, big spinner hidden and list visible.
        updateProgressBar(false, "");
        WindowFlagHelper.clearWindowFlag(getActivity());
        progressBar.setVisibility(View.GONE);
        progressText.setVisibility(View.GONE);
        paymentsContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View clickedView, int position, long id) {
        // Here a selection requires only a zero reason code for the item's needed features.
        final Object item = parent.getItemAtPosition(position);
        if (item instanceof PaymentMethod) {
            final PaymentMethod selected = (PaymentMethod) item;

            if (paymentInfo.findReasonCode(selected.getNeededFeatures()) == 0) {
                TrackerRegistry.getTracker().trackListItemEvent(
                        getString(R.string.tickeos_tracking_payment_list_listitem_payment),
                        selected.getId());
                selectPayment(selected);
            }
        } else {
            LogCat.e(TAG, "selectPayment: non-payment item clicked: item=" + item);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Availability is rechecked on each resume and the rows are redrawn before the page view
        // is tracked.
        paymentInfo.clearCache();
        refreshList();
        TrackerRegistry.getTracker().trackPageEvent(
                (Activity) getContext(),
                getString(R.string.tickeos_tracking_view_payment_list));
    }

    /**
     * Handles the click on a payment row. Only available and selectable payments are selected.
     */
    private void onPaymentClicked(PaymentMethod payment, View view) {
        // A row acts only if its needed features are available (reason code 0) and the method is
        // selectable; clicks on greyed rows do nothing.
        if (paymentInfo.findReasonCode(payment.getNeededFeatures()) == 0 && payment.isSelectable()) {
            TrackerRegistry.getTracker().trackListItemEvent(
                    getString(R.string.tickeos_tracking_payment_list_listitem_payment),
                    payment.getId());
            selectPayment(payment);
        }
    }

    /**
     * Render found payment methods
     */
    private void renderPayments(LayoutInflater inflater, ViewGroup layoutBlock,
                                List<PaymentMethod> payments) {
        // Counter lets the loop spot the last row, whose divider is hidden.
        int processedPayments = 0;
        for (PaymentMethod payment : payments) {
            final LinearLayout view = (LinearLayout) inflater.inflate(
                    R.layout.fragment_paymentlist_row, layoutBlock, false);
            // The tag carries the payment for onCreateContextMenu.
            view.setTag(payment);
            layoutBlock.addView(view);

            registerForContextMenu(view);

            PaymentLogoView logoView = view.findViewById(R.id.tickeos_payment_logo);
            TextView nameView = view.findViewById(R.id.tickeos_payment_name);
            TextView hintView = view.findViewById(R.id.tickeos_payment_hint);
            TextView feeHintView = view.findViewById(R.id.tickeos_payment_fee_hint);
            TextView isDefaultHint = view.findViewById(R.id.tickeos_payment_isdefault);
            TextView disabledReasonMessage = view.findViewById(R.id.tickeos_payment_feature_desc);

            // Falls back to the unknown-payment logo when no drawable is available;
            // onDrawableLoaded redraws once a logo arrives.
            final Drawable logoDrawable = getPaymentLogo(payment);
            if (logoDrawable != null) {
                logoView.setLogoDrawable(logoDrawable);
            } else {
                logoView.setLogoResource(R.drawable.payment_logo_unknown);
            }
            logoView.hideChecked();
            nameView.setText(payment.getName());

            if (payment.hasHintText()) {
                hintView.setText(payment.getHintText());
                hintView.setVisibility(View.VISIBLE);
            } else {
                hintView.setVisibility(View.GONE);
            }

            if (payment.hasFee() && payment.getFee().hasHintText()) {
                feeHintView.setText(payment.getFee().getHintText());
                feeHintView.setVisibility(View.VISIBLE);
            } else {
                feeHintView.setVisibility(View.GONE);
            }

            if (payment.isCustomerDefault()) {
                isDefaultHint.setVisibility(View.VISIBLE);
            } else {
                isDefaultHint.setVisibility(View.GONE);
            }

            // A nonzero code means some needed feature is unavailable, and only then is the reason
            // text shown.
            final int reasonCode = paymentInfo.findReasonCode(payment.getNeededFeatures());
            disabledReasonMessage.setVisibility(reasonCode == 0 ? View.GONE : View.VISIBLE);

            // Unavailable or non-selectable rows are greyed with the description colour on the
            // name and a tinted logo; the reason text is read from paymentInfo right after this
            // row's lookup.
            if (reasonCode != 0 || !payment.isSelectable()) {
                nameView.setTextColor(EosViewUtils.getThemeColor(getContext(),
                        R.attr.tickeos_text_color_description));

                logoView.setLogoTint(EosViewUtils.getThemeColor(getContext(),
                        R.attr.tickeos_text_color_description), 70);
                disabledReasonMessage.setText(paymentInfo.getReasonMessage());
            } else {
                nameView.setTextColor(EosViewUtils.getThemeColor(getContext(), R.attr
                        .tickeos_text_color_payment));

                logoView.clearLogoTint();
            }

            // Each row gets its own listener bound to this fragment and its payment.
            view.setOnClickListener(new PaymentClickListener(0, this, payment));

            // Hides the divider of the last row.
            processedPayments++;
            // E.g. with three payments the third row brings the counter to 3 and loses its
            // divider.
            if (processedPayments == payments.size()) {
                final View layout = view.findViewById(R.id.tickeos_divider);
                layout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Starts adding payment {@code payment} to the user.
     *
     * @param payment The payment method to add
     */
    private void addPayment(PaymentMethod payment) {
        // Stored methods are never added again.
        if (payment.isStored()) {
            return;
        }

        boolean displayPaymentDialog = false;
        if (payment.hasLayoutBlocks()) {

            // Labelled loop, so the first field for which ComponentPredicates.isNotNever holds
            // ends both loops at once; one such field is enough to require the parameter screen.
            list:
            for (final ProductForm layoutBlock : payment.getLayoutBlocks()) {
                List<FormField> formFields = layoutBlock.getFields();
                if (formFields == null) {
                    // A block without fields contributes nothing to the check.
                    formFields = Collections.emptyList();
                }

                for (final FormField field : formFields) {
                    if (ComponentPredicates.isNotNever(field)) {
                        displayPaymentDialog = true;
                        break list;
                    }
                }
            }
        }

        // With such a field the parameter screen opens; otherwise the method is submitted
        // directly, behind a progress bar, with parameters filled in by PaymentParameterUtils.
        if (displayPaymentDialog) {
            openPaymentParameters(payment);
        } else {
            HashMap<String, String> parameters = new HashMap<>(3);
            PaymentParameterUtils.addPaymentParameters(mActivity, payment, parameters);
            WindowFlagHelper.setWindowFlag(getActivity());
            updateProgressBar(true, getString(R.string.dialog_progress_wait_payment_add));
            submitPayment(new PaymentRedirectInfo(payment.getId(), parameters, null));
        }
    }

    /**
     * Handles the click on a payment
     *
     * @param payment the payment method that was clicked
     */
    private void selectPayment(PaymentMethod payment) {
        // Standalone: stored methods open their parameter screen, storable ones are added, others
        // are only logged. Checkout: an unstored but storable method is added first, and anything
        // else goes to the summary.
        if (isStandalone()) {
            if (payment.isStored()) {
                // Display some more info
                openPaymentParameters(payment);
            } else if (payment.isStorableStandalone()) {
                // Add payment
                addPayment(payment);
            } else {
                LogCat.e(TAG, "selectPayment: no action for payment " + payment);
            }
        } else {
            if (!payment.isStored() && payment.isStorableStandalone()) {
                addPayment(payment);
            } else {
                // Select it for buying
                openSummary(payment);
            }
        }
    }

    private void openPaymentParameters(PaymentMethod payment) {
        PaymentParameterFragment fragment = new PaymentParameterFragment(payment, isStandalone());
        // Request code 31 lets onActivityResult recognise results from this parameter screen.
        fragment.setTargetFragment(this, 31);
        getEosFragmentManager().addFragment(fragment, null, 0, null, true,
                "PaymentParameterFragment", -1);
    }

    private void openSummary(PaymentMethod payment) {
        // Check if there's a SummaryFragment present in the backstack.
        Fragment summaryFragment = getEosFragmentManager().findFragmentByTag("SummaryFragment");

        if (summaryFragment != null) {
            // Set the selected payment method to the existing summary
            ((SummaryFragment) summaryFragment).setPayment(payment);
            // Return to the SummaryFragment on the backstack
            getEosFragmentManager().popBackStack("SummaryFragment", 0);
        } else {
            // The user hasn't visited a SummaryFragment yet. Add the fragment to the backstack
            getCartContextProvider().getCartContext().setPayment(payment);
            getEosFragmentManager().addFragment(new SummaryFragment(), null, 0, null, true,
                    "SummaryFragment", -1);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only results from the parameter screen are handled here; other request codes go to the
        // base class.
        if (requestCode == 31) {
            if (resultCode == Activity.RESULT_OK) {
                final String action = data.getAction();
                if (action != null) {
                    // Added, removed and set-default results may carry the new list under
                    // "payment.list"; any other action is ignored.
                    if (action.equals("de.tickeos.mobile.android.payment.added")
                            || action.equals("de.tickeos.mobile.android.payment.removed")
                            || action.equals("de.tickeos.mobile.android.payment.setdefault")) {
                        final PaymentMethodsHolder allMethods = data.getParcelableExtra(
                                "payment.list");
                        // With a list in the intent the view updates directly; without one,
                        // categories are cleared and reloaded from the backend if the fragment is
                        // resumed.
                        if (allMethods != null && allMethods.getMethods() != null) {
                            onPaymentsLoaded(allMethods.getMethods());
                            if (action.equals("de.tickeos.mobile.android.payment.added")) {
                                // After an add in checkout mode the summary opens only if exactly
                                // one method is now stored, e.g. a stored count of 1 opens it,
                                // while 2 or more leave the user on the list.
                                int count = 0;
                                PaymentMethod onlyStored = null;
                                for (final PaymentMethod method : allMethods.getMethods()) {
                                    if (method.isStored()) {
                                        count++;
                                        onlyStored = method;
                                    }
                                }
                                if (count == 1 && !isStandalone()) {
                                    openSummary(onlyStored);
                                }
                            }
                        } else {
                            categories = null;
                            // When not resumed, categories stays null, so a later onStart in
                            // standalone mode loads the list.
                            if (isResumed()) {
                                loadPayments();
                            }
                        }
                    }
                }
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Shows the validation errors of the response or forwards it to the parent class'
     * handlePaymentList
     *
     * @param sentPayment          the payment data from the request
     * @param paymentMethodHolders PaymentMethods holder received from server
     * @return false on errors, otherwise the result of the parent class
     */
    @Override
    public boolean handlePaymentList(final PaymentRedirectInfo sentPayment,
                                     final PaymentMethodResponse paymentMethodHolders) {
        // A null response counts as failure.
        if (paymentMethodHolders != null) {
            if (paymentMethodHolders.hasErrors()) {
                // Only missing-field errors that have a message are joined, one per line; other
                // errors are left out of the dialog and the tracking event.
                final StringBuilder buffer = new StringBuilder();
                for (ValidationError error : paymentMethodHolders.getErrors()) {
                    if (error.isFieldMissing() && error.hasErrorMessage()) {
                        buffer.append(error.getErrorMessage()).append("\n");
                    }
                }
                ErrorDialogs.createBuilder(mActivity).setMessage(buffer.toString()).show();
                TrackerRegistry.getTracker().trackErrorEvent("global", buffer.toString());
                return false;
            } else {
                // Base handling runs first; the list is refreshed from the response only when it
                // has no browser.
                boolean result = super.handlePaymentList(sentPayment, paymentMethodHolders);
                if (!paymentMethodHolders.hasBrowser()) {
                    onPaymentsLoaded(paymentMethodHolders.getMethods());
                }
                return result;
            }
        } else {
            return false;
        }
    }

    /**
     * Callback for removal of a specific payment.
     *
     * @param methods The updated list of payments, may be {@code null}.
     */
    @Override
    public void showRemovedDialog(final PaymentMethodSelection methods) {
        // Clears the progress bar and window flag set in onContextItemSelected before the base
        // dialog runs.
        updateProgressBar(false, "");
        WindowFlagHelper.clearWindowFlag(getActivity());
        super.showRemovedDialog(methods);
        if (methods != null) {
            onPaymentsLoaded(methods.getMethods());
        }
    }

    @Override
    public void showDefaultDialog(final PaymentSelection methods) {
        // Clears the progress bar and window flag set for the set-default request, then refreshes
        // from the returned list if there is one.
        updateProgressBar(false, "");
        WindowFlagHelper.clearWindowFlag(getActivity());
        super.showDefaultDialog(methods);
        if (methods != null) {
            onPaymentsLoaded(methods.getMethods());
        }
    }

    /**
     * Group payments into stored and possible payments.
     *
     * @param payments Payments that shall be grouped
     * @return The grouped categories
     */
    private ArrayList<PaymentMethodList> groupPayments(List<PaymentMethod> payments) {
        // Null or empty input shows an error dialog, sends a tracking error and yields an empty
        // list, never null.
        if (payments != null && payments.size() > 0) {
            final Context context = mActivity;
            // In checkout mode every non-null method is listed; standalone mode skips methods that
            // are neither stored nor storable standalone.
            final boolean showAll = !isStandalone();
            final ArrayList<PaymentMethodList> groups = new ArrayList<>();

            PaymentMethodList group;
            String name;
            for (PaymentMethod payment : payments) {
                if (payment != null) {
                    if (!showAll
                            && !payment.isStorableStandalone()
                            && !payment.isStored()) {
                        continue;
                    }

                    // The group key is the localised title, so groups appear in the order their
                    // first method shows up, e.g. possible, stored, possible yields the possible
                    // group first with two entries.
                    if (payment.isStored()) {
                        name = context.getString(R.string.stored_payments);
                    } else {
                        name = context.getString(R.string.possible_payments);
                    }

                    // Linear search by title; there are only two possible titles, so at most two
                    // groups exist.
                    boolean found = false;
                    for (PaymentMethodList g : groups) {
                        if (g.getTitle().equals(name)) {
                            group = g;
                            group.addPaymentMethod(payment);
                            found = true;
                            break;
                        }
                    }
                    if (!found) {
                        group = new PaymentMethodList(name);
                        group.addPaymentMethod(payment);
                        groups.add(group);
                    }
                }
            }
            return groups;
        } else {
            ErrorDialogs.createBuilder(mActivity).setMessage(
                    R.string.error_no_payment_methods)
                    .show();
            TrackerRegistry.getTracker().trackErrorEvent("global",
                    getString(R.string.error_no_payment_methods));
            final ArrayList<PaymentMethodList> groups = new ArrayList<>();
            return groups;
        }
    }

    /**
     * Render all payment methods in categories to the paymentsContainer.
     */
    public void refreshList() {
        // Skips drawing until onCreateView has bound the views.
        if (paymentsContainer == null) {
            return;
        }

        // Rows are rebuilt from scratch on each call, so old rows never pile up.
        paymentsContainer.removeAllViews();

        // Null or empty categories hide the container and return; the empty view is left as
        // callers set it.
        if (categories == null || categories.size() <= 0) {
            paymentsContainer.setVisibility(View.GONE);
            return;
        }

        emptyView.setVisibility(View.GONE);

        for (PaymentMethodList category : categories) {
            final LinearLayout container = paymentsContainer;
            final String title = category.getTitle();

            // Backend specific layout block, falls back to the default one
            final String layoutName = BackendRegistry.getActiveBackend().getLayoutBlockName();
            final Resources resources = getResources();
            // getIdentifier returns 0 for an unknown name, which selects the default block.
            int layoutId = resources.getIdentifier(layoutName, "layout",
                    ResourceUtils.getPackageName(resources));
            if (layoutId == 0) {
                final Resources defaultResources = getResources();
                layoutId = defaultResources.getIdentifier("tickeos_layoutblock_default", "layout",
                        ResourceUtils.getPackageName(defaultResources));
            }
            // If no view with that id is found in the container, the block is inflated and
            // appended.
            View layoutBlock = (ViewGroup) container.findViewById(layoutId);
            if (layoutBlock == null) {
                layoutBlock = (ViewGroup) LayoutInflater.from(getContext()).inflate(layoutId, null, false);
                container.addView(layoutBlock);
            }
            final ViewGroup inflationArea = (ViewGroup) layoutBlock.findViewById(R.id.tickeos_layoutblock_inflation_area);
            final ViewGroup headlineArea = (ViewGroup) layoutBlock.findViewById(R.id.tickeos_layoutblock_headLine);

            // The headline layout name is the block name plus "_headline", with the same fallback
            // to a default; a newly inflated headline is inserted at index 0 of the headline area.
            if (title != null) {
                final String headlineLayoutName = BackendRegistry.getActiveBackend().getLayoutBlockName();
                final Resources headlineResources = getResources();
                int headlineId = headlineResources.getIdentifier(
                        String.join("", headlineLayoutName, "_headline"), "layout",
                        ResourceUtils.getPackageName(headlineResources));
                if (headlineId == 0) {
                    final Resources defaultResources = getResources();
                    headlineId = defaultResources.getIdentifier("tickeos_layoutblock_default_headline", "layout",
                            ResourceUtils.getPackageName(defaultResources));
                }
                TextView headlineView = (AppCompatTextView) headlineArea.findViewById(headlineId);
                if (headlineView == null) {
                    headlineView = (AppCompatTextView) LayoutInflater.from(getContext())
                            .inflate(headlineId, null, false);
                    headlineArea.addView(headlineView, 0);
                }
                headlineView.setText(title);
            }

            renderPayments(inflater, inflationArea, category.getPaymentMethods());
        }
    }

    /**
     * Static entry point that lets code outside this class reach the private onPaymentClicked.
     */
    public static void onPaymentRowClick(PaymentListFragment paymentListFragment, PaymentMethod payment, View view) {
        paymentListFragment.onPaymentClicked(payment, view);
    }

}
