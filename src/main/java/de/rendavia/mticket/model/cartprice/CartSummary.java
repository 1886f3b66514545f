/*
 * Carries the errors that apply to a whole priced cart, comparable and parcelable. In the shown
 * code the list is set only by the parcel constructor, and equality and the hash rest on that list
 * alone.
 */
package de.rendavia.mticket.model.cartprice;

import android.os.Parcel;
import android.os.Parcelable;

import de.rendavia.mticket.common.ParcelUtils;
import de.rendavia.mticket.model.price.ValidationError;

import java.util.List;
import java.util.Objects;

/**
 * The summary of a priced cart: the errors that concern the cart as a whole (e.g. a voucher).
 */
public class CartSummary implements Parcelable {

    private List<ValidationError> errors;

    /** Null when the backend named no errors. */
    public List<ValidationError> getErrors() {
        // The stored list is returned as is and may be null, so callers must check before
        // iterating.
        return errors;
    }

    @Override
    public boolean equals(Object o) {
        return this == o || (o instanceof CartSummary && Objects.equals(errors, ((CartSummary) o).errors));
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(errors);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null list is handed to writeParcelableList unchanged; the constructor reads it back
        // with the ValidationError class loader.
        ParcelUtils.writeParcelableList(dest, errors, flags);
    }

    protected CartSummary(Parcel in) {
        errors = ParcelUtils.readParcelableList(in, ValidationError.class.getClassLoader());
    }

    public static final Creator<CartSummary> CREATOR = new Creator<CartSummary>() {
        @Override
        public CartSummary createFromParcel(Parcel source) {
            return new CartSummary(source);
        }

        @Override
        public CartSummary[] newArray(int size) {
            return new CartSummary[size];
        }
    };
}
