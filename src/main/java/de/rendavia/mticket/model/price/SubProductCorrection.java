/*
 * A price correction whose corrected value is another product identifier, appended as a nested
 * Parcelable after the base correction fields. Construction from a Parcel goes through
 * readFromParcel. That method reads the base fields via super before corrected_value, matching
 * writeToParcel.
 */
package de.rendavia.mticket.model.price;

import android.os.Parcel;
import android.os.Parcelable;

import de.rendavia.mticket.model.product.ProductIdentifier;

public class SubProductCorrection extends PriceCorrection {
    private ProductIdentifier corrected_value;

    public SubProductCorrection() {
    }

    public ProductIdentifier getCorrectedValue() {
        return corrected_value;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("SubProductCorrection [");
        sb.append(super.toString());
        sb.append(", corrected_value=");
        sb.append(corrected_value);
        sb.append("]");
        return sb.toString();
    }

    /**
     * Base fields must go first, because readFromParcel reads them through super before the
     * corrected identifier.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);

        dest.writeParcelable(corrected_value, flags);
    }

    public SubProductCorrection(Parcel in) {
        readFromParcel(in);
    }

    @Override
    public void readFromParcel(Parcel in) {
        super.readFromParcel(in);

        // Uses the ProductIdentifier class loader so the nested parcelable can be recreated.
        corrected_value = in.readParcelable(ProductIdentifier.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<SubProductCorrection> CREATOR = new Creator<SubProductCorrection>() {
        @Override
        public SubProductCorrection createFromParcel(Parcel source) {
            return new SubProductCorrection(source);
        }

        @Override
        public SubProductCorrection[] newArray(int size) {
            return new SubProductCorrection[size];
        }

    };
}
