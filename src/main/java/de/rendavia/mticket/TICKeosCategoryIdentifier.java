/*
 * Read-only view of a category given as an identifier string paired with a type string.
 */
package de.rendavia.mticket;

public interface TICKeosCategoryIdentifier {
    String getIdentifier();

    String getType();
}
