package de.rendavia.mticket.buyticket.payment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.collection.ArrayMap;

import de.rendavia.mticket.BaseCartFragment;
import de.rendavia.mticket.BaseFragment;
import de.rendavia.mticket.InfoDialogs;
import de.rendavia.mticket.TickeosActivity;
import de.rendavia.mticket.cache.DrawableCache;
import de.rendavia.mticket.common.LogCat;
import de.rendavia.mticket.ResourceCallback;
import de.rendavia.mticket.customtabs.CustomTabsHelper;
import de.rendavia.mticket.fragment.web.interaction.BrowserInteractionFragment;
import de.rendavia.mticket.internal.TickeosLibraryInternal;
import de.rendavia.mticket.magnes.RiskPayloadSender;
import de.rendavia.mticket.model.RedirectInfo;
import de.rendavia.mticket.model.payment.PaymentMethod;
import de.rendavia.mticket.model.payment.PaymentMethodResponse;
import de.rendavia.mticket.model.payment.PaymentMethodSelection;
import de.rendavia.mticket.model.payment.PaymentRedirectInfo;
import de.rendavia.mticket.model.payment.PaymentSelection;
import de.rendavia.mticket.model.resource.Resource;
import de.rendavia.mticket.request.BaseHttpRequest;
import de.rendavia.mticket.request.ErrorListener;
import de.rendavia.mticket.request.HttpRequestTask;
import de.rendavia.mticket.request.payment.PaymentDetailRequest;
import de.rendavia.mticket.request.payment.PaymentReceiptRequest;
import de.rendavia.mticket.request.payment.PaymentRequest;
import de.rendavia.mticket.tracking.TrackerRegistry;
import de.tickeos.mobile.android.R;

import app.talnolor.StringBuilderFactory;

import java.io.File;
import java.util.Map;

/**
 * Base for payment screens; at most one payment request runs at a time and is kept in
 * currentRequest.
 */
public abstract class BasePaymentFragment extends BaseCartFragment implements ResourceCallback {

    private static final String KEY_STANDALONE = StringBuilderFactory.serializeToString(BasePaymentFragment.class, ".STANDALONE");
    private static final String KEY_PAYMENT_ADD_BODY = StringBuilderFactory.serializeToString(BasePaymentFragment.class, ".PAYMENT_ADD_BODY");

    /**
     * The currently running request.
     */
    private HttpRequestTask<?> currentRequest;

    /**
     * True for payment standalone
     */
    private boolean standalone;

    /**
     * Caches logos loaded by resource identifier; it is cleared once a download replaces one of
     * the cached resources.
     */
    private final Map<String, Drawable> drawableCache = new ArrayMap<>();
    private boolean drawableCacheDirty = false;

    /**
     * Called when the current request has finished.
     */
    public void onPaymentCancelled() {
        // default implementation is a no-op
    }

    /**
     * Request that clears the current request of the fragment when it is done.
     */
    public abstract class CancelAwareRequest<T> extends HttpRequestTask<T> {

        public CancelAwareRequest(ErrorListener errorListener) {
            super(errorListener);
        }

