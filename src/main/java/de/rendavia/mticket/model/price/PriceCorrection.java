/*
 * Abstract base for price corrections. It holds a type, a product identifier, the field name and
 * request block it concerns, and a message, and exposes the field and product through
 * PriceErrorSource. writeToParcel and readFromParcel share one field order. Subclasses extend that
 * order by calling super first and appending their own corrected value.
 */
package de.rendavia.mticket.model.price;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import de.rendavia.mticket.model.product.ProductIdentifier;

public abstract class PriceCorrection implements Parcelable, PriceErrorSource {

    private String type;

    private ProductIdentifier productIdentifier;

    private String field_name;

    private String field_request_block;

    private String message;

    @Override
    public String getFieldName() {
        return field_name;
    }

    @Override
    public String getFieldRequestBlock() {
        return field_request_block;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public ProductIdentifier getProductIdentifier() {
        return productIdentifier;
    }

    @Override
    public String toString() {
        return "type=" + type + ", " + "productIdentifier=" + productIdentifier + ", " + "field_name=" + field_name + ", "
                + "field_request_block=" + field_request_block + ", " + "message=" + message;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(type);
        dest.writeParcelable(productIdentifier, flags);
        dest.writeString(field_name);
        dest.writeString(field_request_block);
        dest.writeString(message);
    }

    /**
     * True only when the message has at least one printable character. Null, empty or
     * all-whitespace such as "  " gives false, while " x" gives true.
     */
    public boolean hasGraphicMessage() {
        return message != null && TextUtils.isGraphic(message);
    }

    /**
     * Public and non-final so subclasses can override it and call it from their Parcel
     * constructors; the order here must match writeToParcel.
     */
    public void readFromParcel(Parcel in) {
        type = in.readString();
        productIdentifier = in.readParcelable(ProductIdentifier.class.getClassLoader());
        field_name = in.readString();
        field_request_block = in.readString();
        message = in.readString();
    }
}
