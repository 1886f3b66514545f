/*
 * Describes one validation failure for a field, identified by product, request block and field
 * name, with a message and an error code, and moves it across a Parcel. equals and hashCode both
 * cover all five fields with null-safe checks, so instances behave consistently as set members or
 * map keys. hasErrorMessage and isFieldMissing treat empty strings like null, so callers can test
 * for a usable message or a fully named field without their own null checks.
 */
package de.rendavia.mticket.model.price;

import android.os.Parcel;
import android.os.Parcelable;

import de.rendavia.mticket.model.product.ProductIdentifier;

public class ValidationError implements Parcelable, PriceErrorSource {

    private ProductIdentifier identifier;

    private String field_request_block;

    private String field_name;

    private String error_message;

   /**
    * Id or code of the error.
    */
    private String error_code;

    public ValidationError() {
    }

    @Override
    public String getFieldName() {
        return field_name;
    }

    @Override
    public String getFieldRequestBlock() {
        return field_request_block;
    }

    public String getErrorCode() {
        return error_code;
    }

    public String getErrorMessage() {
        return error_message;
    }

    /**
     * Null-safe per field: two null values match, while a null and a non-null never do. The error
     * code check returns directly as the last step.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ValidationError)) {
            return false;
        }

        ValidationError that = (ValidationError) o;

        if (identifier != null ? !identifier.equals(that.identifier) : that.identifier != null) {
            return false;
        }
        if (field_name != null ? !field_name.equals(that.field_name) : that.field_name != null) {
            return false;
        }
        if (field_request_block != null ? !field_request_block.equals(that.field_request_block) : that.field_request_block != null) {
            return false;
        }
        if (error_message != null ? !error_message.equals(that.error_message) : that.error_message != null) {
            return false;
        }
        if (error_code != null) {
            return error_code.equals(that.error_code);
        }
        return that.error_code == null;
    }

    @Override
    public ProductIdentifier getProductIdentifier() {
        return identifier;
    }

    @Override
    public int hashCode() {
        // Seeds with the identifier hash and folds in the other fields with factor 31 in the same
        // order as equals, with null counting as 0, so equal objects hash alike.
        int result = identifier != null ? identifier.hashCode() : 0;
        result = 31 * result + (field_name != null ? field_name.hashCode() : 0);
        result = 31 * result + (field_request_block != null ? field_request_block.hashCode() : 0);
        result = 31 * result + (error_message != null ? error_message.hashCode() : 0);
        result = 31 * result + (error_code != null ? error_code.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("ValidationError{");
        sb.append("identifier=");
        sb.append(identifier);
        sb.append(", field_name=");
        sb.append(field_name);
        sb.append(", field_request_block=");
        sb.append(field_request_block);
        sb.append(", error_message=");
        sb.append(error_message);
        sb.append(", error_code=");
        sb.append(error_code);
        sb.append("}");
        return sb.toString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written in the order identifier, request block, name, message, code, which differs from
        // declaration order. The Parcel constructor reads the same order, and both must change
        // together.
        dest.writeParcelable(identifier, flags);
        dest.writeString(field_request_block);
        dest.writeString(field_name);
        dest.writeString(error_message);
        dest.writeString(error_code);
    }

    /**
     * Leaves identifier, request block, field name and code null, so isFieldMissing returns true
     * for such an error.
     */
    public ValidationError(String error_message) {
        this.error_message = error_message;
    }

    /**
     * @return true, if {@link #error_message} is set.
     */
    public boolean hasErrorMessage() {
        // An empty string counts as unset: "" gives false, "x" gives true.
        return error_message != null && error_message.length() > 0;
    }

    /**
     * @return True if field is missing (for missing required fields)
     */
    public boolean isFieldMissing() {
        // Either part blank is enough: request block "passenger" with field name "" gives true,
        // and only both non-empty gives false.
        final boolean fieldRequestBlockMissing = field_request_block == null || field_request_block.length() == 0;
        final boolean fieldNameMissing = field_name == null || field_name.length() == 0;
        return fieldRequestBlockMissing || fieldNameMissing;
    }

    /**
     * Identifier and error code stay null; with a non-empty block and name, isFieldMissing returns
     * false.
     */
    public ValidationError(String field_request_block, String field_name, String error_message) {
        this.field_request_block = field_request_block;
        this.field_name = field_name;
        this.error_message = error_message;
    }

    public ValidationError(Parcel in) {
        this.identifier = in.readParcelable(ProductIdentifier.class.getClassLoader());
        this.field_request_block = in.readString();
        this.field_name = in.readString();
        this.error_message = in.readString();
        this.error_code = in.readString();
    }

    public static final Creator<ValidationError> CREATOR = new Creator<ValidationError>() {
        @Override
        public ValidationError createFromParcel(Parcel source) {
            return new ValidationError(source);
        }

        @Override
        public ValidationError[] newArray(int size) {
            return new ValidationError[size];
        }
    };
}
