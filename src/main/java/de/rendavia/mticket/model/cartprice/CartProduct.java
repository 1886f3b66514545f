/*
 * Represents one product in the cart. It combines typed backend fields (guid, product id, price,
 * currency, errors, price corrections, similar-purchase flags) with a free-form JSON object.
 * Accessors read and write that object under keys such as origin, via, location, destination,
 * zones, quantity and validation_date. Products are equal when their guids are equal, so
 * List.equals, contains and remove on cart products compare guids only. isInCartValid checks the
 * timestamp set by markUpdatedNow against the server clock and the active backend's validity
 * duration. applyProductInfo copies names and category paths from a catalogue product.
 */
package de.rendavia.mticket.model.cartprice;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import de.rendavia.mticket.backend.BackendRegistry;
import de.rendavia.mticket.common.CollectionUtils;
import de.rendavia.mticket.common.GsonProvider;
import de.rendavia.mticket.common.JsonParcelUtils;
import de.rendavia.mticket.common.ServerTimeManager;
import de.rendavia.mticket.model.location.ShopLocation;
import de.rendavia.mticket.model.price.PriceCorrection;
import de.rendavia.mticket.model.price.ValidationError;
import de.rendavia.mticket.model.product.BaseProduct;
import de.rendavia.mticket.model.product.IdentifiableProduct;
import de.rendavia.mticket.model.product.IntProductIdentifier;
import de.rendavia.mticket.model.product.ProductIdentifier;
import de.rendavia.mticket.model.product.category_tree.CategoryTreeUtils;
import de.rendavia.mticket.model.product.category_tree.app_models.AppCategory;
import de.rendavia.mticket.request.product.ProductCatalog;
import de.rendavia.mticket.sharedprefs.MobileShopPrefKey;
import de.rendavia.mticket.sharedprefs.MobileShopPrefs;

import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Model for a product in the cart.
 */
public class CartProduct implements IdentifiableProduct, Parcelable {

    /**
     * Numeric id that getProductIdentifier uses to build an identifier when none is set.
     */
    private int product_id;

    private String guid;

    /**
     * Built lazily from product_id by getProductIdentifier when it is null or an integer
     * identifier with id 0.
     */
    private ProductIdentifier identifier;

    private String ticket_matching_name;

    /**
     * Free-form JSON sent with the product. Writing a key through one of the setters replaces any
     * earlier value under that key.
     */
    private JsonObject fields = new JsonObject();

    private JsonObject personalization;

    /**
     * Maps keys to nested cart products serialised as JSON. getProductIdentifier rewrites each
     * entry so that it carries an identifier.
     */
    private JsonObject subproducts;

    private List<ValidationError> errors;
    private List<PriceCorrection> corrections;

    private boolean similar_purchase;
    private boolean similar_purchase_confirmed;

    private BigDecimal price;
    /**
     * Kept as text. hasCreditAmount checks only whether it is null.
     */
    private String credit_amount;
    // whether the product can be purchased anonymously
    private boolean purchaseableAnonymous;

    private String currency;

    // time when product was updated in cart, in millis
    private long lastUpdatedInCart = -1;

    // names of the categories the product belongs to
    private List<String> categories = new ArrayList<>();

    // name of the product in a human-readable format
    private String ticketName;

    /**
     * setParams and setParamsIfEmpty replace the whole map and store the caller's map rather than
     * a copy.
     */
    private HashMap<String, String> params = new HashMap<>();

    public CartProduct() {
    }

