/*
 * Holds the product reference read from the JSON key product_identifier; the getter returns it as
 * read, and it is null when that key is absent.
 */
package de.rendavia.mticket.model.product.category_tree.tickeos_models;

import com.google.gson.annotations.SerializedName;

import de.rendavia.mticket.model.product.ProductIdentifier;

/** A product in the backend's category tree. */
public class ProductEntry extends CategoryBase {

    @SerializedName("product_identifier")
    private ProductIdentifier productIdentifier;

    public ProductIdentifier getProductIdentifier() {
        return productIdentifier;
    }
}
