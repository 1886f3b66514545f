/*
 * Parcelable holder for a titled list of payment methods. setTitle ignores null, so a title set
 * through the constructors or the setter keeps its previous value instead of becoming null.
 * writeToParcel and the Parcel constructor must keep the same order: title, a presence byte, then
 * the list. A list written as null is read back as null.
 */
package de.rendavia.mticket.buyticket.payment;

import android.os.Parcel;
import android.os.Parcelable;

import de.rendavia.mticket.model.payment.PaymentMethod;

import java.util.ArrayList;
import java.util.List;

public class PaymentMethodList implements Parcelable {

    private String title = "";
    private List<PaymentMethod> paymentMethods = new ArrayList<>();

    public void setTitle(String title) {
        if (title != null) {
            this.title = title;
        }
    }

    public String getTitle() {
        return this.title;
    }

    public PaymentMethodList(String title) {
        setTitle(title);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.title);
        // The marker byte lets a null list be told apart from an empty one when the parcel is
        // read.
        if (this.paymentMethods == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeList(this.paymentMethods);
        }
    }

    public PaymentMethodList() {
    }

    public PaymentMethodList(Parcel in) {
        this.title = in.readString();
        // Read in the same order as written; 0x01 means a list follows.
        if (in.readByte() == 0x01) {
            this.paymentMethods = new ArrayList<>();
            // The class loader of PaymentMethod is used to rebuild the list elements.
            in.readList(this.paymentMethods, PaymentMethod.class.getClassLoader());
        } else {
            // After this branch getPaymentMethods returns null, and addPaymentMethod cannot add to
            // the list.
            this.paymentMethods = null;
        }
    }

    /**
     * Android looks up this static field to rebuild instances from a parcel.
     */
    public static final Parcelable.Creator<PaymentMethodList> CREATOR = new Parcelable.Creator<PaymentMethodList>() {
        @Override
        public PaymentMethodList createFromParcel(Parcel source) {
            return new PaymentMethodList(source);
        }

        @Override
        public PaymentMethodList[] newArray(int size) {
            return new PaymentMethodList[size];
        }
    };

    public List<PaymentMethod> getPaymentMethods() {
        return paymentMethods;
    }

    public void addPaymentMethod(PaymentMethod paymentMethod) {
        this.paymentMethods.add(paymentMethod);
    }
}
