/*
 * Holds a priced cart from the backend (total price, cart-level validation errors, products,
 * vouchers, summary, currency and a form section) and carries it between Android components as a
 * Parcelable. The list getters create or substitute an empty list so callers need no null checks,
 * while the has-methods test the raw fields and allocate nothing. isValid combines the cart's own
 * errors with each product's errors. The anonymous confirmation and the unregistered-buy flag are
 * set by callers and travel through the parcel, but equals and hashCode ignore them.
 */
package de.rendavia.mticket.model.cartprice;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import de.rendavia.mticket.common.ParcelUtils;
import de.rendavia.mticket.model.price.ValidationError;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Model for a `cart` as transmitted by the backend.
 */
public class Cart implements Parcelable {

    /**
     * Total price, which may be null. It is parcelled through Java serialization because
     * BigDecimal is not Parcelable.
     */
    private BigDecimal total_price;

    /**
     * Holds cart-level errors only. Product errors stay on each CartProduct and are folded in by
     * isValid.
     */
    private List<ValidationError> errors;

    /**
     * Stays null until data arrives or getProducts is first called. hasProducts reads the field
     * directly, so it never allocates.
     */
    private List<CartProduct> products;
    /**
     * Starts as an empty list, but setVouchers can replace it with null, so getVouchers and
     * hasVouchers still check for null.
     */
    private List<CartPriceGroup> vouchers = new ArrayList<>();

    private CartSummary summary;

    /**
     * Gson and Java serialization skip this field because it is transient, but writeToParcel and
     * the Parcel constructor still carry it.
     */
    private transient boolean confirmedAnonymous;

    private String currency;

    /** The forms of the cart (summary fields, consents); only in priced carts. */
    private FormSection form_section;

    /** Set on the cart-price request when the customer buys without an account. */
    private boolean unregistered_buy;

    public Cart() {
    }

    public BigDecimal getTotalPrice() {
        return total_price;
    }

    public boolean hasProducts() {
        return products != null && products.size() > 0;
    }

    /**
     * Creates and stores an empty list on first use. Adding to the returned list therefore adds to
     * the cart itself.
     */
    public List<CartProduct> getProducts() {
        if (products == null) {
            products = new ArrayList<>();
        }
        return products;
    }

    /**
     * Returns true for a cart with no products, because the loop never runs. It stops at the first
     * product that cannot be bought anonymously.
     */
    public boolean allProductsAnonymous() {
        for (CartProduct cartProduct : getProducts()) {
            if (!cartProduct.isPurchaseableAnonymous()) {
                return false;
            }
        }
        return true;
    }

    public boolean isConfirmedAnonymous() {
        return confirmedAnonymous;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        } else if (obj == null || Cart.class != obj.getClass()) {
            return false;
        }

