/*
 * Describes one field of a product form: fixed attributes such as type, label, name, request block
 * and role, plus a free-form JSON object, content, for type-specific settings. getTicketRole,
 * getVisibleIfType, getChangeableIfType, getGuid and getSubproductList read named keys out of
 * content and return null or an empty list when a key is absent. Fields are filled from JSON
 * through the JsonModel base or restored from a Parcel, where the content object follows the seven
 * strings.
 */
package de.rendavia.mticket.model.product;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import de.rendavia.mticket.common.GsonProvider;
import de.rendavia.mticket.common.JsonParcelUtils;
import de.rendavia.mticket.model.JsonModel;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class FormField extends JsonModel implements Parcelable {
    /**
     * The Parcel constructor is private, so Android can only rebuild a FormField from a Parcel
     * through this creator.
     */
    public static final Creator<FormField> CREATOR = new Creator() {
        public FormField createFromParcel(Parcel parcel) {
            return new FormField(parcel);
        }

        public FormField[] newArray(int i) {
            return new FormField[i];
        }
    };
    private String type;
    private String label;
    private String label_html;
    private String description;
    private String name;
    private String request_block;
    private String role;
    private Object value;
    /**
     * Starts as an empty object, so content lookups on a field made with the no-argument
     * constructor do not hit null.
     */
    private JsonObject content = new JsonObject();

    public FormField() {
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setName(String value) {
        this.name = value;
    }

    public String getLabel() {
        return this.label;
    }

    public void setType(String value) {
        this.type = value;
    }

    public String getName() {
        return this.name;
    }

    public String getRequestBlock() {
        return this.request_block;
    }

    public String getRole() {
        return this.role;
    }

    public String getDescription() {
        return this.description;
    }

    public String getTicketRole() {
        // Returns ticket_role as a string only when GsonProvider.isJsonNullOrEmpty does not reject
        // it and it is a primitive. An object or array value gives null, as does an absent key.
        JsonElement ticketRole = this.content.get("ticket_role");
        return !GsonProvider.isJsonNullOrEmpty(ticketRole) && ticketRole.isJsonPrimitive() ? ticketRole.getAsString() : null;
    }

    public boolean hasLabelHtml() {
        // isGraphic needs at least one printable character, so a label_html of only spaces counts
        // as absent.
        return this.label_html != null && TextUtils.isGraphic(this.label_html);
    }

    public String getType() {
        return this.type;
    }

    public String getVisibleIfType() {
        // Gson's getAsJsonObject returns null for a missing "visibleif" key and throws
        // ClassCastException if the value there is not an object.
        JsonObject obj = this.content.getAsJsonObject("visibleif");
        if (!GsonProvider.isJsonNullOrEmpty(obj)) {
            JsonElement subFldElem = obj.get("type");
            if (subFldElem != null) {
                // For example, {"visibleif":{"type":"checkbox"}} yields "checkbox".
                return subFldElem.getAsString();
            }
        }

        return null;
    }

    public String getChangeableIfType() {
        // Same lookup as getVisibleIfType, under the "changeableif" key.
        JsonObject obj = this.content.getAsJsonObject("changeableif");
        if (!GsonProvider.isJsonNullOrEmpty(obj)) {
            JsonElement subFldElem = obj.get("type");
            if (subFldElem != null) {
                return subFldElem.getAsString();
            }
        }

        return null;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setRequestBlock(String requestBlock) {
        this.request_block = requestBlock;
    }

    public String getLabelHtml() {
        return this.label_html;
    }

    public JsonObject getContent() {
        return this.content;
    }

    /** The guid of the cart product a summary field stands for (content key "guid"), or null. */
    public String getGuid() {
        return this.content.has("guid") && this.content.get("guid").isJsonPrimitive() ? this.content.get("guid").getAsString() : null;
    }

    /**
     * Flattens subproduct_list. Each array element must be a JSON object, and every value inside
     * it is parsed as a ProductIdentifier while its key is ignored. For example,
     * [{"a":{…},"b":{…}},{"c":{…}}] gives three identifiers, in array order and then key order.
     */
    public List<ProductIdentifier> getSubproductList() {
        List<ProductIdentifier> subproducts = new ArrayList();
        if (this.content.has("subproduct_list")) {
            JsonElement subproductListElement = this.content.get("subproduct_list");
            if (subproductListElement.isJsonArray()) {
                JsonArray subproductArray = subproductListElement.getAsJsonArray();
                Iterator arrayIterator = subproductArray.iterator();

                while(arrayIterator.hasNext()) {
                    JsonElement element = (JsonElement)arrayIterator.next();
                    // getAsJsonObject throws IllegalStateException if an array element is not an
                    // object.
                    JsonObject obj = element.getAsJsonObject();
                    Iterator entryIterator = obj.entrySet().iterator();

                    while(entryIterator.hasNext()) {
                        Map.Entry<String, JsonElement> entry = (Map.Entry)entryIterator.next();
                        ProductIdentifier rev = (ProductIdentifier)GsonProvider.getGson().fromJson((JsonElement)entry.getValue(), ProductIdentifier.class);
                        subproducts.add(rev);
                    }
                }
            }
        }

        return subproducts;
    }

    @NonNull
    public String toString() {
        // Falls back from label to name to type, so fields without a label still get readable
        // text.
        return "BaseLayoutField (" + (this.label != null ? this.label : (this.name != null ? this.name : this.type)) + ")";
    }

    public int describeContents() {
        return 0;
    }

    /**
     * Strings are written first in a fixed order that the Parcel constructor reads back
     * identically, and content is written last through JsonParcelUtils.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.type);
        dest.writeString(this.label);
        dest.writeString(this.label_html);
        dest.writeString(this.description);
        dest.writeString(this.name);
        dest.writeString(this.request_block);
        dest.writeString(this.role);
        JsonParcelUtils.writeJsonElement(this.content, dest);
    }

    private FormField(Parcel in) {
        this.type = in.readString();
        this.label = in.readString();
        this.label_html = in.readString();
        this.description = in.readString();
        this.name = in.readString();
        this.request_block = in.readString();
        this.role = in.readString();
        // Reads content as an object, which holds because writeToParcel always stores the
        // JsonObject field there.
        this.content = JsonParcelUtils.readJsonElement(in).getAsJsonObject();
    }

    public void setContent(JsonObject content) {
        this.content = content;
    }

    public boolean isSubproduct() {
        // Needs both the "subproduct" type and a subproduct_list key. That list may still be empty
        // or not an array, and then getSubproductList returns an empty list.
        return this.type.equals("subproduct") && this.content.has("subproduct_list");
    }

    /** Fields of type "hidden" are sent but not shown. */
    public boolean isVisible() {
        return !"hidden".equals(this.type);
    }
}
