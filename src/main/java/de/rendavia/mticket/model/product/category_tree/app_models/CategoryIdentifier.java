/*
 * An immutable key of id and type with value equality. equals and hashCode use the same two
 * fields, so equal keys hash alike in maps and sets.
 */
package de.rendavia.mticket.model.product.category_tree.app_models;

import java.util.Objects;

/** Identifies a category of the product catalogue: its id and the kind of category. */
public class CategoryIdentifier {

    private final String id;
    private final String type;

    public CategoryIdentifier(String id, String type) {
        this.id = id;
        this.type = type;
    }

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof CategoryIdentifier)) {
            return false;
        }
        CategoryIdentifier other = (CategoryIdentifier) o;
        // Objects.equals treats two nulls as equal, so ("a", null) equals ("a", null) but not
        // ("a", "x").
        return Objects.equals(id, other.id) && Objects.equals(type, other.type);
    }

    @Override
    public int hashCode() {
        return Objects.hash(id, type);
    }

    @Override
    public String toString() {
        return "CategoryIdentifier{id=" + id + ", type=" + type + "}";
    }
}
