/*
 * Wraps one product identifier, read from the JSON key "product_identifier", so that vouchers can
 * name the products they cover and be passed between screens in a parcel. Equality and the hash
 * both rest on the identifier alone, so two entries naming the same product are equal, and a null
 * identifier equals only another null one.
 */
package de.rendavia.mticket.model.cartprice;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import de.rendavia.mticket.model.product.ProductIdentifier;

import java.util.Objects;

/**
 * A product that a voucher group of the cart can be redeemed for, as sent by the backend.
 */
public class CartPriceEntry implements Parcelable {

    @SerializedName("product_identifier")
    private ProductIdentifier identifier;

    public CartPriceEntry(ProductIdentifier identifier) {
        this.identifier = identifier;
    }

    public ProductIdentifier getIdentifier() {
        return identifier;
    }

    @Override
    public boolean equals(Object o) {
        return this == o || (o instanceof CartPriceEntry && Objects.equals(identifier, ((CartPriceEntry) o).identifier));
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(identifier);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeParcelable also records the identifier's class name, which the parcel constructor
        // below resolves through the ProductIdentifier class loader; the two sides must stay
        // paired.
        dest.writeParcelable(identifier, flags);
    }

    protected CartPriceEntry(Parcel in) {
        identifier = in.readParcelable(ProductIdentifier.class.getClassLoader());
    }

    public static final Creator<CartPriceEntry> CREATOR = new Creator<CartPriceEntry>() {
        @Override
        public CartPriceEntry createFromParcel(Parcel source) {
            return new CartPriceEntry(source);
        }

        @Override
        public CartPriceEntry[] newArray(int size) {
            return new CartPriceEntry[size];
        }
    };
}
