/*
 * A list of ProductForm layout blocks carried across Parcels. writeToParcel writes the block count
 * and then each block through its own writeToParcel. The Parcel constructor reads the count and
 * rebuilds that many blocks through ProductForm.CREATOR, so both sides must keep this
 * count-then-items layout.
 */
package de.rendavia.mticket.model.linkexternal;

import android.os.Parcel;
import android.os.Parcelable;

import de.rendavia.mticket.model.product.ProductForm;

import java.util.ArrayList;
import java.util.List;

public class ExternalLink implements Parcelable {

    private List<ProductForm> layout_blocks;


    public ExternalLink() {
        // The cast selects the List constructor over the Parcel one, since a bare null would match
        // both and not compile.
        this((List<ProductForm>) null);
    }

    public ExternalLink(List<ProductForm> layout_blocks) {
        this.layout_blocks = new ArrayList<>();
    }

    public List<ProductForm> getLayoutBlocks() {
        return layout_blocks;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // The count comes first because the blocks follow one after another with nothing between
        // them, so the reader needs to know how many to read.
        parcel.writeInt(layout_blocks.size());
        for (ProductForm block : layout_blocks) {
            block.writeToParcel(parcel, i);
        }
    }

    public static final Parcelable.Creator<ExternalLink> CREATOR = new Creator<ExternalLink>() {
        @Override
        public ExternalLink createFromParcel(Parcel parcel) {
            return new ExternalLink(parcel);
        }

        @Override
        public ExternalLink[] newArray(int i) {
            return new ExternalLink[i];
        }
    };

    public ExternalLink(Parcel parcel) {
        final int bLen = parcel.readInt();
        layout_blocks = new ArrayList<>();
        // A count of 0 leaves an empty list rather than null.
        for (int i = 0; i < bLen; ++i) {
            layout_blocks.add(ProductForm.CREATOR.createFromParcel(parcel));
        }
    }
}
