/*
 * Maps four JSON keys of a category node onto Java fields with different names through
 * @SerializedName. The getters only return what was read, and any key missing from the JSON leaves
 * its field null.
 */
package de.rendavia.mticket.model.product.category_tree.tickeos_models;

import com.google.gson.annotations.SerializedName;

/** A category in the backend's category tree; its entries follow under "items". */
public class TickeosCategory extends CategoryBase {

    @SerializedName("category_identifier")
    private TickeosCategoryIdentifier categoryIdentifier;
    /**
     * The JSON key stays "name", so the Java field can be renamed without changing what is parsed.
     */
    @SerializedName("name")
    private String categoryName;
    @SerializedName("description")
    private String categoryDescription;
    @SerializedName("resource_identifier")
    private TickeosResourceIdentifier resourceIdentifier;

    public TickeosCategoryIdentifier getCategoryIdentifier() {
        return categoryIdentifier;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public String getCategoryDescription() {
        return categoryDescription;
    }

    public TickeosResourceIdentifier getResourceIdentifier() {
        return resourceIdentifier;
    }
}
