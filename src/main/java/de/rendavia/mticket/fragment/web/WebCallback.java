/*
 * Tells the owner that the web client's SSL error dialog was dismissed.
 */
package de.rendavia.mticket.fragment.web;

public interface WebCallback {

    void onSslErrorDismissed();

}
