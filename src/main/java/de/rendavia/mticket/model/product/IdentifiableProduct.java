/*
 * Contract for objects that can report which product they stand for.
 */
package de.rendavia.mticket.model.product;

public interface IdentifiableProduct {
    ProductIdentifier getProductIdentifier();
}
