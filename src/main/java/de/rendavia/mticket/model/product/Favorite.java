/*
 * Holds a saved favorite purchase: a name, a backend key, the product identity, the form values
 * stored as a JSON string, and an optional follow-up ticket action. Instances are filled from JSON
 * through the JsonModel base, or moved between Android components as a Parcel; writeToParcel and
 * the Parcel constructor must keep the same field order. getCartPrice turns the stored field
 * values back into a CartProduct. If there are none, it falls back to the ticket action's price
 * and then to an empty CartProduct.
 */
package de.rendavia.mticket.model.product;

import android.os.Parcel;
import android.os.Parcelable;

import de.rendavia.mticket.common.GsonProvider;
import de.rendavia.mticket.model.JsonModel;
import de.rendavia.mticket.model.cartprice.CartProduct;
import de.rendavia.mticket.model.ticket.action.TicketAction;

public class Favorite extends JsonModel implements IdentifiableProduct, Parcelable {
    /**
     * Android uses this creator to rebuild instances from a Parcel through the Parcel constructor,
     * and newArray supplies the typed array it needs.
     */
    public static final Creator<Favorite> CREATOR = new Creator() {
        public Favorite createFromParcel(Parcel parcel) {
            return new Favorite(parcel);
        }

        public Favorite[] newArray(int i) {
            return new Favorite[i];
        }
    };
    /**
     * Starts at -1 unless setFavoriteId or the Parcel constructor sets another value.
     */
    private int favorite_id = -1;
    private String backend_key;
    private String favorite_name;
    private ProductIdentifier mProductIdentifier;
    private String product_ref;
    private String product_path;
    private String product_service;
    /**
     * JSON text of a CartProduct, which getCartPrice parses back.
     */
    private String favorite_field_values;
    private String favorite_field_summary;
    private TicketAction ticketAction;

    public Favorite() {
    }

    public int getFavoriteId() {
        return this.favorite_id;
    }

    public void setFavoriteFieldValues(String value) {
        this.favorite_field_values = value;
    }

    public void setFavoriteName(String value) {
        this.favorite_name = value;
    }

    public String getFavoriteName() {
        return this.favorite_name;
    }

    public void setProductRef(String value) {
        this.product_ref = value;
    }

    public String getProductRef() {
        return this.product_ref;
    }

    public String getBackendKey() {
        return this.backend_key;
    }

    public ProductIdentifier getProductIdentifier() {
        return this.mProductIdentifier;
    }

    public void setBackendKey(String value) {
        this.backend_key = value;
    }

    public String toString() {
        return "BaseFavorite{favorite_id=" + this.favorite_id + ", backend_key='" + this.backend_key + '\'' + ", favorite_name='" + this.favorite_name + '\'' + ", mProductIdentifier=" + this.mProductIdentifier + ", product_ref='" + this.product_ref + '\'' + ", product_path='" + this.product_path + '\'' + ", product_service='" + this.product_service + '\'' + ", favorite_field_values='" + this.favorite_field_values + '\'' + ", favorite_field_summary='" + this.favorite_field_summary + '\'' + ", ticketAction=" + this.ticketAction + "} " + super.toString();
    }

    public int describeContents() {
        return 0;
    }

    /**
     * The write order here is the read order in the Parcel constructor. A field added or moved in
     * one needs the same change in the other, or every later value is read into the wrong field.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.favorite_id);
        dest.writeString(this.backend_key);
        dest.writeString(this.favorite_name);
        dest.writeParcelable(this.mProductIdentifier, flags);
        dest.writeString(this.product_ref);
        dest.writeString(this.product_path);
        dest.writeString(this.favorite_field_values);
        dest.writeString(this.favorite_field_summary);
        dest.writeParcelable(this.ticketAction, flags);
    }

    public void setFavoriteId(int favoriteId) {
        this.favorite_id = favoriteId;
    }

    public String getFavoriteFieldSummary() {
        return this.favorite_field_summary;
    }

    public String getFavoriteFieldValues() {
        return this.favorite_field_values;
    }

    public void setProductPath(String productPath) {
        this.product_path = productPath;
    }

    public String getProductPath() {
        return this.product_path;
    }

    public Favorite(Parcel in) {
        this.favorite_id = in.readInt();
        this.backend_key = in.readString();
        this.favorite_name = in.readString();
        // readParcelable with ProductIdentifier's class loader restores the concrete type that
        // writeParcelable stored, and a null written there comes back as null.
        this.mProductIdentifier = (ProductIdentifier)in.readParcelable(ProductIdentifier.class.getClassLoader());
        this.product_ref = in.readString();
        this.product_path = in.readString();
        this.favorite_field_values = in.readString();
        this.favorite_field_summary = in.readString();
        this.ticketAction = (TicketAction)in.readParcelable(TicketAction.class.getClassLoader());
    }

    public void setProductIdentifier(ProductIdentifier productIdentifier) {
        this.mProductIdentifier = productIdentifier;
    }

    /**
     * True only when both product_ref and product_path are non-null and non-empty; for example,
     * ref "a" with path "" gives false.
     */
    public boolean hasReference() {
        return this.product_ref != null && this.product_ref.length() > 0 && this.product_path != null && this.product_path.length() > 0;
    }

    /**
     * Stored field values take priority: when favorite_field_values is set, it is parsed as a
     * CartProduct with the shared Gson instance, even if a ticket action also exists.
     */
    public CartProduct getCartPrice() {
        if (this.favorite_field_values != null) {
            return (CartProduct)GsonProvider.getGson().fromJson(this.favorite_field_values, CartProduct.class);
        } else {
            // Without stored values, the ticket action supplies the price. With neither, a new
            // empty CartProduct is returned, so this branch never yields null.
            return this.ticketAction != null ? this.ticketAction.getCartPrice() : new CartProduct();
        }
    }

    public void setFavoriteFieldSummary(String summary) {
        this.favorite_field_summary = summary;
    }

    public void setTicketAction(TicketAction ticketAction) {
        this.ticketAction = ticketAction;
    }

    public TicketAction getTicketAction() {
        return this.ticketAction;
    }
}