        @Override
        public void onTaskDone() {
            // Only the request still registered as current resets the field, so a cancelled older
            // request finishing late cannot clear a newer one.
            if (this == currentRequest) {
                currentRequest = null;
                onPaymentCancelled();
            }
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Request code 30 is the code openPaymentLink registers for both the custom tab and the
        // browser fragment.
        if (requestCode == 30) {
            if (resultCode == Activity.RESULT_OK) {
                // The done URI is removed as soon as the browser step is confirmed.
                mActivity.removeDoneUri(data);

                // Custom tab results carry the extras under the browser data key, while the
                // browser fragment stores them under EXTRA_EXTRAS.
                Bundle extras = data.getParcelableExtra(TickeosActivity.EXTRA_BROWSER_DATA);
                // fall back to the default extras key
                if (extras == null) {
                    extras = data.getParcelableExtra(BaseFragment.EXTRA_EXTRAS);
                }
                if (extras != null) {
                    PaymentRedirectInfo body = extras.getParcelable(KEY_PAYMENT_ADD_BODY);
                    if (body != null) {
                        submitPayment(body);
                    } else {
                        LogCat.e("BasePaymentFragment", "onActivityResult body == null");
                    }
                } else {
                    LogCat.e("BasePaymentFragment", "onActivityResult extras == null");
                }
            } else if (resultCode == Activity.RESULT_CANCELED) {
                LogCat.e("BasePaymentFragment", "onActivityResult: Activity.ResultCanceled");
            }

        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires arguments to be set; the no-argument constructor leaves none, and
        // getArguments() then returns null.
        standalone = getArguments().getBoolean(KEY_STANDALONE);
    }

    @Override
    public void onStop() {
        if (currentRequest != null) {
            // A request still running when the fragment stops is cancelled, so its result is never
            // delivered to a stopped fragment.
            currentRequest.cancel();
        }
        super.onStop();
    }

    public BasePaymentFragment() {
    }

    /**
     * Creates a new Fragment in standalone mode.
     *
     * @param standalone payment is used in standalone mode
     */
    public BasePaymentFragment(boolean standalone) {
        // Stored in the arguments rather than the field so the value survives fragment recreation;
        // onCreate reads it back.
        initArguments().putBoolean(KEY_STANDALONE, standalone);
    }

    /**
     * @return true if current fragment is used in standalone mode
     */
    public boolean isStandalone() {
        return standalone;
    }


    /**
     * Submits a payment method.
     *
     * @param payment payment
     */
    public void submitPayment(PaymentRedirectInfo payment) {
        final PaymentRequest request = new PaymentRequest(getActivity(), payment);
        final HttpRequestTask<PaymentMethodResponse> task = new PaymentListCallback(this, this, payment);
        // Starting a new request cancels any running one, so only the latest request's result is
        // handled.
        if (currentRequest != null) {
            currentRequest.cancel();
        }
        currentRequest = task.execute(request);
    }


    /**
     * Handles the response of a submitted payment method.
     *
     * @param info the request info about the payment
     * @param paymentMethods the payment methods
     * @return true if the payment method was added without a browser redirect
     */
    public boolean handlePaymentList(PaymentRedirectInfo info, PaymentMethodResponse paymentMethods) {
        int methodCount = 0;

        if (paymentMethods != null) {
            // A browser step means the method is not added yet; the result comes back later
            // through onActivityResult with code 30.
            if (paymentMethods.hasBrowser()) {
                openPaymentLink(paymentMethods.getBrowser(), info);
                return false;

            } else {
                for (PaymentMethod method : paymentMethods.getMethods()) {
                    if (method.isStored()) {
                        methodCount++;
                    }
                }

                // a single stored method is taken over into the cart directly
                if (methodCount == 1 && !standalone) {
                    getCartContextProvider().getCartContext().setPayment(paymentMethods.getMethod());
                    showSummaryFragment();
                }

                // The added dialog is shown whether or not the cart was updated.
                showPaymentAddedDialog(paymentMethods.getMethod());
                return true;
            }
        }
        // A null response counts as not added.
        return false;
    }


    /**
     * Opens the payment link in a custom tab or in a {@link BrowserInteractionFragment}.
     *
     * @param info    information about the payment
     * @param payment the payment data returned with the result
     */
    public void openPaymentLink(RedirectInfo info, PaymentRedirectInfo payment) {
        Bundle extras = new Bundle();
        // The payment body travels with the browser step so onActivityResult can submit it again
        // after the redirect.
        extras.putParcelable(KEY_PAYMENT_ADD_BODY, payment);

        if ("browser".equals(info.getType())) {

            // The risk payload is sent only for browser redirects that carry a PayPal token.
            if (info.getPaypalToken() != null) {
                RiskPayloadSender.sendRiskPayload(getContext(), info.getPaypalToken());
            }

            Uri doneUrl = payment.getDoneUrl();
            // Without a done URL no browser data is registered, so the custom tab cannot return a
            // result for this fragment.
            if (doneUrl != null) {
                mActivity.putBrowserData(doneUrl, this, 30, extras);
            }
            CustomTabsHelper.openCustomTab(getActivity(), Uri.parse(info.getRedirectUrl()));
        } else {
            Uri redirectUrl = mActivity.generateRedirectUrl(info, this, 30, payment);
            String title = getString(R.string.headline_payment_list);
            BrowserInteractionFragment fragment = new BrowserInteractionFragment(redirectUrl.toString(),
                    info.getDoneUrl(),
                    info.getCancelUrl(),
                    title,
                    true);
            fragment.initArguments().putParcelable(BaseFragment.EXTRA_EXTRAS, extras);
            // Target fragment and request code 30 route the browser fragment's result back to
            // onActivityResult.
            fragment.setTargetFragment(BasePaymentFragment.this, 30);
            mActivity.getEosFragmentManager().showFragment(
                    fragment,
                    null,
                    0,
                    null,
                    true,
                    "BrowserInteractionFragment",
                    -1);
        }
    }

    /**
     * Executes a PaymentDetailRequest to delete the selected payment method.
     *
     * @param method selected payment method
     */
    public void removePayment(PaymentMethod method) {
        final PaymentDetailRequest request = new PaymentDetailRequest(getActivity(), method);
        final HttpRequestTask<PaymentMethodSelection> task = new RemovePaymentCallback(this, this);
        if (currentRequest != null) {
            currentRequest.cancel();
        }
        this.currentRequest = task.execute(request);
    }


    /**
     * Executed when a payment method is successfully deleted.
     *
     * @param selection selected payment method
     */
    public void showRemovedDialog(PaymentMethodSelection selection) {
        if (selection == null) {
            return;
        }
        PaymentMethod selected = selection.getMethod();
        if (selected != null) {
            InfoDialogs.createInfoDialog(mActivity)
                    .setTitle(R.string.menu_remove)
                    .setMessage(getString(R.string.info_payment_method_removed, selected.getName()))
                    .show();
        }
    }


    /**
     * Sends a PaymentReceiptRequest to set the selected payment method as default.
     *
     * @param payment selected payment method
     */
    public void setDefaultPayment(PaymentMethod payment) {
        final PaymentReceiptRequest request = new PaymentReceiptRequest(getActivity(), payment);
        final HttpRequestTask<PaymentSelection> task = new SetDefaultCallback(this, this);
        if (currentRequest != null) {
            currentRequest.cancel();
        }
        currentRequest = task.execute(request);
    }

    /**
     * Executed when the payment method has been successfully set as default.
     *
     * @param selection selected payment method
     */
    public void showDefaultDialog(PaymentSelection selection) {
        if (selection == null) {
            return;
        }
        PaymentMethod selected = selection.getMethod();
        if (selected != null) {
            InfoDialogs.createInfoDialog(mActivity)
                    .setTitle(getText(R.string.menu_set_default))
                    .setMessage(getString(R.string.info_payment_method_set_default, selected.getName()))
                    .show();
        }
    }


    /**
     * Executes a request and makes it the current request.
     *
     * @param callback  executed after finishing the request
     * @param request   the {@link BaseHttpRequest} that needs to be executed
     * @param <T>       generic class type to cast the request output
     *
     * @return the request
     */
    public <T> HttpRequestTask<T> executeRequest(CancelAwareRequest<T> callback, BaseHttpRequest<T> request) {
        // stop current request if it is in progress
        if (currentRequest != null) {
            currentRequest.cancel();
        }

        currentRequest = callback.execute(request);

        return callback;
    }



    /**
     * Show a dialog for payment methods successfully added.
     *
     * @param paymentMethod the added payment method
     */
    public void showPaymentAddedDialog(final PaymentMethod paymentMethod) {
        String message = String.format(getResources().getString(R.string.info_payment_method_added), paymentMethod.getName());
        // The hint is appended only when it is non-null and not empty, joined to the base message
        // by a space.
        String fullMessage = paymentMethod.getHintText() != null && paymentMethod.getHintText().length() > 0
                ? de.rendavia.gson.stream.StreamStringBuilders.builderOf(message, " ")
                .append(String.format(getResources().getString(R.string.info_payment_method_added_details), paymentMethod.getHintText()))
                .toString() : message;

        // Read up front because the dismiss listener may run after the fragment is detached, when
        // resources are no longer reachable.
        final String finalSuccessCompleteAction = getString(R.string.tickeos_tracking_payment_button_payment_added_success);

        InfoDialogs.createInfoDialog(mActivity).setMessage(fullMessage).setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // The tracking event fires on dismiss, not when the dialog is shown.
                TrackerRegistry.getTracker().trackButtonEvent(finalSuccessCompleteAction, paymentMethod.getId());
            }
        }).show();
    }

    public Drawable getPaymentLogo(PaymentMethod payment) {
        Drawable drawable = null;

        String resourceIdentifier = payment.getLogoResourceIdentifier();
        // isGraphic rejects empty or whitespace-only identifiers, so those skip the cache.
        if (resourceIdentifier != null && TextUtils.isGraphic(resourceIdentifier)) {

            // Cached entries are returned without reloading; failed loads are not cached, so they
            // are retried on each call.
            if(drawableCache.containsKey(resourceIdentifier))
                return drawableCache.get(resourceIdentifier);

            drawable = TickeosLibraryInternal.loadDrawable(getContext(), resourceIdentifier);


            if(drawable != null)
                drawableCache.put(resourceIdentifier, drawable);
        }

        // The URL is tried only when no drawable came from the resource identifier.
        if(drawable == null && payment.getLogoUrl() != null && TextUtils.isGraphic(payment.getLogoUrl())) {

            String logoUrl = payment.getLogoUrl();

            drawable = DrawableCache.getInstance().getDrawable(logoUrl);
        }

        if(drawable == null) {
            // Always returns a drawable; unknown logos fall back to a placeholder.
            return getResources().getDrawable(R.drawable.payment_logo_unknown);
        }
        else {
            return drawable;
        }
    }

    @Override
    public void onResourceDownloaded(Resource resource, File file) {

        // Only marks the cache; clearing waits until onCompleted so the cache is not cleared once
        // per downloaded resource.
        if (drawableCache.containsKey(resource.getIdentifier())) {
            drawableCacheDirty = true;
        }
    }

    @Override
    public void onCompleted(boolean success) {

        // Clears everything, so every logo is reloaded on its next lookup after any refreshed
        // resource.
        if(drawableCacheDirty) {
            drawableCacheDirty = false;
            drawableCache.clear();
        }
    }
}
