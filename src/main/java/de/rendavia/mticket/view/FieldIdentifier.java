/*
 * A value object naming a form field by its product, its request block and its field name, usable
 * as a price error source and passable through a Parcel. equals and hashCode both cover all three
 * parts and tolerate nulls, so instances work as map keys and set elements. The Parcel constructor
 * reads the parts in the same order writeToParcel writes them: product identifier, block, field.
 */
package de.rendavia.mticket.view;

import android.os.Parcel;
import android.os.Parcelable;

import de.rendavia.mticket.StringHelper;
import de.rendavia.mticket.model.price.PriceErrorSource;
import de.rendavia.mticket.model.product.ProductIdentifier;

public class FieldIdentifier implements PriceErrorSource, Parcelable {

    /**
     * Android uses this creator to rebuild instances from a Parcel through the Parcel constructor.
     */
    public static final Parcelable.Creator<FieldIdentifier> CREATOR = new Parcelable.Creator<FieldIdentifier>() {

        @Override
        public FieldIdentifier createFromParcel(Parcel parcel) {
            return new FieldIdentifier(parcel);
        }

        @Override
        public FieldIdentifier[] newArray(int size) {
            return new FieldIdentifier[size];
        }
    };

    private final String field;
    private final String block;
    /**
     * Unlike the two strings this is not final, but the shown code sets it only in the
     * constructors.
     */
    private ProductIdentifier productIdentifier;

    public FieldIdentifier(ProductIdentifier productIdentifier, String block, String field) {
        this.productIdentifier = productIdentifier;
        this.block = block;
        this.field = field;
    }

    @Override
    public String getFieldName() {
        return field;
    }

    @Override
    public String getFieldRequestBlock() {
        return block;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof FieldIdentifier)) return false;

        FieldIdentifier that = (FieldIdentifier) o;

        // Two null parts count as equal; a null on only one side makes the objects unequal.
        if (productIdentifier != null ? !productIdentifier.equals(that.productIdentifier) : that.productIdentifier != null)
            return false;
        if (block != null ? !block.equals(that.block) : that.block != null) return false;
        return field != null ? field.equals(that.field) : that.field == null;
    }

    @Override
    public ProductIdentifier getProductIdentifier() {
        return productIdentifier;
    }

    @Override
    public int hashCode() {
        // Null parts add 0 and each step multiplies by 31, so objects that are equal under equals
        // also hash equal.
        int result = productIdentifier != null ? productIdentifier.hashCode() : 0;
        result = 31 * result + (block != null ? block.hashCode() : 0);
        result = 31 * result + (field != null ? field.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return StringHelper.join(new StringBuilder("FieldIdentifier{productIdentifier=")
                .append(productIdentifier)
                .append(" block=").append(block)
                .append(" field="), field, "}");
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // The write order must match the Parcel constructor exactly; swapping the two strings here
        // would swap block and field when read back.
        parcel.writeParcelable(productIdentifier, i);
        parcel.writeString(block);
        parcel.writeString(field);
    }

    public FieldIdentifier(Parcel parcel) {
        // ProductIdentifier's class loader is passed so readParcelable can resolve the stored
        // class.
        productIdentifier = (ProductIdentifier) parcel.readParcelable(ProductIdentifier.class.getClassLoader());
        block = parcel.readString();
        field = parcel.readString();
    }
}
