/*
 * Abstract product identity made of a type and a service string. Equality, hashing and parceling
 * use exactly these two fields, while subclasses provide describe and isValid, and toString
 * returns describe.
 */
package de.rendavia.mticket.model.product;

import android.os.Parcel;
import android.os.Parcelable;

public abstract class ProductIdentifier implements Parcelable {

    private String type;
    private String service;

    /**
     * Reads the fields in the order writeToParcel writes them, type then service, so both methods
     * must change together.
     */
    public ProductIdentifier(Parcel in) {
        this.type = in.readString();
        this.service = in.readString();
    }

    public ProductIdentifier() {

    }

    public void setService(String service) {
        this.service = service;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Because of instanceof, identifiers of different subclasses compare equal when their type
        // and service match; both fields are compared null-safely.
        if (!(obj instanceof ProductIdentifier)) {
            return false;
        }
        final ProductIdentifier other = (ProductIdentifier) obj;
        if (type != null ? !type.equals(other.type) : other.type != null) {
            return false;
        }
        return service != null ? service.equals(other.service) : other.service == null;
    }

    @Override
    public int hashCode() {
        // Combines the same two fields as equals, with null counting as 0, so equal identifiers
        // hash alike in sets and maps.
        int result = type != null ? type.hashCode() : 0;
        result = 31 * result + (service != null ? service.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return describe();
    }

    /**
     * @return a description of the product identifier
     */
    public abstract String describe();

    /**
     * @return true if valid, false otherwise.
     */
    public abstract boolean isValid();

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.type);
        dest.writeString(this.service);
    }

    /**
     * @return a string representing the products service
     */
    public String getService() {
        return service;
    }

    /** Products of the "external" service are sold by another system, not from the shop's table. */
    public boolean isExternalProduct() {
        // Calling equals on the constant makes a null service return false.
        return "external".equals(service);
    }
}

