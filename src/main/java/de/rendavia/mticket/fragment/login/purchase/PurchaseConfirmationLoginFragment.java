/*
 * Login screen that confirms a purchase: the user enters credentials again, and on success the
 * BuyRequestBody taken from the arguments either goes to payment initialisation or is sent as a
 * buy request. onCreateView picks the confirm button from the payment method and the cart price.
 * onLoginSuccessfull drops invalid products or starts the request. The HttpRequestTask built in
 * fireOrRefireBuyRequest2 passes results to handleProductBuyInfo, shows an error dialog on 401 and
 * hands other empty results to PurchaseErrorHandler. phase and a pending-request flag survive
 * recreation: a running request is cancelled in onSaveInstanceState and started again through
 * onLoginSuccessfull in onViewCreated.
 */
package de.rendavia.mticket.fragment.login.purchase;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import app.talnolor.ApiResponse;
import app.talnolor.StringBuilderFactory;

import de.rendavia.mticket.BaseCartFragment;
import de.rendavia.mticket.BaseFragment;
import de.rendavia.mticket.ErrorDialogs;
import de.rendavia.mticket.TickeosActivity;
import de.rendavia.mticket.backend.BackendRegistry;
import de.rendavia.mticket.biometric.BiometricPlaceholder;
import de.rendavia.mticket.buyticket.summary.SummaryFragment;
import de.rendavia.mticket.common.CurrencyFormatter;
import de.rendavia.mticket.common.LogCat;
import de.rendavia.mticket.fragment.PurchaseErrorHandler;
import de.rendavia.mticket.fragment.context.CartContextHolder;
import de.rendavia.mticket.fragment.context.CartContextSource;
import de.rendavia.mticket.fragment.login.BaseLoginFragment;
import de.rendavia.mticket.googlepay.GooglePayAccessor;
import de.rendavia.mticket.helper.EosViewUtils;
import de.rendavia.mticket.helper.ResourceUtils;
import de.rendavia.mticket.helper.TokenValidator;
import de.rendavia.mticket.helper.WindowFlagHelper;
import de.rendavia.mticket.internal.TickeosLibraryInternal;
import de.rendavia.mticket.model.buy.BuyRequestBody;
import de.rendavia.mticket.model.buy.BuyResponse;
import de.rendavia.mticket.model.cartprice.Cart;
import de.rendavia.mticket.model.cartprice.CartPriceResult;
import de.rendavia.mticket.model.payment.PaymentMethod;
import de.rendavia.mticket.PaymentAvailabilityChecker;
import de.rendavia.mticket.request.BaseHttpResponse;
import de.rendavia.mticket.request.HttpRequestTask;
import de.rendavia.mticket.request.HttpResponseStatus;
import de.rendavia.mticket.request.buy.BuyTicketRequest;
import de.rendavia.mticket.session.SessionManager;
import de.rendavia.mticket.sharedprefs.MobileShopPrefKey;
import de.rendavia.mticket.sharedprefs.MobileShopPrefs;
import de.rendavia.mticket.tracking.TrackerRegistry;
import de.tickeos.mobile.android.R;

import java.math.BigDecimal;

