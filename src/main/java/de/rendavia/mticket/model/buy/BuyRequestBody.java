/*
 * Collects everything a purchase request sends: the transaction key, the total price, cart
 * products keyed by GUID, vouchers, and three string maps for payment method, customer consent and
 * customer data. Callers fill it from a Cart with applyCart and from form input with
 * addLayoutFieldsAndValues, which sends each value to a map chosen by the field's request block.
 * removeInvalidProducts prunes products that are no longer valid in the cart. The body travels
 * between Android components as a Parcelable, but the start time set by markBuyStarted stays with
 * the instance.
 */
package de.rendavia.mticket.model.buy;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import de.rendavia.mticket.common.CollectionUtils;
import de.rendavia.mticket.common.LogCat;
import de.rendavia.mticket.model.cartprice.Cart;
import de.rendavia.mticket.model.cartprice.CartPriceGroup;
import de.rendavia.mticket.model.cartprice.CartProduct;
import de.rendavia.mticket.model.product.FormField;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class BuyRequestBody implements Parcelable {
	private String transaction_key;
	private BigDecimal total_price;
	private Map<String, CartProduct> products;
	private Map<String, String> payment_method;
	private Map<String, String> customer_consent;
	private Map<String, String> customer;
	private List<CartPriceGroup> vouchers;

	/**
	 * Time the buy process was started, 0 if not started. Not written to the parcel.
	 */
	private long mBuyStarted;

	/**
	 * All maps and the voucher list start empty, so the put and putAll methods below can store
	 * into them directly.
	 */
	public BuyRequestBody() {
		this.products = new HashMap<>();
		this.payment_method = new HashMap<>();
		this.customer_consent = new HashMap<>();
		this.customer = new HashMap<>();
		this.vouchers = new ArrayList<>();
	}

	/**
	 * A null cart leaves the body unchanged. Otherwise products are replaced, not merged, and a
	 * repeated GUID keeps the last product; vouchers becomes whatever the cart's getVouchers
	 * returns.
	 */
	public void applyCart(Cart cart) {
		if (cart == null) {
			return;
		}
		List<CartProduct> cartProducts = cart.getProducts();
		this.products.clear();
		for (CartProduct cp : cartProducts) {
			this.products.put(cp.getGuid(), cp);
		}

		this.vouchers = cart.getVouchers();
	}

	public Map<String, String> getPaymentMethod() {
		return payment_method;
	}

	public Map<String, CartProduct> getProducts() {
		return products;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(transaction_key);
		// BigDecimal goes through Java serialization because Parcel has no dedicated BigDecimal
		// write.
		dest.writeSerializable(total_price);
		dest.writeMap(products);
		dest.writeMap(payment_method);
		dest.writeMap(customer_consent);
		dest.writeMap(customer);
		// The Parcel constructor reads fields in exactly this order. mBuyStarted is not written,
		// so a body recreated from a Parcel reports 0 from getBuyStarted.
		dest.writeList(vouchers);
	}

	@SuppressWarnings("unchecked")
	public BuyRequestBody(Parcel in) {
		transaction_key = in.readString();
		total_price = (BigDecimal) in.readSerializable();
		products = new HashMap<>();
		// The CartProduct class loader lets readMap recreate the product values; the voucher list
		// below uses the CartPriceGroup loader for the same reason.
		in.readMap(products, CartProduct.class.getClassLoader());
		payment_method = new HashMap<>();
		in.readMap(payment_method, String.class.getClassLoader());
		customer_consent = new HashMap<>();
		in.readMap(customer_consent, String.class.getClassLoader());
		customer = new HashMap<>();
		in.readMap(customer, String.class.getClassLoader());
		vouchers = new ArrayList<>();
		in.readList(vouchers, CartPriceGroup.class.getClassLoader());
	}

	public void setTransactionKey(String transactionKey) {
		this.transaction_key = transactionKey;
	}

	public BigDecimal getTotalPrice() {
		return total_price;
	}

	public void setTotalPrice(BigDecimal total_price) {
		this.total_price = total_price;
	}

	/**
	 * Builds a new list on each call, in the HashMap's unspecified iteration order; changing the
	 * list does not affect products.
	 */
	public List<CartProduct> getProductList() {
		ArrayList<CartProduct> productList = new ArrayList<>(this.products.values());
		return productList;
	}

	/**
	 * Recreates the map if it is null before storing the value.
	 */
	public void setPaymentMethodValue(String key, String val) {
		if (payment_method == null) {
			payment_method = new HashMap<>();
		}
		payment_method.put(key, val);
	}

	public void addPaymentMethods(Map<String, String> payment) {
		payment_method.putAll(payment);
	}

	/**
	 * Returns null when done_url is absent or mapped to null; otherwise parses the stored string
	 * as a Uri.
	 */
	public Uri getDoneUri() {
		Uri uri = null;
		String done_url = payment_method.get("done_url");
		if (done_url != null) {
			uri = Uri.parse(done_url);
		}
		return uri;
	}

	public Map<String, String> getCustomer() {
		return customer;
	}

	public boolean hasVouchers() {
		return !CollectionUtils.isNullOrEmpty(vouchers);
	}

	public List<CartPriceGroup> getVouchers() {
		return vouchers;
	}

	/**
	 * Pairs fields and values by index, so both lists must have the same length and order; a
	 * length mismatch throws before anything is stored.
	 */
	public void addLayoutFieldsAndValues(List<FormField> formFields, List<String> values) {
		if (formFields.size() != values.size()) {
			throw new IllegalArgumentException("fields (size=" + formFields.size() + ") and values (size=" + values.size() + ") have a different size");
		}
		for (int i = 0; i < formFields.size(); i++) {
			FormField f = formFields.get(i);
			CharSequence requestBlock = f.getRequestBlock();
			// String.equals only matches a String argument, so a request block held in another
			// CharSequence type falls through to the warning branch.
			if ("payment_method".equals(requestBlock)) {
				payment_method.put(f.getName(), values.get(i));
			} else if ("customer_consent".equals(requestBlock)) {
				customer_consent.put(f.getName(), values.get(i));
			} else if ("customer".equals(requestBlock)) {
				customer.put(f.getName(), values.get(i));
			} else {
				// A field with any other request block, or a null one, is logged and skipped, and
				// the loop goes on with the next field.
				LogCat.w("BuyRequestBody", "addLayoutFieldsAndValues: field name=" + f.getName() + " request_block"
						+ f.getRequestBlock() + " could not be added");
			}
		}
	}

	/**
	 * Mark, that the paying process started now.
	 */
	public void markBuyStarted() {
		// Stores wall-clock milliseconds; a later call overwrites the earlier start time.
		mBuyStarted = System.currentTimeMillis();
	}

	/**
	 * @return Time when buying was started as System.currentTimeMillis(). If
	 * unknown will return 0.
	 */
	public long getBuyStarted() {
		return mBuyStarted;
	}

	public static final Parcelable.Creator<BuyRequestBody> CREATOR = new Parcelable.Creator<BuyRequestBody>() {
		@Override
		public BuyRequestBody createFromParcel(Parcel in) {
			return new BuyRequestBody(in);
		}

		@Override
		public BuyRequestBody[] newArray(int size) {
			return new BuyRequestBody[size];
		}
	};

	/**
	 * Removes invalid products
	 * @return number of products removed
	 */
	public int removeInvalidProducts() {
		// Removes through the iterator, because removing from the map directly while iterating it
		// would throw ConcurrentModificationException. Example: with two of five products invalid,
		// it returns 2 and three products remain.
		int count = 0;
		for (Iterator<CartProduct> it = products.values().iterator(); it.hasNext(); ) {
			CartProduct p = it.next();
			if (!p.isInCartValid()) {
				it.remove();
				count++;
			}
		}
		return count;
	}
}
