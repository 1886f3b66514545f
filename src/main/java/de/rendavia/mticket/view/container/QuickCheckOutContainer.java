package de.rendavia.mticket.view.container;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.rendavia.mticket.common.CurrencyFormatter;
import de.rendavia.mticket.model.cartprice.CartPriceResult;
import de.rendavia.mticket.model.cartprice.CartProduct;
import de.rendavia.mticket.model.payment.PaymentMethod;
import de.rendavia.mticket.view.buttons.SwipeButton;

/**
 * The product screen's quick checkout: the customer's payment method (logo and name), the price of
 * the product and a swipe button that buys it at once.
 */
public class QuickCheckOutContainer extends LinearLayout implements SwipeButton.SwipeListener {

    /** What a completed swipe asks for. */
    public enum QuickCheckOutState {
        /** No priced product yet: a swipe does nothing. */
        NOT_READY,
        /** The product is priced and a payment method chosen: a swipe buys. */
        READY
    }

    /** Receives the completed swipe. */
    public interface QuickCheckOutListener {
        void onQuickCheckOutClicked(QuickCheckOutState quickCheckOutState);
    }

    private final ImageView paymentLogo;
    private final TextView paymentText;
    private final SwipeButton swipeButton;
    private QuickCheckOutListener listener;
    private QuickCheckOutState state = QuickCheckOutState.NOT_READY;

    public QuickCheckOutContainer(Context context) {
        this(context, null);
    }

    public QuickCheckOutContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LinearLayout paymentRow = new LinearLayout(context);
        paymentRow.setGravity(Gravity.CENTER_VERTICAL);
        paymentLogo = new ImageView(context);
        paymentText = new TextView(context);
        paymentRow.addView(paymentLogo);
        paymentRow.addView(paymentText);
        swipeButton = new SwipeButton(context);
        swipeButton.setSwipeListener(this);
        addView(paymentRow);
        addView(swipeButton);
    }

    public void setListener(QuickCheckOutListener listener) {
        this.listener = listener;
    }

    /**
     * Shows the payment method and the price of the product with the given guid, and makes the
     * container ready to buy when the price result holds that product.
     */
    public void setupQuickCheckOut(CartPriceResult result, PaymentMethod payment, String guid) {
        paymentText.setText(payment.getName());
        CartProduct product = result != null && result.getCart() != null ? result.getCart().getProductByGuid(guid) : null;
        if (product != null && product.getPrice() != null) {
            swipeButton.setSliderText(new SpannableStringBuilder(CurrencyFormatter.formatCurrency(product.getPrice(), product.getCurrency())));
            state = QuickCheckOutState.READY;
        } else {
            state = QuickCheckOutState.NOT_READY;
        }
        swipeButton.reset();
        setVisibility(VISIBLE);
    }

    /** The logo of the payment method, once its resource is downloaded. */
    public void setImage(Drawable drawable) {
        paymentLogo.setImageDrawable(drawable);
    }

    /** Brings the swipe button back to its start, e.g. after a purchase was refused. */
    public void refresh() {
        swipeButton.reset();
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        swipeButton.setEnabled(enabled);
    }

    /** Called by the swipe button when a swipe went far enough. */
    public void onSwipeCompleted() {
        if (listener != null && state == QuickCheckOutState.READY) {
            listener.onQuickCheckOutClicked(state);
        } else {
            swipeButton.reset();
        }
    }
}
