package de.rendavia.mticket.buyticket.productlist;

/**
 * Declares no methods; ProductListAdapter takes its host as this type.
 */
public interface ProductListActions {
}
