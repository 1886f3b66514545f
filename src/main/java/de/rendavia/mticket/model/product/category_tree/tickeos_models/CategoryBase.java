package de.rendavia.mticket.model.product.category_tree.tickeos_models;

/**
 * An entry of the backend's category tree: a category ("type": "category") or a product
 * ("type": "product"); CategoryTreeNodeDeserializer picks the subclass.
 */
public abstract class CategoryBase {

    private String type;

    public String getType() {
        return type;
    }
}
