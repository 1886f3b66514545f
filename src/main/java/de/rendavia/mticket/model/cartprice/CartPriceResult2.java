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
public class CartPriceResult2 implements Parcelable {

    private List<ValidationError> errors;

    /** Null when the backend named no errors. */
    public List<ValidationError> getErrors() {
        return errors;
    }

    @Override
    public boolean equals(Object o) {
        return this == o || (o instanceof CartPriceResult2 && Objects.equals(errors, ((CartPriceResult2) o).errors));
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
        ParcelUtils.writeParcelableList(dest, errors, flags);
    }

    protected CartPriceResult2(Parcel in) {
        errors = ParcelUtils.readParcelableList(in, ValidationError.class.getClassLoader());
    }

    public static final Creator<CartPriceResult2> CREATOR = new Creator<CartPriceResult2>() {
        @Override
        public CartPriceResult2 createFromParcel(Parcel source) {
            return new CartPriceResult2(source);
        }

        @Override
        public CartPriceResult2[] newArray(int size) {
            return new CartPriceResult2[size];
        }
    };
}
