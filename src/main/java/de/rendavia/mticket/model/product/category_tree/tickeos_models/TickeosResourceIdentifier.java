package de.rendavia.mticket.model.product.category_tree.tickeos_models;

/** The backend's reference to a category's image: kind and path. */
public class TickeosResourceIdentifier {

    private String type;
    private String path;

    public String getType() {
        return type;
    }

    public String getPath() {
        return path;
    }
}
