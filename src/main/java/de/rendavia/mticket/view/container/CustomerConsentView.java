package de.rendavia.mticket.view.container;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.rendavia.mticket.model.cartprice.CartPriceResult;
import de.rendavia.mticket.model.payment.PaymentMethod;
import de.rendavia.mticket.model.product.FormField;
import de.rendavia.mticket.model.product.ProductForm;
import de.rendavia.mticket.modelutils.ConsentUtils;

import java.util.Collections;
import java.util.List;

/**
 * Shows the customer consents of a priced cart at the bottom of the product or summary screen,
 * when the backend wants them inline (the purchase sends them as agreed).
 */
public class CustomerConsentView extends LinearLayout {

    public CustomerConsentView(Context context) {
        this(context, null);
    }

    public CustomerConsentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    /** Lists the consents of the cart's forms. */
    public void bind(Activity activity, CartPriceResult result) {
        removeAllViews();
        for (FormField consent : ConsentUtils.collectConsents(formsOf(result), false)) {
            addText(activity, consent.getLabel(), consent.hasLabelHtml());
        }
    }

    /**
     * Shows the chosen payment (when a label is given) and, for a personalized purchase, the
     * consents of the cart's forms.
     */
    public void updateConsent(Activity activity, CartPriceResult result, PaymentMethod payment, String paymentLabel, boolean personalized) {
        removeAllViews();
        if (paymentLabel != null && !paymentLabel.isEmpty()) {
            addText(activity, paymentLabel, false);
        }
        if (personalized) {
            for (FormField consent : ConsentUtils.collectConsents(formsOf(result), false)) {
                addText(activity, consent.getLabel(), consent.hasLabelHtml());
            }
        }
    }

    private static List<ProductForm> formsOf(CartPriceResult result) {
        if (result == null || result.getCart() == null || result.getCart().getFormSection() == null) {
            return Collections.emptyList();
        }
        return result.getCart().getFormSection().getForms();
    }

    private void addText(Activity activity, String text, boolean html) {
        if (text == null) {
            return;
        }
        TextView view = new TextView(activity);
        if (html) {
            view.setText(Html.fromHtml(text, Html.FROM_HTML_MODE_COMPACT));
            view.setMovementMethod(LinkMovementMethod.getInstance());
        } else {
            view.setText(text);
        }
        addView(view);
    }
}
