/*
 * Holds an ordered list of ProductForm blocks and carries it through an Android Parcel. In the
 * parcel, a block count comes first, then each block as ProductForm writes it. The Parcel
 * constructor reads that count and rebuilds the same number of blocks through ProductForm.CREATOR,
 * in the same order.
 */
package de.rendavia.mticket.model.password;

import android.os.Parcel;
import android.os.Parcelable;

import de.rendavia.mticket.model.product.ProductForm;

import java.util.ArrayList;
import java.util.List;

public class PasswordLayout implements Parcelable {

	private List<ProductForm> layout_blocks;

	public PasswordLayout() {
		this((List<ProductForm>) null);
	}

	public PasswordLayout(List<ProductForm> layoutBlocks) {
		layout_blocks = new ArrayList<>();
	}

	public List<ProductForm> getLayoutBlocks() {
		return layout_blocks;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The count must come first so the reader knows how many blocks to pull back: a list of
		// three blocks writes 3, then three forms.
		int size = layout_blocks.size();
		dest.writeInt(size);
		for (ProductForm form : layout_blocks) {
			form.writeToParcel(dest, flags);
		}
	}

	public static final Parcelable.Creator<PasswordLayout> CREATOR = new Parcelable.Creator<PasswordLayout>() {
		public PasswordLayout createFromParcel(Parcel in) {
			return new PasswordLayout(in);
		}

		public PasswordLayout[] newArray(int size) {
			return new PasswordLayout[size];
		}
	};

	public PasswordLayout(Parcel in) {
		int size = in.readInt();
		layout_blocks = new ArrayList<>();
		for (int i = 0; i < size; i++) {
			layout_blocks.add(ProductForm.CREATOR.createFromParcel(in));
		}
	}

}
