package de.rendavia.mticket.model.product.category_tree.tickeos_models;

/** The backend's identifier of a category: id and kind. */
public class TickeosCategoryIdentifier {

    private String id;
    private String type;

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }
}
