/*
 * A catalogue category that is built once from its identifier and optional display data.
 * Afterwards only the identifier can be swapped, through setIdentifier.
 */
package de.rendavia.mticket.model.product.category_tree.app_models;

/** A category of the product catalogue as the app shows it: identifier, name, text and image. */
public class AppCategory {

    private CategoryIdentifier identifier;
    private String name;
    private String description;
    private ResourceIdentifier resourceIdentifier;

    /**
     * Builds a category known only by its identifier, leaving name, description and resource
     * identifier null.
     */
    public AppCategory(CategoryIdentifier identifier) {
        this.identifier = identifier;
    }

    public AppCategory(CategoryIdentifier identifier, String name, String description,
                       ResourceIdentifier resourceIdentifier) {
        this.identifier = identifier;
        this.name = name;
        this.description = description;
        this.resourceIdentifier = resourceIdentifier;
    }

    public CategoryIdentifier getIdentifier() {
        return identifier;
    }

    /**
     * Name, description and resource identifier have no setters, so this is the only change
     * possible after construction.
     */
    public void setIdentifier(CategoryIdentifier identifier) {
        this.identifier = identifier;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public ResourceIdentifier getResourceIdentifier() {
        return resourceIdentifier;
    }
}
