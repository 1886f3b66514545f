/*
 * Immutable pair of category type and identifier that the connector hands to the library when it
 * opens a product list filtered by category.
 */
package de.talnolor.ticketing.tickeos;

import de.rendavia.mticket.TICKeosCategoryIdentifier;

public final class CategoryIdentifier implements TICKeosCategoryIdentifier {

    private final String type;
    private final String identifier;

    public CategoryIdentifier(String type, String identifier) {
        this.type = type;
        this.identifier = identifier;
    }

    @Override
    public final String getIdentifier() {
        return this.identifier;
    }

    @Override
    public final String getType() {
        return this.type;
    }
}
