/*
 * Holds a type and identifier pair, set once in the constructor and returned unchanged through the
 * category identifier interface.
 */
package de.rendavia.mticket;

public class SimpleCategoryIdentifier implements TICKeosCategoryIdentifier {

    private String type;
    private String identifier;

    public SimpleCategoryIdentifier(String type, String identifier) {
        this.type = type;
        this.identifier = identifier;
    }

    @Override
    public String getIdentifier() {
        return identifier;
    }

    @Override
    public String getType() {
        return type;
    }

}
