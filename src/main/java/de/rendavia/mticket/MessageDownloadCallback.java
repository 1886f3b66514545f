/*
 * Callbacks that report whether a message download succeeded, found no changes, or failed.
 */
package de.rendavia.mticket;

public interface MessageDownloadCallback {
    void onMessageDownloadSuccessful();

    void onMessageDownloadNoChanges();

    void onMessageDownloadFailed();

}
