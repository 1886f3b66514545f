/*
 * Holds a ticket action of the Tickeos kind: an action key and the cart product sent as
 * request_blocks, plus a top-seller hash returned as the status name. It is built with the public
 * no-argument constructor and the two setters, and isReturnTrip is always false. The action key
 * picks the lock, activation and cancel flags by exact match against PRODUCT_TICKEOS_* strings.
 * Only action and cartProduct go through the parcel and into equals and hashCode.
 */
package de.rendavia.mticket.model.ticket.action;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.VisibleForTesting;

import com.google.gson.annotations.SerializedName;
import de.rendavia.mticket.model.cartprice.CartProduct;

public class TickeosProductAction extends TicketAction {

    private String action = "";

    @SerializedName("request_blocks")
    private CartProduct cartProduct = null;

    /**
     * Public for tests; it is neither parcelled nor part of equals or hashCode.
     */
    @VisibleForTesting
    @SerializedName("personal_topseller_hash")
    public String topSellerHash = "";

    @Override
    public String getTicketKey() {
        return action;
    }

    @Override
    public boolean isLocked() {
        // Throws NullPointerException after setAction(null); otherwise true only for the exact
        // create-favorite key, and each flag method checks a different key.
        return action.equals("PRODUCT_TICKEOS_CREATE_FAVORITE");
    }

    @Override
    public boolean isActivated() {
        return action.equals("PRODUCT_TICKEOS_REBUY");
    }

    @Override
    public boolean isCancellable() {
        return action.equals("PRODUCT_TICKEOS_PERSONAL_TOPSELLER");
    }

    @Override
    public boolean isReturnTrip() {
        return false;
    }

    @Override
    public CartProduct getCartPrice() {
        return cartProduct;
    }

    public void setCartProduct(CartProduct cartPrice) {
        this.cartProduct = cartPrice;
    }

    public void setAction(String action) {
        this.action = action;
    }

    @Override
    public String getStatusName() {
        return topSellerHash;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;

        if (!(other instanceof TickeosProductAction)) return false;

        TickeosProductAction thatAction = (TickeosProductAction) other;

        if (action != null ? !action.equals(thatAction.action) : thatAction.action != null) return false;
        return cartProduct != null ? cartProduct.equals(thatAction.cartProduct) : thatAction.cartProduct == null;
    }

    @Override
    public int hashCode() {
        int result = action != null ? action.hashCode() : 0;
        return 31 * result + (cartProduct != null ? cartProduct.hashCode() : 0);
    }

    /**
     * Reads action, then cartProduct, matching the write order in writeToParcel.
     */
    private TickeosProductAction(Parcel in) {
        action = in.readString();
        cartProduct = in.readParcelable(TickeosProductAction.class.getClassLoader());
    }

    /**
     * Leaves action at its initializer value, which matches none of the keys, so every flag method
     * returns false until setAction is called.
     */
    public TickeosProductAction() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(action);
        dest.writeParcelable(cartProduct, flags);
    }

    public static final Parcelable.Creator<TickeosProductAction> CREATOR = new Parcelable.Creator<TickeosProductAction>() {
        public TickeosProductAction createFromParcel(Parcel in) {
            return new TickeosProductAction(in);
        }

        public TickeosProductAction[] newArray(int size) {
            return new TickeosProductAction[size];
        }
    };
}
