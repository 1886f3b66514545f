/*
 * Holds the response of a pricing call and passes it between components as a Parcelable. The
 * response contains a transaction key, general, account and payment error lists, account form
 * fields to fill in, the offered payment methods and the priced Cart. Getters return the raw
 * fields, which may be null. The has-methods treat null and empty the same way through
 * CollectionUtils.isNullOrEmpty, so check them before iterating. The parcel write and read
 * sequences must stay in the same order.
 */
package de.rendavia.mticket.model.cartprice;

import android.os.Parcel;
import android.os.Parcelable;

import de.rendavia.mticket.common.CollectionUtils;
import de.rendavia.mticket.common.ParcelUtils;
import de.rendavia.mticket.model.payment.PaymentMethod;
import de.rendavia.mticket.model.price.ValidationError;
import de.rendavia.mticket.model.product.ProductForm;

import java.util.List;

/**
 * Container model for `pricing` API results.
 */
public class CartPriceResult implements Parcelable {

    /**
     * Key of the transaction this pricing belongs to. clearTransactionKey resets it to null.
     */
    private String transaction_key;

    private List<ValidationError> errors;
    private List<ProductForm> account_fields;
    private List<ValidationError> account_errors;
    private List<ValidationError> payment_errors;

    private List<PaymentMethod> payment_methods;

    private Cart cart;

    public String getTransactionKey() {
        return transaction_key;
    }

    public boolean hasAccountFields() {
        return !CollectionUtils.isNullOrEmpty(account_fields);
    }

    public boolean hasErrors() {
        return !CollectionUtils.isNullOrEmpty(errors);
    }

    public List<ValidationError> getErrors() {
        // Can return null, so call hasErrors first.
        return errors;
    }

    public List<PaymentMethod> getPaymentMethods() {
        // Can return null, so call hasPaymentMethods before iterating.
        return payment_methods;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes key, errors, account_errors, account_fields, payment_errors, payment_methods and
        // cart in that order. The Parcel constructor reads the same sequence.
        dest.writeString(this.transaction_key);
        ParcelUtils.writeParcelableList(dest, this.errors, flags);
        ParcelUtils.writeParcelableList(dest, this.account_errors, flags);
        ParcelUtils.writeParcelableList(dest, this.account_fields, flags);
        ParcelUtils.writeParcelableList(dest, this.payment_errors, flags);
        ParcelUtils.writeParcelableList(dest, this.payment_methods, flags);
        dest.writeParcelable(this.cart, flags);
    }

    public CartPriceResult(Parcel in) {
        this.transaction_key = in.readString();
        this.errors = ParcelUtils.readParcelableList(in, ValidationError.class.getClassLoader());
        this.account_errors = ParcelUtils.readParcelableList(in, ProductForm.class.getClassLoader());
        this.account_fields = ParcelUtils.readParcelableList(in, ProductForm.class.getClassLoader());
        this.payment_errors = ParcelUtils.readParcelableList(in, ValidationError.class.getClassLoader());
        this.payment_methods = ParcelUtils.readParcelableList(in, PaymentMethod.class.getClassLoader());
        this.cart = in.readParcelable(Cart.class.getClassLoader());
    }

    public static final Creator<CartPriceResult> CREATOR = new Creator<CartPriceResult>() {
        @Override
        public CartPriceResult createFromParcel(Parcel source) {
            return new CartPriceResult(source);
        }

        @Override
        public CartPriceResult[] newArray(int size) {
            return new CartPriceResult[size];
        }
    };

    public void clearTransactionKey(String key) {
        // Sets the key to null whatever argument is passed.
        this.transaction_key = null;
    }

    public List<ProductForm> getAccountFields() {
        // Can return null, so call hasAccountFields first.
        return account_fields;
    }


    public boolean hasPaymentMethods() {
        return !CollectionUtils.isNullOrEmpty(payment_methods);
    }

    public boolean hasAccountErrors() {
        return !CollectionUtils.isNullOrEmpty(account_errors);
    }

    public List<ValidationError> getAccountErrors() {
        // Can return null, so call hasAccountErrors first.
        return account_errors;
    }


    public void setPaymentMethods(List<PaymentMethod> paymentMethods) {
        // Stores the caller's list reference rather than a copy.
        this.payment_methods = paymentMethods;
    }

    public Cart getCart() {
        // Nothing here initialises this field, so it stays null unless the data supplied a cart.
        return cart;
    }
}
