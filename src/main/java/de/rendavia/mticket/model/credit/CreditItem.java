/*
 * Holds one customer credit, read by Gson from JSON or rebuilt from a parcel. Gson fills the
 * identifier from "product_identifier" plus name, description and credit; the credit is text, not
 * a number. The transient id is skipped by Gson, so it stays 0 on parsed items and is set only by
 * the constructor or the parcel.
 */
package de.rendavia.mticket.model.credit;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import de.rendavia.mticket.model.product.ProductIdentifier;

/**
 * A credit of the customer (e.g. a prepaid balance) as the backend returns it with a purchase and
 * CreditStore keeps it: the product it belongs to, its name and description and the credit as
 * text.
 */
public class CreditItem implements Parcelable {

    /**
     * Being transient keeps the id out of Gson reading and writing, but writeToParcel still
     * carries it.
     */
    private transient long id;
    @SerializedName("product_identifier")
    private ProductIdentifier productIdentifier;
    private String name;
    private String description;
    private String credit;

    public CreditItem(long id, ProductIdentifier productIdentifier, String name, String description, String credit) {
        this.id = id;
        this.productIdentifier = productIdentifier;
        this.name = name;
        this.description = description;
        this.credit = credit;
    }

    protected CreditItem(Parcel in) {
        id = in.readLong();
        // readValue pairs with writeValue, which tags the value's type, so a null identifier
        // survives the round trip.
        productIdentifier = (ProductIdentifier) in.readValue(ProductIdentifier.class.getClassLoader());
        name = in.readString();
        description = in.readString();
        credit = in.readString();
    }

    public long getId() {
        return id;
    }

    public ProductIdentifier getProductIdentifier() {
        return productIdentifier;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getCredit() {
        return credit;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The parcel constructor reads these five fields in exactly this order; both sides must
        // change together.
        dest.writeLong(id);
        dest.writeValue(productIdentifier);
        dest.writeString(name);
        dest.writeString(description);
        dest.writeString(credit);
    }

    public static final Creator<CreditItem> CREATOR = new Creator<CreditItem>() {
        @Override
        public CreditItem createFromParcel(Parcel in) {
            return new CreditItem(in);
        }

        @Override
        public CreditItem[] newArray(int size) {
            return new CreditItem[size];
        }
    };
}
