/*
 * Models one cart voucher, as Gson-mapped fields and as a parcel. The public constructor sets only
 * the code; the product list and the login flag start empty and false. getProducts creates and
 * keeps an empty list on first use. equals and hashCode combine all three fields, so a group whose
 * list is still null is not equal to one holding an empty list, and calling getProducts can change
 * both results.
 */
package de.rendavia.mticket.model.cartprice;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import de.rendavia.mticket.common.ParcelUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * A voucher in the cart: the code the customer entered and, once the backend has priced the cart,
 * the products the code can be redeemed for.
 */
public class CartPriceGroup implements Parcelable {

    private String code;

    private List<CartPriceEntry> products;

    @SerializedName("requires_login")
    private boolean requiresLogin;

    public CartPriceGroup(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }

    /** Never null; empty until the backend has named the products of the voucher. */
    public List<CartPriceEntry> getProducts() {
        // The list is created once and stored, so items a caller adds to the returned list stay on
        // the group.
        if (products == null) {
            products = new ArrayList<>();
        }
        return products;
    }

    public boolean isRequiresLogin() {
        return requiresLogin;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof CartPriceGroup)) {
            return false;
        }
        CartPriceGroup that = (CartPriceGroup) o;
        return requiresLogin == that.requiresLogin && Objects.equals(code, that.code)
                && Objects.equals(products, that.products);
    }

    @Override
    public int hashCode() {
        return Objects.hash(code, products, requiresLogin);
    }

    @Override
    public String toString() {
        return "CartPriceGroup{code=" + code + ", products=" + products + ", requiresLogin=" + requiresLogin + '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(code);
        // The parcel constructor reads the code, the list and the flag in this same order;
        // changing the order on one side only misaligns every later read.
        ParcelUtils.writeParcelableList(dest, products, flags);
        // The flag travels as an int; on reading, any nonzero value becomes true.
        dest.writeInt(requiresLogin ? 1 : 0);
    }

    protected CartPriceGroup(Parcel in) {
        code = in.readString();
        products = ParcelUtils.readParcelableList(in, CartPriceEntry.class.getClassLoader());
        requiresLogin = in.readInt() != 0;
    }

    public static final Creator<CartPriceGroup> CREATOR = new Creator<CartPriceGroup>() {
        @Override
        public CartPriceGroup createFromParcel(Parcel source) {
            return new CartPriceGroup(source);
        }

        @Override
        public CartPriceGroup[] newArray(int size) {
            return new CartPriceGroup[size];
        }
    };
}