    public int getProductId() {
        return this.product_id;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    /**
     * Set the origin of the product.
     *
     * @param origin Origin of the product
     */
    public void setOrigin(String origin) {
        fields.addProperty("origin", origin);
    }

    /**
     * Get the guid of this product.
     *
     * @return Guid of this product
     */
    public String getGuid() {
        return this.guid;
    }

    /**
     * Get the origin of this product.
     * The origin information is located in the fields of the cart product
     * under the key "origin". Defaults to "direct" if not set.
     *
     * @return Origin of this product
     */
    public String getOrigin() {
        // A JSON null stored under origin also counts as unset.
        if (fields.get("origin") == null || fields.get("origin").isJsonNull()) {
            return "direct";
        }

        return fields.get("origin").getAsString();
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        CartProduct other = (CartProduct) obj;
        if (guid == null) {
            if (other.guid != null) {
                return false;
            }
        } else if (!guid.equals(other.guid)) {
            return false;
        }
        return true;
    }

    public List<ShopLocation> getVia() {
        // Gson parses the via entry into a list of locations and returns null when the entry is
        // absent.
        Type viaType = new TypeToken<ArrayList<ShopLocation>>() {
        }.getType();
        JsonElement viaElement = fields.get("via");
        List<ShopLocation> via = GsonProvider.getGson().fromJson(viaElement, viaType);
        return via;
    }

    /**
     * Returns whether the last cart update lies within the validity duration of the active backend.
     */
    public boolean isInCartValid() {
        boolean valid = false;

        // Example: with serverTime 1,000,000 and lastUpdatedInCart 1,200,000, the first check
        // passes because 900,000 ≤ 1,000,000. If the validity duration were 600,000, 1,800,000 ≥
        // 1,000,000 would make the product valid. A timestamp of 1,400,000 fails the first check.
        // The value -1 means markUpdatedNow has never run and always gives false.
        long serverTime = ServerTimeManager.getServerTimeMillis();

        // the last update must not lie more than five minutes in the future
        if (lastUpdatedInCart != -1 && (lastUpdatedInCart - 300000) <= serverTime) {
            // product stays valid for the backend's validity duration after the last sync
            if ((lastUpdatedInCart + BackendRegistry.getActiveBackend().getCartValidityDuration()) >= serverTime) {
                valid = true;
            }
        }

        return valid;
    }

    @Override
    public ProductIdentifier getProductIdentifier() {
        // Example: with no identifier and product_id 42, the result is IntProductIdentifier(42).
        // If product_id is also 0, the rebuild repeats on every call.
        if (this.identifier == null || this.identifier instanceof IntProductIdentifier && ((IntProductIdentifier) this.identifier).getIntId() == 0) {
            final int productId = getProductId();
            this.setIdentifier(new IntProductIdentifier(productId));

            // Each subproduct is decoded into a CartProduct, given an identifier from its own
            // product id and written back into its entry through setValue. A null subproducts
            // object is handled as an empty set.
            JsonObject subproducts = getSubproducts();
            Set<Map.Entry<String, JsonElement>> entries;
            if (subproducts == null) {
                entries = Collections.emptySet();
            } else {
                entries = subproducts.entrySet();
            }

            for (Map.Entry<String, JsonElement> element : entries) {
                final CartProduct subpd = GsonProvider.getGson().fromJson(element.getValue(), CartProduct.class);
                if (subpd != null) {
                    subpd.setIdentifier(new IntProductIdentifier(subpd.getProductId()));
                    element.setValue(GsonProvider.getGson().toJsonTree(subpd, CartProduct.class));
                }
            }

            // Stores the same object back, whose entries were updated above.
            this.setSubproducts(subproducts);
        }
        return this.identifier;
    }

    @Override
    public int hashCode() {
        // Hashes guid alone, to stay consistent with equals.
        int result = 1;
        result = 31 * result + ((guid == null) ? 0 : guid.hashCode());
        return result;
    }


    @Override
    public String toString() {
        return "CartProduct{" +
                "guid='" + guid + '\'' +
                ", identifier= " + (identifier == null ? "null" : identifier.describe()) +
                ", fields=" + fields +
                ", personalization=" + personalization +
                ", subproducts=" + subproducts +
                ", errors=" + errors +
                ", corrections=" + corrections +
                ", similar_purchase=" + similar_purchase +
                ", similar_purchase_confirmed=" + similar_purchase_confirmed +
                ", price=" + price +
                ", credit_amount='" + credit_amount + '\'' +
                ", purchaseableAnonymous=" + purchaseableAnonymous +
                ", currency=" + currency +
                ", params=" + params +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes fields in a fixed order that the Parcel constructor reads back one for one.
        dest.writeString(this.guid);
        dest.writeParcelable(this.identifier, flags);
        dest.writeString(this.ticket_matching_name);
        JsonParcelUtils.writeJsonElement(this.fields, dest);
        JsonParcelUtils.writeJsonElement(this.personalization, dest);
        JsonParcelUtils.writeJsonElement(this.subproducts, dest);
        // A flag byte comes before each optional list: 0x00 for null and 0x01 for present. This
        // keeps null and empty lists distinct after the round trip.
        if (this.errors == null) {
            dest.writeByte((byte) 0x00);
        } else {
            dest.writeByte((byte) 0x01);
            dest.writeList(this.errors);
        }
        if (this.corrections == null) {
            dest.writeByte((byte) 0x00);
        } else {
            dest.writeByte((byte) 0x01);
            dest.writeList(this.corrections);
        }
        // writeValue records the type, so a null price is written and read back as null.
        dest.writeValue(this.price);
        dest.writeByte((byte) (this.similar_purchase ? 0x01 : 0x00));
        dest.writeByte((byte) (this.similar_purchase_confirmed ? 0x01 : 0x00));
        dest.writeString(this.credit_amount);
        dest.writeByte((byte) (this.purchaseableAnonymous ? 0x01 : 0x00));
        dest.writeString(this.currency);
        dest.writeLong(this.lastUpdatedInCart);
        dest.writeList(this.categories);
        dest.writeString(this.ticketName);
        dest.writeMap(this.params);
    }

    /** Same as setIdentifier. */
    public void setProductIdentifier(final ProductIdentifier identifier) {
        setIdentifier(identifier);
    }

    public void setIdentifier(final ProductIdentifier identifier) {
        this.identifier = identifier;
    }

    public ShopLocation getLocation() {
        // Returns null when there is no location entry, because Gson yields null for a missing
        // element.
        final JsonElement jsonElement = fields.get("location");
        return GsonProvider.getGson().fromJson(jsonElement, ShopLocation.class);
    }

    public boolean hasCorrections() {
        return !CollectionUtils.isNullOrEmpty(corrections);
    }

    public List<PriceCorrection> getCorrections() {
        return corrections;
    }

    public String getTicketMatchingName() {
        return ticket_matching_name;
    }

    public void setSimilarPurchase(boolean similar_purchase) {
        this.similar_purchase = similar_purchase;
    }

    public boolean hasCreditAmount() {
        return credit_amount != null;
    }

    public boolean hasErrors() {
        return !CollectionUtils.isNullOrEmpty(errors);
    }

    /**
     * Mark this product as update now, by setting lastUpdatedInCart to current time
     */
    public void markUpdatedNow() {
        // Uses server time, so isInCartValid compares values taken from the same clock.
        long serverTime = ServerTimeManager.getServerTimeMillis();
        lastUpdatedInCart = serverTime;
    }

    public void setLocation(final ShopLocation location) {
        // Replaces any earlier location. A null location is stored as JSON null, which getLocation
        // reads back as null.
        fields.add("location", GsonProvider.getGson().toJsonTree(location));
    }

    public String getCurrency() {
        return currency;
    }

    public List<ValidationError> getErrors() {
        return errors;
    }

    public boolean isPurchaseableAnonymous() {
        return purchaseableAnonymous;
    }

    public List<String> getZones() {
        // A string value "A,B" gives [A, B], with parts not trimmed, so "A, B" gives "A" and " B".
        // In an array, non-primitive elements such as nested objects are skipped. When the key is
        // absent the result is a new empty list.
        List<String> entitlementZones = new ArrayList<>();

        if (fields.get("zones") != null) {
            // zones may be a comma-separated string or a JsonArray
            final JsonElement zones = fields.get("zones");
            if (zones.isJsonPrimitive()) {
                entitlementZones.addAll(Arrays.asList(zones.getAsJsonPrimitive().getAsString().split(",")));
            } else if (zones.isJsonArray()) {
                JsonArray entitlementZonesJson = zones.getAsJsonArray();
                for (JsonElement e : entitlementZonesJson) {
                    if (e.isJsonPrimitive()) {
                        entitlementZones.add(e.getAsString());
                    }
                }
            }
        }
        return entitlementZones;
    }

    public void setZones(List<String> zones) {
        // Always stores an array, so getZones takes the array branch afterwards. zones must not be
        // null, because getAsJsonArray needs an array.
        this.fields.add("zones", GsonProvider.getGson().toJsonTree(zones).getAsJsonArray());
    }

    public List<String> getCategories() {
        return categories;
    }

    public String getTicketName() {
        return ticketName;
    }

    public CartProduct(Parcel in) {
        // Reads the exact sequence that writeToParcel writes. The JSON objects are restored with
        // asJsonObjectOrNull.
        this.guid = in.readString();
        this.identifier = in.readParcelable(ProductIdentifier.class.getClassLoader());
        this.ticket_matching_name = in.readString();
        this.fields = GsonProvider.asJsonObjectOrNull(JsonParcelUtils.readJsonElement(in));
        this.personalization = GsonProvider.asJsonObjectOrNull(JsonParcelUtils.readJsonElement(in));
        this.subproducts = GsonProvider.asJsonObjectOrNull(JsonParcelUtils.readJsonElement(in));
        // The two optional lists are rebuilt only when their flag byte is 0x01 and otherwise stay
        // null.
        if (in.readByte() == 0x01) {
            this.errors = new ArrayList<ValidationError>();
            in.readList(this.errors, ValidationError.class.getClassLoader());
        } else {
            this.errors = null;
        }
        if (in.readByte() == 0x01) {
            this.corrections = new ArrayList<PriceCorrection>();
            in.readList(this.corrections, PriceCorrection.class.getClassLoader());
        } else {
            this.corrections = null;
        }
        this.price = (BigDecimal) in.readValue(BigDecimal.class.getClassLoader());
        this.similar_purchase = in.readByte() != 0x00;
        this.similar_purchase_confirmed = in.readByte() != 0x00;
        this.credit_amount = in.readString();
        this.purchaseableAnonymous = in.readByte() != 0x00;
        this.currency = in.readString();
        this.lastUpdatedInCart = in.readLong();
        this.categories = in.readArrayList(ArrayList.class.getClassLoader());
        this.ticketName = in.readString();
        // Starts from a new map because readMap fills an existing map rather than returning one.
        this.params = new HashMap<>();
        in.readMap(this.params, HashMap.class.getClassLoader());
    }

    public static final Creator<CartProduct> CREATOR = new Creator<CartProduct>() {
        @Override
        public CartProduct createFromParcel(Parcel source) {
            return new CartProduct(source);
        }

        @Override
        public CartProduct[] newArray(int size) {
            return new CartProduct[size];
        }
    };

    public HashMap<String, String> getParams() {
        return params;
    }

    public boolean isSimilarPurchase() {
        return similar_purchase;
    }

    public void setParams(HashMap<String, String> params) {
        this.params = params;
    }

    public String getCreditAmount() {
        return credit_amount;
    }

    /**
     * Set the date and time of the selected product.
     *
     * @param calendar Selected date and time.
     */
    public void setValidationDate(Calendar calendar) {
        // The pattern gives the ISO date followed by the 24-hour time with seconds, in the form
        // yyyy-MM-dd HH:mm:ss, reading the same calendar twice.
        fields.addProperty("validation_date", String.format("%tF %tT", calendar, calendar));
    }

    /**
     * Set the anonymous state of a product
     */
    public void setPurchaseableAnonymous(boolean isPurchaseableAnonymous) {
        this.purchaseableAnonymous = isPurchaseableAnonymous;
    }

    /**
     * Set the via list for a product
     */
    public void setVia(List<ShopLocation> via) {
        JsonElement jsonVia = GsonProvider.getGson().toJsonTree(via);
        fields.add("via", jsonVia);
    }

    public void setParamsIfEmpty(@NonNull HashMap<String, String> params) {
        // Replaces the map only while it is empty, so once params hold an entry later calls change
        // nothing. The current map must not be null, because isEmpty is called on it.
        if (this.params.isEmpty()) {
            this.params = params;
        }
    }

    public ShopLocation getDestination() {
        final JsonElement jsonElement = fields.get("destination");
        return GsonProvider.getGson().fromJson(jsonElement, ShopLocation.class);
    }

    public void setDestination(ShopLocation destination) {
        fields.add("destination", GsonProvider.getGson().toJsonTree(destination));
    }

    public void setQuantity(int quantity) {
        fields.addProperty("quantity", quantity);
    }

    public JsonObject getSubproducts() {
        return this.subproducts;
    }

    public void setSubproducts(JsonObject subproducts) {
        this.subproducts = subproducts;
    }

    public void setSubproductsMap(Map<String, JsonObject> subproducts) {
        // Converts the whole map into a JSON object. The map must not be null, because a null map
        // becomes JsonNull and the cast to JsonObject throws.
        this.subproducts = (JsonObject) GsonProvider.getGson().toJsonTree(subproducts);
    }

    public boolean isSimilarPurchaseConfirmed() {
        return similar_purchase_confirmed;
    }

    public void setSimilarPurchaseConfirmed(boolean confirmed) {
        this.similar_purchase_confirmed = confirmed;
    }

    public BigDecimal getPrice() {
        return price;
    }

    public void setPrice(BigDecimal price) {
        this.price = price;
    }

    public long getLastUpdatedInCart() {
        return this.lastUpdatedInCart;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void applyProductInfo(Context context, BaseProduct product) {
        // Does nothing for a null product. Otherwise it overwrites ticketName and
        // ticket_matching_name and rebuilds categories from scratch.
        if (product == null) {
            return;
        }
        List<AppCategory> categoryPaths;

        ticketName = product.getTicketName();
        ticket_matching_name = product.getTicketMatchingName();

        // categories can be null, for example after a parcel carried a null list, so it is
        // recreated before being cleared.
        if (categories == null) {
            categories = new ArrayList<String>();
        }
        categories.clear();

        // Reads the category tree from encrypted preferences on every call. The default "{}" makes
        // Gson return a catalogue object rather than null.
        String categoryJson = MobileShopPrefs.getDecryptedString(context, MobileShopPrefKey.CATEGORIES_TREE, "{}");
        ProductCatalog productCatalog = GsonProvider.getGson().fromJson(categoryJson, ProductCatalog.class);

        categoryPaths = CategoryTreeUtils.findCategoryPaths(productCatalog.getCategoryTree(), product);
        // Appends the name of each category on the product's category paths, in the order
        // findCategoryPaths returns them.
        for (AppCategory category : categoryPaths) {
            categories.add(category.getName());
        }
    }
}