        Cart cart = (Cart) obj;
        if (currency != null ? !currency.equals(cart.currency) : cart.currency != null) {
            return false;
        } else if (total_price != null ? !total_price.equals(cart.total_price) : cart.total_price != null) {
            return false;
        } else if (errors != null ? !errors.equals(cart.errors) : cart.errors != null) {
            return false;
        } else if (products != null ? !products.equals(cart.products) : cart.products != null) {
            return false;
        } else if (vouchers != null ? !vouchers.equals(cart.vouchers) : cart.vouchers != null) {
            return false;
        } else {
            return summary != null ? summary.equals(cart.summary) : cart.summary == null;
        }
    }

    @Override
    public int hashCode() {
        // Combines the same six fields as equals with the usual factor of 31, so carts that are
        // equal produce the same hash.
        int result = currency != null ? currency.hashCode() : 0;
        result = 31 * result + (total_price != null ? total_price.hashCode() : 0);
        result = 31 * result + (errors != null ? errors.hashCode() : 0);
        result = 31 * result + (products != null ? products.hashCode() : 0);
        result = 31 * result + (vouchers != null ? vouchers.hashCode() : 0);
        result = 31 * result + (summary != null ? summary.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "Cart{"
                + "total_price=" + total_price
                + ", errors=" + errors
                + ", products=" + products
                + ", vouchers=" + vouchers
                + ", summary=" + summary
                + ", confirmedAnonymous=" + confirmedAnonymous
                + ", currency=" + currency
                + '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the Parcel constructor exactly, so a new field has to be
        // added at the same position in both.
        dest.writeSerializable(this.total_price);
        ParcelUtils.writeParcelableList(dest, this.errors, flags);
        ParcelUtils.writeParcelableList(dest, this.products, flags);
        ParcelUtils.writeParcelableList(dest, this.vouchers, flags);
        dest.writeParcelable(this.summary, flags);
        dest.writeInt(this.confirmedAnonymous ? 1 : 0);
        dest.writeString(this.currency);
        dest.writeParcelable(this.form_section, flags);
        dest.writeInt(this.unregistered_buy ? 1 : 0);
    }

    public String getCurrency() {
        return currency;
    }

    public Cart(Parcel in) {
        // Reads in the order writeToParcel writes. Each list and object passes its own class
        // loader so that nested Parcelables can be found.
        this.total_price = (BigDecimal) in.readSerializable();
        this.errors = ParcelUtils.readParcelableList(in, ValidationError.class.getClassLoader());
        this.products = ParcelUtils.readParcelableList(in, CartProduct.class.getClassLoader());
        this.vouchers = ParcelUtils.readParcelableList(in, CartPriceGroup.class.getClassLoader());
        this.summary = in.readParcelable(CartSummary.class.getClassLoader());
        this.confirmedAnonymous = in.readInt() != 0;
        this.currency = in.readString();
        this.form_section = in.readParcelable(FormSection.class.getClassLoader());
        this.unregistered_buy = in.readInt() != 0;
    }

    public static final Creator<Cart> CREATOR = new Creator<Cart>() {
        @Override
        public Cart createFromParcel(Parcel source) {
            return new Cart(source);
        }

        @Override
        public Cart[] newArray(int size) {
            return new Cart[size];
        }
    };

    public List<ValidationError> getErrors() {
        // Never returns null. A missing list becomes the shared immutable empty list, so callers
        // must not add to the result.
        return errors != null ? errors : Collections.emptyList();
    }

    public List<CartPriceGroup> getVouchers() {
        // Unlike getErrors, this replaces a null list with a new mutable list and stores it on the
        // cart.
        if (vouchers == null) {
            vouchers = new ArrayList<>();
        }
        return vouchers;
    }

    public boolean hasVouchers() {
        return vouchers != null && vouchers.size() > 0;
    }

    public boolean hasErrors() {
        return getErrors().size() > 0;
    }

    @Nullable
    public CartProduct getProductByGuid(final String guid) {
        // Linear search that returns the first product whose guid equals the argument. It returns
        // null when nothing matches or when there are no products.
        for (CartProduct product : getProducts()) {
            if (product.getGuid().equals(guid)) {
                return product;
            }
        }

        return null;
    }

    public void keepOnlyProductWithGuid(final String guid) {
        // Removes in place every product whose guid differs from the argument. With guid a and
        // products a, b, a, both a entries remain. A null product list is left as it is, because
        // only an empty list is iterated.
        for (Iterator<CartProduct> itr = (products != null ? products : Collections.<CartProduct>emptyList()).iterator(); itr.hasNext(); ) {
            if (!itr.next().getGuid().equals(guid)) {
                itr.remove();
            }
        }
    }

    public void setVouchers(List<CartPriceGroup> vouchers) {
        this.vouchers = vouchers;
    }

    public CartSummary getSummary() {
        return summary;
    }

    public void setConfirmedAnonymous(boolean confirmedAnonymous) {
        this.confirmedAnonymous = confirmedAnonymous;
    }

    /** The price groups of the cart are its vouchers. */
    public List<CartPriceGroup> getPriceGroups() {
        return getVouchers();
    }

    /**
     * Another alias for the voucher list, like getPriceGroups.
     */
    public List<CartPriceGroup> getGroups() {
        return getVouchers();
    }

    public boolean hasGroups() {
        // Delegates to hasVouchers, so it does not create a list.
        return hasVouchers();
    }

    public FormSection getFormSection() {
        return form_section;
    }

    public void setUnregisteredBuy(boolean unregisteredBuy) {
        this.unregistered_buy = unregisteredBuy;
    }

    /** A cart is valid when neither it nor one of its products carries an error. */
    public boolean isValid() {
        if (hasErrors()) {
            return false;
        }
        // getProducts turns a null list into an empty one, so a cart with no products is valid
        // when it has no cart-level errors.
        for (CartProduct product : getProducts()) {
            if (product.hasErrors()) {
                return false;
            }
        }
        return true;
    }
}
