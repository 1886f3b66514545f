/*
 * Receives credit items from CreditLoadTask, which passes an empty list instead of null.
 */
package de.rendavia.mticket.buyticket.dashboard;

import de.rendavia.mticket.model.credit.CreditItem;

import java.util.List;

public interface CreditsCallback {

    void onCreditsLoaded(List<CreditItem> items);

}
