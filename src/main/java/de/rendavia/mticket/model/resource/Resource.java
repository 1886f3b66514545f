/*
 * Holds the metadata of one resource (identifier, hash, MIME type, size in an int, URL) and
 * carries it between Android components as a Parcelable. CREATOR rebuilds instances through the
 * Parcel constructor, which reads the fields in exactly the order writeToParcel writes them, so
 * those two methods must change together.
 */
package de.rendavia.mticket.model.resource;

import android.os.Parcel;
import android.os.Parcelable;

import de.rendavia.mticket.model.JsonModel;

public class Resource extends JsonModel implements Parcelable
{
    public static final Parcelable.Creator<Resource> CREATOR = new Parcelable.Creator<Resource>() {
        @Override
        public Resource createFromParcel(Parcel parcel) {
            return new Resource(parcel);
        }

        @Override
        public Resource[] newArray(int size) {
            return new Resource[size];
        }
    };

    private String identifier;
    private String hash;
    private String mime_type;
    private int size;
    private String url;

    /**
     * Leaves every string null and size 0, which the getters then return as they are.
     */
    public Resource()
    {

    }

    public int getSize()
    {
        return size;
    }

    public String getHash()
    {
        return hash;
    }

    public String getIdentifier()
    {
        return identifier;
    }

    public String getMimeType()
    {
        return mime_type;
    }

    public String getUrl()
    {
        return url;
    }

    @Override
    public String toString()
    {
        StringBuilder sb = new StringBuilder("Resource{");
        sb.append("identifier='").append(this.identifier).append('\'').append(", ");
        sb.append("hash='").append(this.hash).append('\'').append(", ");
        sb.append("mime_type='").append(this.mime_type).append('\'').append(", ");
        sb.append("size=").append(this.size).append(", ");
        sb.append("url='").append(this.url).append('\'').append("} ");
        // Appends the JsonModel text after the closing brace, so output reads "Resource{...} "
        // followed by the parent's representation.
        sb.append(super.toString());
        return sb.toString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes four strings and one int in a fixed order; the Parcel constructor reads them back
        // in the same order, so adding, removing or reordering a field here without the same
        // change there shifts every later field into the wrong slot.
        dest.writeString(identifier);
        dest.writeString(hash);
        dest.writeString(mime_type);
        dest.writeInt(size);
        dest.writeString(url);
    }

    public Resource(String identifier, String hash, String mime_type, int size, String url)
    {
        this.identifier = identifier;
        this.hash = hash;
        this.mime_type = mime_type;
        this.size = size;
        this.url = url;
    }

    public Resource(Parcel parcel) {
        this.identifier = parcel.readString();
        this.hash = parcel.readString();
        this.mime_type = parcel.readString();
        this.size = parcel.readInt();
        this.url = parcel.readString();
    }
}
