/*
 * Works out the text and the tracking label for the summary screen's main button, and keeps them
 * for later reads. updateForFingerprint covers the confirmation step and chooses between
 * fingerprint wording and the plain confirm wording. updateForBuy covers the purchase step and
 * builds the text from the payment method's fee, from the cart total, or from neither. Both
 * methods write the same two fields, so the last call wins, and until one of them runs the getters
 * return null. TrackedClickListener reads the tracking label at the moment the button is pressed.
 */
package de.rendavia.mticket.buyticket.summary;

import android.Manifest;
import android.app.Activity;
import android.content.Context;

import androidx.core.content.ContextCompat;
import androidx.core.hardware.fingerprint.FingerprintManagerCompat;

import de.rendavia.mticket.backend.BackendRegistry;
import de.rendavia.mticket.common.CurrencyFormatter;
import de.rendavia.mticket.fragment.context.CartContext;
import de.rendavia.mticket.fragment.context.CartContextSource;
import de.rendavia.mticket.helper.TokenValidator;
import de.rendavia.mticket.model.cartprice.CartPriceResult;
import de.rendavia.mticket.model.payment.PaymentMethod;
import de.rendavia.mticket.sharedprefs.MobileShopPrefKey;
import de.rendavia.mticket.sharedprefs.MobileShopPrefs;
import de.tickeos.mobile.android.R;

import java.math.BigDecimal;

class SummaryButtonLabels {

    /**
     * Both update methods set this field. setButtonLabel overrides only this one and leaves
     * trackingLabel as the last update set it.
     */
    private String buttonLabel;
    private String trackingLabel;

    public SummaryButtonLabels() {
    }

    public String getTrackingLabel() {
        return trackingLabel;
    }

    public String getButtonLabel() {
        return buttonLabel;
    }

    public void setButtonLabel(final String buttonLabel) {
        this.buttonLabel = buttonLabel;
    }

    public void updateForFingerprint(final Activity activity, final BigDecimal price,
            boolean needsIosValidation) {
        // The preference defaults to true, so a user who never touched it still gets the
        // fingerprint wording when every other condition holds.
        boolean showFingerprint = MobileShopPrefs.getBoolean(activity, MobileShopPrefKey.CHECKBOX_FINGERPRINT_CONFIRMATION,
                true);

        //check permission
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.USE_FINGERPRINT) == 0
                && TokenValidator.areSessionsValid(activity)) {
            // This branch runs only when checkSelfPermission returns 0, meaning granted, and the
            // sessions validate; if either check fails, the default labels are used.
            FingerprintManagerCompat fingerprintManager = FingerprintManagerCompat.from(activity);
            if (showFingerprint
                    && BackendRegistry.getActiveBackend().isFingerprintConfirmationEnabled()
                    && fingerprintManager.isHardwareDetected()
                    && fingerprintManager.hasEnrolledFingerprints()) {
                // Zero is tested with compareTo, which ignores scale, so a price of 0.00 counts as
                // free. A null price gets the plain fingerprint wording.
                if (price != null && price.compareTo(BigDecimal.ZERO) == 0) {
                    if (needsIosValidation) {
                        buttonLabel = activity.getString(R.string.tickeos_btn_summary_confirm_fingerprint_validate);
                    } else {
                        buttonLabel = activity.getString(R.string.tickeos_btn_summary_confirm_fingerprint_price_zero);
                    }
                } else {
                    buttonLabel = activity.getString(R.string.tickeos_btn_summary_confirm_fingerprint);
                }
                trackingLabel = activity.getString(R.string.tickeos_tracking_summary_button_confirm_by_fingerprint);
            } else {
                setDefaultLabels(activity);
            }
        } else {
            setDefaultLabels(activity);
        }
    }

    private void setDefaultLabels(final Context context) {
        buttonLabel = context.getString(R.string.tickeos_btn_summary_confirm);
        trackingLabel = context.getString(R.string.tickeos_tracking_summary_button_confirm);
    }

    public void updateForBuy(final PaymentMethod paymentMethod,
            final Activity activity, final CartContextSource cartContextProvider, final CartContext cartContext) {
        // Every branch below uses the buy tracking label; only the button text varies.
        trackingLabel = activity.getString(R.string.tickeos_tracking_summary_button_buy);

        if (paymentMethod.hasAdditionalStep()) {
            buttonLabel = activity.getString(R.string.button_proceed_payment);
        } else {
            // The price response is read from the provider's cart context. The cartContext
            // argument is consulted only for hasOnlyCredits.
            CartPriceResult cartPriceResponse = cartContextProvider.getCartContext().getCartPriceResponse();

            // A percentage fee takes precedence over the cart total, and its amount is formatted
            // as currency; this branch needs the price response for the cart currency.
            if (paymentMethod.hasFee() && paymentMethod.getFee().hasTotalPrice() && cartPriceResponse != null) {
                final BigDecimal price = paymentMethod.getFee().getTotalPrice();
                final String currencyCode = cartPriceResponse.getCart().getCurrency();
                // button_buy is a format template whose placeholder receives the
                // currency-formatted amount. For example, a fee total of 1.5 in EUR is inserted as
                // 1,50 with the euro sign.
                buttonLabel = String.format(activity.getString(R.string.button_buy), CurrencyFormatter.formatCurrency(price, currencyCode));
            } else if (cartPriceResponse != null) {
                final BigDecimal price = cartPriceResponse.getCart().getTotalPrice();
                final String currencyCode = cartPriceResponse.getCart().getCurrency();
                // A free cart splits by content: a cart holding only credits gets the validate
                // wording, and any other free cart gets the price-zero wording.
                if (price != null && price.compareTo(BigDecimal.ZERO) == 0) {
                    if (cartContext.hasOnlyCredits()) {
                        buttonLabel = activity.getString(R.string.button_buy_validate);
                    } else {
                        buttonLabel = activity.getString(R.string.button_buy_price_zero);
                    }
                } else {
                    buttonLabel = String.format(activity.getString(R.string.button_buy), CurrencyFormatter.formatCurrency(price, currencyCode));
                }
            } else {
                // Without a price response neither a fee nor a total can be shown, so the label
                // carries no amount.
                buttonLabel = activity.getString(R.string.button_buy_without_price);
            }
        }
    }
}
