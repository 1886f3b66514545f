package de.rendavia.mticket.model.customer;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import de.rendavia.mticket.model.product.ProductForm;

import java.util.ArrayList;
import java.util.List;

/**
 * The personal data of the signed-in customer, as the backend's customer endpoint returns it
 * ({"customer": {field: value, ...}, "layout_blocks": [...], "auth_required": ...}) or as a
 * purchase reports it back: the values, the blocks of fields the customer data screen shows for
 * them, and whether changing them needs a signed-in session.
 */
public class CustomerData implements Parcelable {

    private JsonObject customer;

    private List<ProductForm> layout_blocks;

    private boolean auth_required;

    public CustomerData(JsonObject customer) {
        this.customer = customer;
    }

    protected CustomerData(JsonObject customer, List<ProductForm> layoutBlocks) {
        this.customer = customer;
        this.layout_blocks = layoutBlocks;
    }

    public JsonObject getCustomer() {
        return customer;
    }

    /** The customer's fields as JSON text, "{}" when there are none. */
    public String toJson() {
        return customer != null ? customer.toString() : "{}";
    }

    /** The blocks of fields to show, empty when the backend sent none. */
    public List<ProductForm> getEntries() {
        return layout_blocks != null ? layout_blocks : new ArrayList<ProductForm>();
    }

    public boolean isAuthRequired() {
        return auth_required;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(customer != null ? customer.toString() : null);
        dest.writeTypedList(layout_blocks);
        dest.writeByte((byte) (auth_required ? 1 : 0));
    }

    protected CustomerData(Parcel in) {
        String json = in.readString();
        customer = json != null ? new JsonParser().parse(json).getAsJsonObject() : null;
        layout_blocks = in.createTypedArrayList(ProductForm.CREATOR);
        auth_required = in.readByte() != 0;
    }

    public static final Creator<CustomerData> CREATOR = new Creator<CustomerData>() {
        @Override
        public CustomerData createFromParcel(Parcel in) {
            return new CustomerData(in);
        }

        @Override
        public CustomerData[] newArray(int size) {
            return new CustomerData[size];
        }
    };
}
