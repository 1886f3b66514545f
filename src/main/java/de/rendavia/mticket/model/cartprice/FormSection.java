package de.rendavia.mticket.model.cartprice;

import android.os.Parcel;
import android.os.Parcelable;

import de.rendavia.mticket.common.ParcelUtils;
import de.rendavia.mticket.model.price.ValidationError;
import de.rendavia.mticket.model.product.ProductForm;

import java.util.ArrayList;
import java.util.List;

/**
 * The forms that a priced cart asks the customer to fill in before the purchase (the summary's
 * fields and the customer consents), with the errors the backend found in them.
 */
public class FormSection implements Parcelable {

    private List<ProductForm> forms;
    private List<ValidationError> errors;

    public FormSection() {
    }

    /** Never null: a missing list is replaced by a mutable empty list kept on the section. */
    public List<ProductForm> getForms() {
        if (forms == null) {
            forms = new ArrayList<>();
        }
        return forms;
    }

    public List<ValidationError> getErrors() {
        return errors != null ? errors : new ArrayList<ValidationError>();
    }

    public boolean hasErrors() {
        return errors != null && !errors.isEmpty();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeParcelableList(dest, this.forms, flags);
        ParcelUtils.writeParcelableList(dest, this.errors, flags);
    }

    protected FormSection(Parcel in) {
        this.forms = ParcelUtils.readParcelableList(in, ProductForm.class.getClassLoader());
        this.errors = ParcelUtils.readParcelableList(in, ValidationError.class.getClassLoader());
    }

    public static final Creator<FormSection> CREATOR = new Creator<FormSection>() {
        @Override
        public FormSection createFromParcel(Parcel source) {
            return new FormSection(source);
        }

        @Override
        public FormSection[] newArray(int size) {
            return new FormSection[size];
        }
    };
}
