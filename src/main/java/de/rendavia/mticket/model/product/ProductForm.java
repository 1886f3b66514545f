/*
 * Holds a product's order form: an optional headline, hint text and an ordered list of FormField
 * entries, which findField searches by name. When values are unset, getters return defaults: a new
 * IntProductIdentifier or an empty field list. Parcel writing and reading both go headline, hint
 * text, fields, version.
 */
package de.rendavia.mticket.model.product;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import de.rendavia.mticket.model.JsonModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ProductForm extends JsonModel implements Parcelable {
    public static final Creator<ProductForm> CREATOR = new Creator() {
        public ProductForm createFromParcel(Parcel parcel) {
            return new ProductForm(parcel);
        }

        public ProductForm[] newArray(int i) {
            return new ProductForm[i];
        }
    };
    /**
     * Gson skips transient fields by default, so version stays out of JSON but is still written to
     * the Parcel.
     */
    private transient int version;
    private ProductIdentifier mProductIdentifier;
    private String headline;
    private String hint_text;
    private List<FormField> fields;

    public ProductForm() {
    }

    public void setProductIdentifier(ProductIdentifier productIdentifier) {
        this.mProductIdentifier = productIdentifier;
    }

    public String getHeadline() {
        return this.headline;
    }

    public String getHintText() {
        return this.hint_text;
    }

    public boolean hasHeadline() {
        return this.headline != null && TextUtils.isGraphic(this.headline);
    }

    public boolean hasHintText() {
        return this.hint_text != null && TextUtils.isGraphic(this.hint_text);
    }

    public ProductIdentifier getProductIdentifier() {
        // While no identifier is set, each call creates a new IntProductIdentifier, so two calls
        // do not return the same object.
        return this.mProductIdentifier == null ? new IntProductIdentifier() : this.mProductIdentifier;
    }

    public List<FormField> getFields() {
        // Collections.emptyList is immutable, so a caller cannot add to the result while fields is
        // null.
        return this.fields == null ? Collections.emptyList() : this.fields;
    }

    private ProductForm(Parcel in) {
        this.headline = in.readString();
        this.hint_text = in.readString();
        ArrayList<FormField> temp = new ArrayList();
        in.readList(temp, FormField.class.getClassLoader());
        this.setFields(temp);
        this.version = in.readInt();
    }

    public void setFields(List<FormField> fields) {
        this.fields = fields;
    }

    /**
     * Linear scan that returns the first field whose name equals fieldName and skips null entries,
     * so later duplicates are never reached. A null fieldName throws NullPointerException when the
     * first non-null field is checked.
     */
    public FormField findField(String fieldName) {
        for (FormField field : this.getFields()) {
            if (field != null && fieldName.equals(field.getName())) {
                return field;
            }
        }

        return null;
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.headline);
        dest.writeString(this.hint_text);
        // writeList writes each FormField with a type tag through its writeToParcel, and readList
        // in the constructor reverses this.
        dest.writeList(this.fields);
        dest.writeInt(this.version);
    }

    /** Same as getFields. */
    public List<FormField> getItems() {
        return getFields();
    }
}
