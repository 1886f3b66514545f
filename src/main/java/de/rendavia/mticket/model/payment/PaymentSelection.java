/*
 * Holds one selected payment method alongside the list of methods on offer, and moves both across
 * a Parcel. writeToParcel puts the selected method first and the list second. The Parcel
 * constructor reads them back in that same order, so the two must change together.
 */
package de.rendavia.mticket.model.payment;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class PaymentSelection implements PaymentMethodsHolder {

    private PaymentMethod method;
    private List<PaymentMethod> methods;

    public PaymentSelection() {

    }

    public PaymentMethod getMethod() {
        return method;
    }

    @Override
    public List<PaymentMethod> getMethods() {
        return methods;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.method, flags);
        dest.writeList(this.methods);
    }

    /**
     * Allocates the list before readList fills it, so an instance built from a Parcel always has a
     * non-null methods list. The no-arg constructor leaves both fields null.
     */
    public PaymentSelection(Parcel in) {
        this.method = in.readParcelable(PaymentMethod.class.getClassLoader());
        this.methods = new ArrayList<>();
        in.readList(this.methods, PaymentMethod.class.getClassLoader());
    }

    public static final Parcelable.Creator<PaymentSelection> CREATOR = new Parcelable.Creator<PaymentSelection>() {
        @Override
        public PaymentSelection createFromParcel(Parcel source) {
            return new PaymentSelection(source);
        }

        @Override
        public PaymentSelection[] newArray(int size) {
            return new PaymentSelection[size];
        }
    };

    /**
     * Sets the selected payment method.
     * @param method to be set
     */
    public void setMethod(PaymentMethod method) {
        this.method = method;
    }
}
