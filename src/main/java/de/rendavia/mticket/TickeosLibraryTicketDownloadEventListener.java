/*
 * Callbacks tracking each ticket download by id, its failure code, and completion of all
 * downloads.
 */
package de.rendavia.mticket;

public interface TickeosLibraryTicketDownloadEventListener {
    void onTicketDownloadStarted(String ticketId);

    void onTicketDownloadFinished(String ticketId);

    void onTicketDownloadFailed(String ticketId, int errorCode);

    void onAllTicketDownloadsFinished();
}
