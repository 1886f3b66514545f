/*
 * Keeps a CartContext only in memory and reports itself as not persistent; if no context was set,
 * it creates an empty one on first access. It parcels the context with writeValue and reads it
 * back with readValue, so a null context stays null until getCartContext fills it.
 */
package de.rendavia.mticket.fragment.context;

import android.os.Parcel;
import android.os.Parcelable;

public class CartContextHolder implements CartContextSource, Parcelable {
    private CartContext cartContext;

    public CartContextHolder() {

    }

    public void setCartContext(CartContext cartContext) {
        this.cartContext = cartContext;
    }

    public CartContextHolder(Parcel in) {
        // Must mirror writeValue in writeToParcel; CartContext's class loader is needed to rebuild
        // the nested parcelables.
        cartContext = (CartContext) in.readValue(CartContext.class.getClassLoader());
    }

    @Override
    public CartContext getCartContext() {
        if (cartContext == null) {
            cartContext = new CartContext();
        }
        return cartContext;
    }

    @Override
    public boolean isPersistent() {
        return false;
    }

    public static final Parcelable.Creator<CartContextHolder> CREATOR = new Parcelable.Creator<CartContextHolder>() {
        public CartContextHolder createFromParcel(Parcel in) {
            return new CartContextHolder(in);
        }

        public CartContextHolder[] newArray(int size) {
            return new CartContextHolder[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(cartContext);
    }
}
