package de.rendavia.mticket.buyticket.productlist;

/**
 * Declares no methods; ProductListAdapter receives its selection listener as this type.
 */
public interface ProductListSource {
}
