/*
 * Ticket product that adds an owner identifier, a product identifier and a list of subproduct
 * identifiers to the shared base product fields. Built from shop product data, it collects tariff
 * level, comfort level and customer type into the subproduct list. It writes to a Parcel after the
 * base class, and its Parcel constructor reads back in the same order after the base fields.
 */
package de.rendavia.mticket;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class TickeosLibraryProduct extends TickeosLibraryBaseProduct {

    public static final String TAG = "TickeosLibraryProduct";

    private String mProductOwnerIdentifier;
    private String mProductIdentifier;
    /**
     * Holds up to three identifiers in this order: tariff level, comfort level, customer type. It
     * is never null when built from product data.
     */
    private List<String> mSubProducts;

    public TickeosLibraryProduct(TICKeosMobileShopProductData productData) {
        // super throws on null productData, so the productData calls below never see null.
        super(productData);

        mProductOwnerIdentifier = productData.getTMSProductOwnerIdentifier();
        mProductIdentifier = productData.getTMSProductIdentifier();

        mSubProducts = new ArrayList<>();

        // Each level is added only if non-null and containing a visible character, so empty or
        // whitespace-only identifiers are skipped. When none pass, the list is empty.
        if (productData.getTMSTariffLevelIdentifier() != null && TextUtils.isGraphic(productData.getTMSTariffLevelIdentifier())) {
            mSubProducts.add(productData.getTMSTariffLevelIdentifier());
        }

        if (productData.getTMSComfortLevelIdentifier() != null && TextUtils.isGraphic(productData.getTMSComfortLevelIdentifier())) {
            mSubProducts.add(productData.getTMSComfortLevelIdentifier());
        }

        if (productData.getTMSCustomerTypeIdentifier() != null && TextUtils.isGraphic(productData.getTMSCustomerTypeIdentifier())) {
            mSubProducts.add(productData.getTMSCustomerTypeIdentifier());
        }
    }

    /**
     * super(in) must run first because the base fields sit at the start of the Parcel; the owner
     * id, product id and subproduct flag follow in write order.
     */
    public TickeosLibraryProduct(Parcel in) {
        super(in);
        mProductOwnerIdentifier = in.readString();
        mProductIdentifier = in.readString();

        // A 0x00 flag restores a null list, which is why getSubProducts can return null after
        // unparceling.
        if (in.readByte() == 0x01) {
            mSubProducts = new ArrayList<>();
            in.readList(mSubProducts, String.class.getClassLoader());
        } else {
            mSubProducts = null;
        }
    }

    public String getProductOwnerIdentifier() {
        return mProductOwnerIdentifier;
    }

    public String getProductIdentifier() {
        return mProductIdentifier;
    }

    public List<String> getSubProducts() {
        return mSubProducts;
    }

    @Override
    public String toString() {
        return "TickeosLibraryProduct " +
                "[mProductOwnerIdentifier=" + mProductOwnerIdentifier +
                ", mProductIdentifier=" + mProductIdentifier +
                ", mSubProducts=" + mSubProducts +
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
        // Base fields are written first so the Parcel constructor, which calls super(in) before
        // reading, finds them at the start.
        super.writeToParcel(dest, flags);
        dest.writeString(mProductOwnerIdentifier);
        dest.writeString(mProductIdentifier);

        // The flag byte separates a null list from an empty one when reading back.
        if (mSubProducts == null) {
            dest.writeByte((byte) 0x00);
        } else {
            dest.writeByte((byte) 0x01);
            dest.writeList(mSubProducts);
        }
    }

    public static final Parcelable.Creator<TickeosLibraryProduct> CREATOR = new Parcelable.Creator<TickeosLibraryProduct>() {
        @Override
        public TickeosLibraryProduct createFromParcel(Parcel in) {
            return new TickeosLibraryProduct(in);
        }

        @Override
        public TickeosLibraryProduct[] newArray(int size) {
            return new TickeosLibraryProduct[size];
        }
    };
}