public class PurchaseConfirmationLoginFragment extends BaseLoginFragment implements
        DialogInterface.OnCancelListener
{
    /**
     * Bundle keys. ARG_REQUEST is written into the arguments by the two-argument constructor; the
     * other keys are written into the saved instance state.
     */
    private static final String ARG_REQUEST = StringBuilderFactory.serializeToString(
            PurchaseConfirmationLoginFragment.class, ".REQUEST");
    private static final String ARG_REMEMBER_LOGIN = StringBuilderFactory.serializeToString(
            PurchaseConfirmationLoginFragment.class, ".REMEMBER_LOGIN");
    private static final String ARG_PHASE = StringBuilderFactory.serializeToString(
            PurchaseConfirmationLoginFragment.class, ".PHASE");
    private static final String ARG_REQUEST_PENDING = StringBuilderFactory.serializeToString(
            PurchaseConfirmationLoginFragment.class, ".REQUEST_PENDING");

    /**
     * Created on the first onCreateView and kept for the life of the fragment instance. It handles
     * non-401 statuses from the buy request and drives the retry callbacks.
     */
    private PurchaseErrorHandler flowHelper;
    /**
     * Read from the arguments in onCreate and stays null when ARG_REQUEST is absent. Product
     * removal, the buy request and the result extras all read it, so it must be set before login
     * succeeds.
     */
    private BuyRequestBody buyRequest;
    private BiometricPlaceholder biometricHelper = null;
    /**
     * Restored from saved state and set to 2 by onResume and onCancel. Only phase 0 makes
     * onCreateView tap the password field, and only phases 0 and 1 let onResume create the
     * biometric helper.
     */
    private int phase = 0;
    private boolean rememberLogin;
    /**
     * The most recently started buy task. onSaveInstanceState uses it to cancel a running request
     * and mark it pending.
     */
    private HttpRequestTask<BuyResponse> buyRequestCall;

    public PurchaseConfirmationLoginFragment()
    {
        super();
    }

    /**
     * Used for the first attempt, for retries from onExecutePurchaseRetry and for a restored
     * pending request. Each call builds a new task and replaces buyRequestCall, so only the latest
     * task can be cancelled.
     */
    private void fireOrRefireBuyRequest2()
    {
        LogCat.i("PurchaseConfirmationLoginFragment", "fireOrRefireBuyRequest() ");

        this.buyRequest.markBuyStarted();
        final BuyTicketRequest request = new BuyTicketRequest(this.getActivity(), buyRequest);
        buyRequestCall = new HttpRequestTask<BuyResponse>(this)
        {
            @Override
            public void onSuccess(@Nullable final BuyResponse result)
            {
                PurchaseConfirmationLoginFragment.this.handleProductBuyInfo(
                        PurchaseConfirmationLoginFragment.this.buyRequest, result);
            }
            @Override
            public void onEmptyResult(@NonNull final ApiResponse apiResponse)
            {
                final HttpResponseStatus status = apiResponse.response.getStatus();
                // A 401 means the confirmation credentials were rejected. That case gets its own
                // dialog and tracking event instead of going through flowHelper.
                if (status.getStatusCode() == 401)
                {
                    final CharSequence errorTitle = PurchaseConfirmationLoginFragment.this.getActivity().getText(R.string.error_wrong_confirm_auth_title);
                    final CharSequence errorMsg = PurchaseConfirmationLoginFragment.this.getActivity().getText(R.string.error_wrong_confirm_auth);
                    ErrorDialogs.createBuilder(PurchaseConfirmationLoginFragment.this.getActivity()).setTitle(errorTitle).setMessage(errorMsg).show();
                    TrackerRegistry.getTracker().trackErrorEvent("global", errorMsg.toString());
                }
                else
                {
                    PurchaseConfirmationLoginFragment.this.flowHelper.handleError(status,
                            PurchaseConfirmationLoginFragment.this.buyRequest);
                }
                // Runs after either branch and clears the purchase-confirmed state that
                // onLoginSuccessfull set through SessionManager.setPurchaseConfirmed.
                SessionManager.resetPurchaseConfirmed(getTickeosActivity(PurchaseConfirmationLoginFragment.this), true);
            }
            @Override
            public void onRequestError(final BaseHttpResponse errorResult)
            {
            }
            @Override
            public void onTaskDone()
            {
                // Undoes what onLoginSuccessfull set up before firing the request: it runs
                // onPostLogin through cleanupAfterLogin, hides the progress bar and clears the
                // window flag.
                LogCat.i("PurchaseConfirmationLoginFragment", "doCleanup()");
                cleanupAfterLogin(PurchaseConfirmationLoginFragment.this);
                PurchaseConfirmationLoginFragment.this.updateProgressBar(false, "");
                WindowFlagHelper.clearWindowFlag(PurchaseConfirmationLoginFragment.this.getActivity());
            }
        };
        buyRequestCall.execute(request);
    }

    @Override
    public void doAnonymousPurchase()
    {
        // This screen only confirms purchases for a logged-in user, so an anonymous purchase is
        // rejected outright.
        throw new UnsupportedOperationException();
    }

    @Override
    public void onActivityResult(final int reqCode, final int resultCode, Intent data)
    {
        // A null result intent is replaced with an empty one, so extras can be attached and super
        // always receives a non-null intent.
        if (data == null)
        {
            data = new Intent();
        }

        // Only for request codes 28 and 29 with RESULT_OK is the buy data added under EXTRA_EXTRAS
        // before the base class handles the result. Every other result passes through unchanged.
        if (reqCode == 28 || reqCode == 29)
        {
            if (resultCode == Activity.RESULT_OK)
            {
                final Bundle additionalData = new Bundle();
                putBuyData(buyRequest, additionalData);
                data.putExtra(BaseFragment.EXTRA_EXTRAS, additionalData);
            }
        }
        super.onActivityResult(reqCode, resultCode, data);
    }

    @Override
    public void onCancel(final DialogInterface popup)
    {
        // Cancelling a dialog moves to phase 2, so a later onResume or onCreateView skips the
        // biometric setup and the password tap.
        phase = 2;
    }

    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // set up the tracking events
        setTrackLoginButton(getString(R.string.tickeos_tracking_purchase_confirmation_login_button_buy));
        setTrackForgotPasswordButton(getString(R.string.tickeos_tracking_purchase_confirmation_login_button_forgot_password));

        if (getArguments() != null)
        {
            // Only the two-argument constructor puts this key, so a fragment built with the
            // no-argument constructor and no arguments of its own has no buy request.
            if (getArguments().containsKey(ARG_REQUEST))
            {
                this.buyRequest = getArguments().getParcelable(ARG_REQUEST);
                LogCat.v("PurchaseConfirmationLoginFragment", "onCreate getArguments().containsKey(ARG_REQUEST)");
            }
        }
        if (savedInstanceState != null)
        {
            // The phase saved by onSaveInstanceState comes back here. In phase 1 the biometric
            // helper is rebuilt if it is not present yet.
            phase = savedInstanceState.getInt(ARG_PHASE);
            if (phase == 1 && this.biometricHelper == null)
            {
                getActivity();
                this.biometricHelper = new BiometricPlaceholder();
            }
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState)
    {
        // Anonymous buying is switched off before the base view is built; name changes and the
        // register buttons are adjusted only after that view exists.
        setBuyAnonEnabled(false);
        final View parentView = super.onCreateView(inflater, container, savedInstanceState);
        setAllowNameChange(false);
        hideRegisterButtons();
        // Both values come from the cart context. A null payment method skips every branch below
        // and leaves the inherited button area as built.
        final PaymentMethod paymentMethod = getCartContextProvider().getCartContext().getPayment();
        final CartPriceResult cartPriceResponse = getCartContextProvider().getCartContext().getCartPriceResponse();
        if (paymentMethod != null)
        {
            // The id comparison ignores case. Its button replaces the container contents only when
            // the availability check returns 0 and the accessor is ready; otherwise the inherited
            // buttons stay.
            if (paymentMethod.getId().equalsIgnoreCase("logpay_wallet_google_pay"))
            {
                if ((GooglePayAccessor.getGooglePlayAvailability(getContext()) == 0)
                        && GooglePayAccessor.getInstance(getContext()).isReady())
                {
                    mButtonContainer.removeAllViews();
                    // Inflated with attachToRoot false, so the returned view is the button itself,
                    // which is then added to the container by hand.
                    mButtonLogin = inflater.inflate(R.layout.buy_with_googlepay_button, mButtonContainer, false);
                    // These clicks go to onClickLogin through forwardLoginClick; the fragment is
                    // not set as the listener here.
                    mButtonLogin.setOnClickListener(view -> forwardLoginClick(this, view));
                    mButtonContainer.addView(mButtonLogin);
                    mButtonContainer.setVisibility(View.VISIBLE);
                }
            }
            else if (paymentMethod.getType().equalsIgnoreCase("paypal"))
            {
                // The button is swapped only when the checker returns reason code 0 for the
                // method's needed features; any other code leaves the inherited buttons in place.
                if (new PaymentAvailabilityChecker(getContext()).findReasonCode(paymentMethod.getNeededFeatures())
                        == 0)
                {
                    mButtonContainer.removeAllViews();
                    // A stored method gets a buy button with the logo on the left. A new one gets
                    // a proceed button whose logo side depends on the locale string.
                    if (paymentMethod.isStored())
                    {
                        mButtonLogin = inflater.inflate(
                                R.layout.tickeos_button_buy_with_paypal_logo_left,
                                mButtonContainer, false);
                    }
                    else
                    {
                        // A locale resource equal to "de" puts the logo on the right; any other
                        // value puts it on the left.
                        if (ResourceUtils.getStringOrResource(getContext().getResources(), "tickeos_locale").equals("de"))
                        {
                            mButtonLogin = inflater.inflate(
                                    R.layout.tickeos_button_proceed_with_paypal_logo_right,
                                    mButtonContainer, false);
                        }
                        else
                        {
                            mButtonLogin = inflater.inflate(
                                    R.layout.tickeos_button_proceed_with_paypal_logo_left,
                                    mButtonContainer, false);
                        }
                    }
                    mButtonLogin.setId(4321);
                    mButtonContainer.addView(mButtonLogin);
                    mButtonLogin.setOnClickListener(this);

                }
            }
            else
            {
                // Every other payment method gets the inline button. Its label is chosen in this
                // order: a confirm label if the method has an additional step; a validate or
                // zero-price label for a zero total; a "buy for" label with the price; and a short
                // buy label when no cart price is known.
                mButtonContainer.removeAllViews();
                final View container_login = inflater.inflate(R.layout.tickeos_button_login_inline, mButtonContainer, true);
                mButtonLogin = container_login.findViewById(R.id.btn_login);
                // The label is only set when the view is a Button; otherwise the view keeps its
                // text from the layout.
                if (mButtonLogin instanceof Button)
                {
                    final Button button = (Button) mButtonLogin;
                    String buttonText;

                    if (paymentMethod.hasAdditionalStep())
                    {
                        buttonText = getString(R.string.login_btn_confirm);
                    }
                    else
                    {
                        if (cartPriceResponse != null && cartPriceResponse.getCart() != null)
                        {
                            final Cart cart = cartPriceResponse.getCart();

                            // compareTo is used because BigDecimal.equals also compares scale, so
                            // 0.00 would not equal ZERO, whereas compareTo treats both as zero.
                            if (cart.getTotalPrice().compareTo(BigDecimal.ZERO) == 0)
                            {
                                // A zero-total cart made up only of credits gets the validate
                                // label; other zero-total carts get the zero-price buy label.
                                final boolean hasOnlyCredits = getGlobalCartContext().hasOnlyCredits();
                                buttonText = hasOnlyCredits ? getString(
                                        R.string.login_btn_buy_validate) : getString(
                                        R.string.login_btn_buy_price_zero);
                            }
                            else
                            {
                                final String formattedString;

                                // The fee's total replaces the cart total when it exists. For
                                // example, a cart of 10.00 whose fee total is 10.50 shows 10.50 on
                                // the button.
                                if (paymentMethod.hasFee() && paymentMethod.getFee().hasTotalPrice())
                                {
                                    formattedString = CurrencyFormatter.formatCurrency(
                                            paymentMethod.getFee().getTotalPrice(), cart.getCurrency());
                                }
                                else
                                {
                                    formattedString = CurrencyFormatter.formatCurrency(
                                            cart.getTotalPrice(), cart.getCurrency());
                                }

                                buttonText = String.format(getString(R.string.login_btn_buy_for), formattedString);
                            }
                        }
                        else
                        {
                            buttonText = getString(R.string.login_btn_buy_short);
                        }
                    }
                    button.setText(buttonText);
                }
                mButtonLogin.setVisibility(View.VISIBLE);
                mButtonLogin.setClickable(true);
                mButtonLogin.setOnClickListener(this);
            }
        }

        // Created only once, so a view recreated on the same fragment instance keeps the same
        // handler and its dialog state.
        if (flowHelper == null)
        {
            flowHelper = new PurchaseErrorHandler(getActivity(), getCartContextProvider(), this);
        }
        // The password field is tapped only in phase 0 with no error dialog showing, so a rebuilt
        // view after onResume (phase 2) does not grab focus.
        if (!flowHelper.isDialogShowing() && phase == 0)
        {
            EosViewUtils.simulateTap((View) mEditTextPassword);
        }

        // Action id 101 is the one onEditorAction matches, so the keyboard action submits like the
        // login button and uses the short buy label.
        mEditTextPassword.setImeActionLabel(getResources().getString(R.string.login_btn_buy_short), 101);
        mEditTextPassword.setOnEditorActionListener(this);

        if (mCheckboxStayLoggedIn != null)
        {
            mCheckboxStayLoggedIn.setText(mActivity.getResources().getString(R.string.login_confirm_chk_stay));

            // Hide the remember login checkbox if checkboxes are disabled in the preferences,
            // otherwise display it normally
            if (!MobileShopPrefs.getBoolean(mActivity, MobileShopPrefKey.CHECKBOX_LOGIN, true))
            {
                mCheckboxStayLoggedIn.setChecked(false);
                mCheckboxStayLoggedIn.setVisibility(View.INVISIBLE);
            }
            else
            {
                // Restores the remembered choice, defaulting to unchecked. saveCheckboxState
                // writes this same key.
                final boolean rememberLoginEncoded = MobileShopPrefs.getBoolean(mActivity,
                        MobileShopPrefKey.CHECKBOX_CONFIRM_PURCHASE, false);
                mCheckboxStayLoggedIn.setChecked(rememberLoginEncoded);
                mCheckboxStayLoggedIn.setVisibility(View.VISIBLE);
            }
        }
        return parentView;
    }

    @Override
    public void onDestroy()
    {
        // Drops the reference to the biometric helper, which onCreate or onResume may have
        // created.
        if (this.biometricHelper != null)
        {
            this.biometricHelper = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean onEditorAction(final TextView v, final int actionId, final KeyEvent event)
    {
        // The click is forwarded only when the login button is enabled, but the action is consumed
        // either way, so the keyboard does not handle it further.
        if (actionId == 101)
        {
            //Login without a touch
            if (mButtonLogin.isEnabled())
                onClick(mButtonLogin);
            return true;
        }

        return false;
    }

    @Override
    public void onExecutePurchaseRetry(final CartContextSource cartContext,
            final BuyRequestBody requestBody)
    {
        // Both arguments are ignored; the retry resends the fragment's own buyRequest.
        fireOrRefireBuyRequest2();
    }

    @Override
    public void onLoginSuccessfull(boolean rememberLogin)
    {
        // Kept so onSaveInstanceState can store it and a restored pending request can replay this
        // method with the same value.
        this.rememberLogin = rememberLogin;
        SessionManager.setPurchaseConfirmed(mActivity, rememberLogin);
        // when pre purchase is needed first init payment data and then execute buy request
        if (isPaymentInitRequired(getCartContextProvider(), buyRequest))
        {
            initPayment(getCartContextProvider(), buyRequest);
        }
        else
        {
            // remove invalid products from buy request if necessary
            int removedProducts = buyRequest.removeInvalidProducts();
            // Any removed product stops the purchase. The price request drops its expired products
            // too, and when some were dropped and a SummaryFragment is on the stack its price is
            // refreshed. A dialog that cannot be cancelled then leads back.
            if (removedProducts > 0)
            {
                if (getCartContextProvider().getCartContext().getCartPriceRequestBody().removeExpiredProducts() > 0)
                {
                    if (getEosFragmentManager().findFragmentByTag("SummaryFragment") != null)
                    {
                        ((SummaryFragment) getEosFragmentManager().findFragmentByTag("SummaryFragment")).refreshCartPrice();
                    }
                }

                final AlertDialog.Builder builder = new AlertDialog.Builder(getContext())
                                .setTitle(R.string.dialog_buy_product_was_removed_title)
                                .setMessage(getContext().getResources().getString(
                                        R.string.dialog_buy_product_was_removed))
                                .setPositiveButton(R.string.dialog_set, new DialogInterface.OnClickListener()
                                {
                                    @Override
                                    public void onClick(final DialogInterface dialog, final int which)
                                    {
                                        dialog.dismiss();
                                        // Popping this screen returns the user to the previous
                                        // one, which may be the summary whose price was just
                                        // refreshed.
                                        getEosFragmentManager().popBackStack();
                                    }
                                }).setCancelable(false);
                builder.show();
            }
            else
            {
                // The window flag and the progress bar set here are cleared again by onTaskDone or
                // onStartingErrorHandling.
                WindowFlagHelper.setWindowFlag(getActivity());
                updateProgressBar(true, getString(R.string.dialog_progress_wait_purchase));
                // init payment is not required, purchase with old payment data
                fireOrRefireBuyRequest2();
            }
        }
    }

    @Override
    public void onPrePurchaseRetry()
    {
        // Sets up the same wait state as a direct purchase before the pre-request step runs again.
        WindowFlagHelper.setWindowFlag(getActivity());
        updateProgressBar(true, getString(R.string.dialog_progress_wait_purchase));
        onPreRequest();
    }

    @Override
    public void onPurchaseCanceled()
    {
        // Cancelling resets the confirmation, tells the library the purchase was interrupted,
        // clears the cart context and empties the whole back stack.
        SessionManager.resetPurchaseConfirmed(getActivity(), false);
        TickeosLibraryInternal.notifyPurchaseInterrupted();
        clearGlobalCartContext();
        mActivity.getEosFragmentManager().clearBackStack();
    }

    @SuppressLint("MissingPermission")
    @Override
    public void onResume()
    {
        super.onResume();
        // In phases 0 and 1 the helper is created only when all four checks pass: permission
        // granted, preference set (default true), backend enabled and sessions valid. Phase then
        // becomes 2 in every case, so later resumes skip this, and the saved phase keeps it
        // skipped after recreation.
        if (phase == 0 || phase == 1)
        {
            final boolean preferenceFingerprint = MobileShopPrefs.getBoolean(this.getContext(),
                    MobileShopPrefKey.CHECKBOX_FINGERPRINT_CONFIRMATION, true);
            if (ContextCompat.checkSelfPermission(getActivity(),
                    Manifest.permission.USE_FINGERPRINT) == PackageManager.PERMISSION_GRANTED
                    && preferenceFingerprint
                    && BackendRegistry.getActiveBackend().isFingerprintConfirmationEnabled()
                    && TokenValidator.areSessionsValid(getContext()))
            {
                getActivity();
                this.biometricHelper = new BiometricPlaceholder();
            }
        }
        phase = 2;
    }

    @Override
    public void onSaveInstanceState(final Bundle savedInstanceState)
    {
        super.onSaveInstanceState(savedInstanceState);
        savedInstanceState.putBoolean(ARG_REMEMBER_LOGIN, rememberLogin);
        savedInstanceState.putInt(ARG_PHASE, this.phase);

        // A running request is cancelled rather than kept across recreation. ARG_REQUEST_PENDING
        // tells onViewCreated to start it again.
        if (buyRequestCall != null && buyRequestCall.isRunning())
        {
            buyRequestCall.cancel();
            savedInstanceState.putBoolean(ARG_REQUEST_PENDING, true);
        }
    }

    @Override
    public void onStartingErrorHandling()
    {
        // Does the same cleanup as onTaskDone, so the progress bar and window flag are cleared
        // before error dialogs appear.
        cleanupAfterLogin(this);
        updateProgressBar(false, "");
        WindowFlagHelper.clearWindowFlag(getActivity());
    }

    @Override
    public void onUnhandledError(final HttpResponseStatus status)
    {
        // Statuses that flowHelper does not handle are shown the same way as a
        // wrong-authentication response.
        onWrongAuth(status);
    }

    @Override
    public void onViewCreated(final View view, @Nullable final Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        // A pending request is resumed by replaying onLoginSuccessfull with the restored flag, so
        // payment initialisation and the invalid-product check run again before the request is
        // resent.
        if (savedInstanceState != null && savedInstanceState.getBoolean(ARG_REQUEST_PENDING, false))
        {
            rememberLogin = savedInstanceState.getBoolean(ARG_REMEMBER_LOGIN);
            onLoginSuccessfull(rememberLogin);
        }
    }

    @Override
    public void onWrongAuth(final HttpResponseStatus status)
    {
        // Shows the error dialog for the status and tracks its message as a global error event.
        ErrorDialogs.buildErrorDialog(this.getActivity(), status).show();
        final CharSequence message = ErrorDialogs.getErrorMessage(this.getActivity(), status, null);
        TrackerRegistry.getTracker().trackErrorEvent("global",
                message.toString());
    }

    @Override
    public void saveCheckboxState(final boolean rememberLogin)
    {
        // The choice is stored as the string of the boolean. Choosing to remember also stores
        // false for fingerprint confirmation, which onResume otherwise reads with a default of
        // true.
        MobileShopPrefs.saveEncryptedString(getActivity(),
                MobileShopPrefKey.CHECKBOX_CONFIRM_PURCHASE,
                String.valueOf(rememberLogin));
        if (rememberLogin)
        {
            MobileShopPrefs.saveEncryptedString(getActivity(),
                            MobileShopPrefKey.CHECKBOX_FINGERPRINT_CONFIRMATION,
                            String.valueOf(false));
        }
    }

    @Override
    public void setupNavigation()
    {
        super.setupNavigation();
        getNavigationController().setTitle((CharSequence) mActivity.getResources().getString(R.string.headline_confirm));
    }

    /**
     * These static helpers act on the instance passed in, which is how the request task reaches
     * the fragment's members.
     */
    public static void cleanupAfterLogin(final PurchaseConfirmationLoginFragment that)
    {
        that.onPostLogin();
    }

    public static BuyRequestBody getBuyRequest(final PurchaseConfirmationLoginFragment that)
    {
        return that.buyRequest;
    }

    public static PurchaseErrorHandler getFlowHelper(final PurchaseConfirmationLoginFragment that)
    {
        return that.flowHelper;
    }

    /**
     * Creates the arguments if they are absent and always stores the buy request in them, where
     * onCreate reads it back. Fragment arguments survive recreation, unlike fields.
     */
    public PurchaseConfirmationLoginFragment(final CartContextSource cartContext, final BuyRequestBody buyRequest)
    {
        this();
        if (getArguments() == null)
        {
            setArguments(new Bundle());
        }
        // only a non-persistent cart context is stored in the arguments
        if (!cartContext.isPersistent() && cartContext instanceof CartContextHolder)
        {
            getArguments().putParcelable(BaseCartFragment.ARG_CART_CONTEXT, (CartContextHolder) cartContext);
        }
        getArguments().putParcelable(ARG_REQUEST, buyRequest);
    }

    public static TickeosActivity getTickeosActivity(final PurchaseConfirmationLoginFragment that)
    {
        return that.mActivity;
    }

    /**
     * Runs the base login action, as the normal login button does.
     */
    private void handleLoginClick(final View button)
    {
        onClickLogin();
    }


    public static void forwardLoginClick(final PurchaseConfirmationLoginFragment that, final View button)
    {
        that.handleLoginClick(button);
    }

    @Override
    public boolean isAuthenticationRequired()
    {
        // Unlike the TConnect login screen, this confirmation screen reports that authentication
        // is required.
        return true;
    }
}
