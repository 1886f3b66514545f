/*
 * Holds the state of one cart checkout: the request body sent for pricing, the server's price
 * result, the chosen payment method, the auth type and two flags. Whenever a new price result or
 * payment list is set, the chosen payment is looked up again by id in that result, so it either
 * becomes the result's own instance or null. Setting a price result also saves or removes a
 * last-change timestamp in encrypted preferences, depending on whether the cart has products or
 * vouchers. The object can be parcelled; writeToParcel and the Parcel constructor must keep the
 * same field order.
 */
package de.rendavia.mticket.fragment.context;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import de.rendavia.mticket.common.ParcelUtils;
import de.rendavia.mticket.common.ServerTimeManager;
import de.rendavia.mticket.model.cartprice.Cart;
import de.rendavia.mticket.model.cartprice.CartPriceResult;
import de.rendavia.mticket.model.cartprice.TransactionCart;
import de.rendavia.mticket.model.payment.PaymentMethod;
import de.rendavia.mticket.session.MobileShopAuthType;
import de.rendavia.mticket.sharedprefs.MobileShopPrefKey;
import de.rendavia.mticket.sharedprefs.MobileShopPrefs;

import java.util.List;

public class CartContext implements Parcelable {

    private static final String TAG = "CartContext";

    private TransactionCart mCartPriceRequestBody;
    private CartPriceResult mCartPriceResponse;
    private PaymentMethod mPayment;
    private MobileShopAuthType mAuthType;
    private boolean mAcceptedLogin;
    private boolean mHasOnlyCredits;

    public static final Parcelable.Creator<CartContext> CREATOR = new Parcelable.Creator<CartContext>() {
        public CartContext createFromParcel(Parcel in) {
            return new CartContext(in);
        }

        public CartContext[] newArray(int size) {
            return new CartContext[size];
        }
    };

    public CartContext() {
    }

    /**
     * Replaces the chosen payment with the matching instance from the current price result. For
     * example, if "A" is chosen and the new result lists only "B", the payment becomes null. With
     * no payment chosen, nothing changes.
     */
    private void checkSelectedPayment() {
        if (mPayment != null) {
            // if the selected payment can no longer be found in the new result, it must be reset
            setPayment(getPaymentById(mPayment.getId()));
        }
    }

    /**
     * Returns null when there is no price result or it has no payment list. Otherwise it compares
     * each listed method's id with the given id and returns the first match.
     */
    private PaymentMethod getPaymentById(String paymentId) {
        if (mCartPriceResponse == null) {
            return null;
        }
        if (mCartPriceResponse.getPaymentMethods() == null) {
            return null;
        }
        for (PaymentMethod payment : mCartPriceResponse.getPaymentMethods()) {
            if (payment.getId().equals(paymentId)) {
                return payment;
            }
        }
        return null;
    }

    /**
     * Resets every field, so the next getCartPriceRequestBody call creates a fresh empty request
     * body.
     */
    public void clearData() {
        mCartPriceRequestBody = null;
        mCartPriceResponse = null;
        mPayment = null;
        mAuthType = null;
        mAcceptedLogin = false;
        mHasOnlyCredits = false;
    }

    public CartContext copy() {
        CartContext copy = new CartContext();
        // One pooled parcel is passed to all three copyParcelable calls and recycled once, after
        // they are done; the auth type and both flags are assigned directly, without the parcel.
        Parcel copyParcel = Parcel.obtain();
        copy.mCartPriceRequestBody =
                ParcelUtils.copyParcelable(copyParcel, mCartPriceRequestBody, TransactionCart.class.getClassLoader());
        copy.mCartPriceResponse =
                ParcelUtils.copyParcelable(copyParcel, mCartPriceResponse, CartPriceResult.class.getClassLoader());
        copy.mPayment = ParcelUtils.copyParcelable(copyParcel, mPayment, PaymentMethod.class.getClassLoader());
        copy.mAuthType = getAuthType();
        copy.mAcceptedLogin = isLoginAccepted();
        copy.mHasOnlyCredits = hasOnlyCredits();
        copyParcel.recycle();
        return copy;
    }

