/*
 * Product variant that carries a single identifier on top of the shared base product fields. The
 * identifier comes from simple product data, or it is read back from a Parcel after the base
 * fields. writeToParcel keeps the same order by writing base fields first and the identifier last.
 */
package de.rendavia.mticket;

import android.os.Parcel;
import android.os.Parcelable;

public class TickeosLibrarySimpleProduct extends TickeosLibraryBaseProduct {
    private String mIdentifier;

    public TickeosLibrarySimpleProduct(TICKeosMobileShopSimpleProductData productData) {
        // super throws on null productData before getTMSIdentifier is called.
        super(productData);
        mIdentifier = productData.getTMSIdentifier();
    }

    public TickeosLibrarySimpleProduct(Parcel in) {
        // The base fields are read first, matching writeToParcel, and the identifier is read last.
        super(in);
        mIdentifier = in.readString();
    }

    public String getIdentifier() {
        return mIdentifier;
    }

    @Override
    public String toString() {
        return "TickeosLibrarySimpleProduct " +
                "[mIdentifier=" + mIdentifier +
                ", getQuantity()=" + getQuantity() +
                ", getValidityBegin()=" + getValidityBegin() +
                ", getTariffZoneIdentifiers()=" + getTariffZoneIdentifiers() +
                ", getStartLocation()=" + getStartLocation() +
                ", getViaLocations()=" + getViaLocations() +
                ", getDestinationLocation()=" + getDestinationLocation() +
                ", getPrice()=" + getPrice() +
                ", getCurrency()=" + getCurrency() +
                "]";
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // Appended after the base fields; changing this order would break reading through CREATOR.
        dest.writeString(mIdentifier);
    }

    public static final Parcelable.Creator<TickeosLibrarySimpleProduct> CREATOR = new Parcelable.Creator<TickeosLibrarySimpleProduct>() {
        @Override
        public TickeosLibrarySimpleProduct createFromParcel(Parcel in) {
            return new TickeosLibrarySimpleProduct(in);
        }

        @Override
        public TickeosLibrarySimpleProduct[] newArray(int size) {
            return new TickeosLibrarySimpleProduct[size];
        }
    };
}
