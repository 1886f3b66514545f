/*
 * Pairs a Cart with the transaction key it belongs to and carries both between components as a
 * Parcelable. The no-argument constructor starts with no key and an empty Cart, and
 * setTransactionKey can set the key later. removeExpiredProducts uses CartProduct.isInCartValid to
 * drop products whose cart time has run out, changing the shared Cart in place.
 */
package de.rendavia.mticket.model.cartprice;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Iterator;

public class TransactionCart implements Parcelable, Cloneable {

	/**
	 * The key is set through the two-argument constructor, setTransactionKey or the parcel.
	 */
	private String transaction_key = null;
	private Cart cart;


	public TransactionCart() {
		this(null, new Cart());
	}

	public String getTransactionKey() {
		return transaction_key;
	}

	@Override
	public Object clone() throws CloneNotSupportedException {
		// Object.clone copies both references, so a clone shares the same Cart and product list
		// with the original.
		return super.clone();
	}

	@Override
	public boolean equals(Object obj) {
		// Equal when both cart and key match. Cart.equals ignores confirmedAnonymous, form_section
		// and unregistered_buy, so differences there do not count here either.
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (TransactionCart.class != obj.getClass())
			return false;
		TransactionCart other = (TransactionCart) obj;
		if (cart == null) {
			if (other.cart != null)
				return false;
		} else if (!cart.equals(other.cart))
			return false;
		if (transaction_key == null) {
			if (other.transaction_key != null)
				return false;
		} else if (!transaction_key.equals(other.transaction_key))
			return false;
		return true;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Uses the same two fields as equals, so equal instances hash alike.
		result = prime * result + ((cart == null) ? 0 : cart.hashCode());
		result = prime * result + ((transaction_key == null) ? 0 : transaction_key.hashCode());
		return result;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Writes the key and then the cart. The Parcel constructor reads them in the same order.
		dest.writeString(this.transaction_key);
		dest.writeParcelable(this.cart, flags);
	}

	/**
	 * The key argument is stored as transaction_key.
	 */
	public TransactionCart(String key, Cart cart) {
		super();
		this.transaction_key = key;
		this.cart = cart;
	}

	public void setTransactionKey(String key) {
		this.transaction_key = key;
	}

	public Cart getCart() {
		return cart;
	}

	/**
	 * Invalid (expired) products will be auto-removed and the number of removed products
	 * will be returned.
	 *
	 * @return Number of removed products.
	 */
	public int removeExpiredProducts() {
		int removeCount = 0;
		// Removes through the iterator of the cart's own list, so the cart changes in place. For
		// example, three products with one expired leave two and return 1. cart must not be null,
		// which the no-argument constructor ensures.
		for (Iterator<CartProduct> iterator = cart.getProducts().iterator(); iterator.hasNext(); ) {
			if (!iterator.next().isInCartValid()) {
				iterator.remove();
				removeCount++;
			}
		}
		return removeCount;
	}

	public TransactionCart(Parcel in) {
		this.transaction_key = in.readString();
		this.cart = in.readParcelable(Cart.class.getClassLoader());
	}

	public static final Creator<TransactionCart> CREATOR = new Creator<TransactionCart>() {
		@Override
		public TransactionCart createFromParcel(Parcel source) {
			return new TransactionCart(source);
		}

		@Override
		public TransactionCart[] newArray(int size) {
			return new TransactionCart[size];
		}
	};
}
