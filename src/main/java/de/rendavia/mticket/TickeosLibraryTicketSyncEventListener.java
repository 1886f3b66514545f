/*
 * Callbacks for ticket sync, reporting whether the ticket list changed, and for ticket metadata
 * downloads: start with a count, finish or fail with ticket ids, or stop. Failures carry an
 * HttpResponseStatus.
 */
package de.rendavia.mticket;

import de.rendavia.mticket.request.HttpResponseStatus;

import java.util.List;

public interface TickeosLibraryTicketSyncEventListener {
    void onTicketSyncFinished(boolean ticketListChanged);

    void onTicketSyncFailed(HttpResponseStatus errorCodes);

    void onTicketMetaDownloadStarted(int ticketCount);

    void onTicketMetaDownloadFinished(List<String> ticketIds);

    void onTicketMetaDownloadFailed(HttpResponseStatus errorCodes, List<String> ticketIds);

    void onTicketMetaDownloadStopped();
}
