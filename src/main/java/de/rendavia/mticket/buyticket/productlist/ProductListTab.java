/*
 * Names the pager's tabs, each with a fixed number shown in error messages.
 */
package de.rendavia.mticket.buyticket.productlist;

public enum ProductListTab {
    PRODUCTS(0),
    FAVORITES(1);

    private final int value;

    ProductListTab(final int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
