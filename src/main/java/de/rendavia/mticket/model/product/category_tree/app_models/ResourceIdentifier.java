package de.rendavia.mticket.model.product.category_tree.app_models;

/** A resource (image) of a category: the kind of resource and its path. */
public class ResourceIdentifier {

    private final String type;
    private final String path;

    public ResourceIdentifier(String type, String path) {
        this.type = type;
        this.path = path;
    }

    public String getType() {
        return type;
    }

    public String getPath() {
        return path;
    }

    /** Whether the resource is an image that can be shown (type "image"). */
    public boolean isImage() {
        return "image".equals(type) && path != null;
    }
}

