/*
 * Receives ticket metas from UnexpiredTicketsLoadTask, which passes an empty list instead of null.
 */
package de.rendavia.mticket.buyticket.dashboard;

import de.rendavia.mticket.model.ticket.BaseTicketMeta;

import java.util.List;

public interface UnexpiredTicketsCallback {

    void onUnexpiredTicketsLoaded(List<BaseTicketMeta> items);

}
