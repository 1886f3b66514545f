/*
 * Summarises a payment's cost: an optional total price, quick-checkout text, hint text and layout
 * blocks, each with a has-check that treats null or blank as absent. getLayoutBlocksFiltered
 * either returns the raw blocks or passes them to ProductFilter. The object is parcelled as price,
 * hint, quick checkout, then a presence byte and the blocks; the Parcel constructor is the only
 * constructor here that rebuilds it.
 */
package de.rendavia.mticket.model.payment;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import de.rendavia.mticket.common.CollectionUtils;
import de.rendavia.mticket.model.product.ProductForm;
import de.rendavia.mticket.modelutils.ProductFilter;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class PaymentSummary implements Parcelable {

	private BigDecimal total_price;

	private String quick_checkout;

	private String hint_text;

	private List<ProductForm> layout_blocks;

	public BigDecimal getTotalPrice() {
		return total_price;
	}

	public String getQuickCheckout() {
		return quick_checkout;
	}

	public boolean hasQuickCheckout() {
		return quick_checkout != null && TextUtils.isGraphic(quick_checkout);
	}

	public boolean hasTotalPrice() {
		return total_price != null;
	}

	public String getHintText() {
		return hint_text;
	}

	public boolean hasLayoutBlocks() {
		return !CollectionUtils.allEmpty(layout_blocks);
	}

	public boolean hasHintText() {
		return hint_text != null && TextUtils.isGraphic(hint_text);
	}

	public List<ProductForm> getLayoutBlocks() {
		return layout_blocks;
	}

	public List<ProductForm> getLayoutBlocksFiltered(boolean supportDoubleEditorial) {
		if (!supportDoubleEditorial) {
			return layout_blocks;
		}
		// The second argument is false here, while PaymentMethod passes true when filtering its
		// own blocks.
		return ProductFilter.filterComponents(layout_blocks, false);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// writeValue stores the BigDecimal together with its type, so readValue can restore it and
		// a null price stays null.
		dest.writeValue(total_price);
		dest.writeString(hint_text);
		dest.writeString(quick_checkout);

		// The presence byte keeps null distinct from an empty list: 0 means nothing follows, 1
		// means the list follows.
		if (layout_blocks == null) {
			dest.writeByte((byte) 0x00);
		} else {
			dest.writeByte((byte) 0x01);
			dest.writeList(layout_blocks);
		}
	}

	public PaymentSummary(Parcel in) {
		total_price = (BigDecimal) in.readValue(BigDecimal.class.getClassLoader());
		hint_text = in.readString();
		quick_checkout = in.readString();

		if (in.readByte() == 0x01) {
			layout_blocks = new ArrayList<>();
			in.readList(layout_blocks, ProductForm.class.getClassLoader());
		} else {
			layout_blocks = null;
		}
	}

	public static final Parcelable.Creator<PaymentSummary> CREATOR = new Parcelable.Creator<PaymentSummary>() {
		@Override
		public PaymentSummary createFromParcel(Parcel in) {
			return new PaymentSummary(in);
		}

		@Override
		public PaymentSummary[] newArray(int size) {
			return new PaymentSummary[size];
		}
	};

}