    public MobileShopAuthType getAuthType() {
        return mAuthType;
    }

    /**
     * Never returns null: it creates an empty TransactionCart on first use and keeps it, so later
     * callers edit the same instance.
     */
    public TransactionCart getCartPriceRequestBody() {
        if (mCartPriceRequestBody == null) {
            mCartPriceRequestBody = new TransactionCart(null, new Cart());
        }
        return mCartPriceRequestBody;
    }

    public CartPriceResult getCartPriceResponse() {
        return mCartPriceResponse;
    }

    public PaymentMethod getPayment() {
        return mPayment;
    }

    public boolean hasOnlyCredits() {
        return mHasOnlyCredits;
    }

    /**
     * Determine if there are any {@link PaymentMethod}s available to display.
     *
     * @return {@code true} if there are payment methods to display, otherwise {@code false}
     */
    public boolean hasPaymentMethods() {
        return mCartPriceResponse != null && mCartPriceResponse.getPaymentMethods() != null
                && mCartPriceResponse.getPaymentMethods().size() > 0;
    }

    public boolean isLoginAccepted() {
        return mAcceptedLogin;
    }

    public void setAuthType(MobileShopAuthType authType) {
        mAuthType = authType;
    }

    public void setCartPriceRequestBody(TransactionCart cartPriceRequestBody) {
        mCartPriceRequestBody = cartPriceRequestBody;
    }

    /**
     * The payment is re-checked against the new result before the timestamp logic runs. A null
     * result or a result without a cart leaves the stored change date untouched; an empty cart
     * removes it.
     */
    public void setCartPriceResponse(CartPriceResult cartPriceResponse, Context context) {
        mCartPriceResponse = cartPriceResponse;
        checkSelectedPayment();

        if (cartPriceResponse != null && cartPriceResponse.getCart() != null) {
            if (cartPriceResponse.getCart().hasProducts() || cartPriceResponse.getCart().hasVouchers()) {
                // Stores the server time in milliseconds, not the device time, as an encrypted
                // decimal string.
                MobileShopPrefs.saveEncryptedString(context, MobileShopPrefKey.CART_LAST_CHANGE_DATE,
                        String.valueOf(ServerTimeManager.getServerTimeMillis()));
            } else {
                MobileShopPrefs.removeValue(context, MobileShopPrefKey.CART_LAST_CHANGE_DATE);
            }
        }
    }

    public void setHasOnlyCredits(boolean hasOnlyCredits) {
        mHasOnlyCredits = hasOnlyCredits;
    }

    public void setLoginAccepted(boolean acceptedLogin) {
        mAcceptedLogin = acceptedLogin;
    }

    public void setPayment(PaymentMethod payment) {
        mPayment = payment;
    }

    /**
     * Does nothing when there is no price result yet; otherwise it swaps the list inside the
     * result and drops the chosen payment if it is no longer listed.
     */
    public void setPaymentMethods(List<PaymentMethod> paymentMethods) {
        if (mCartPriceResponse == null) {
            return;
        }
        mCartPriceResponse.setPaymentMethods(paymentMethods);
        checkSelectedPayment();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order must match the read order in CartContext(Parcel); the booleans are
        // written as 1 or 0.
        dest.writeParcelable(mCartPriceRequestBody, flags);
        dest.writeParcelable(mCartPriceResponse, flags);
        dest.writeParcelable(mPayment, flags);
        dest.writeSerializable(mAuthType);
        dest.writeInt(mAcceptedLogin ? 1 : 0);
        dest.writeInt(mHasOnlyCredits ? 1 : 0);
    }

    public CartContext(Parcel in) {
        mCartPriceRequestBody = in.readParcelable(TransactionCart.class.getClassLoader());
        mCartPriceResponse = in.readParcelable(CartPriceResult.class.getClassLoader());
        mPayment = in.readParcelable(PaymentMethod.class.getClassLoader());
        mAuthType = (MobileShopAuthType) in.readSerializable();
        // Any value other than 1 reads back as false.
        mAcceptedLogin = in.readInt() == 1;
        mHasOnlyCredits = in.readInt() == 1;
    }
}
