/*
 * Groups a list of journey products, which starts as an empty list.
 */
package de.talnolor.hci.model;

import app.talnolor.HciField;

import java.util.ArrayList;
import java.util.List;

public class HCICombinedProduct {

    @HciField
    private List<HCIJourneyProduct> jnyProdL;

    {
        jnyProdL = new ArrayList<>();
    }

    /**
     * Returns the list itself, so callers can add products directly to it.
     */
    public List<HCIJourneyProduct> getJnyProdL() {
        return jnyProdL;
    }

    public void setJnyProdL(List<HCIJourneyProduct> jnyProdL) {
        this.jnyProdL = jnyProdL;
    }

}
