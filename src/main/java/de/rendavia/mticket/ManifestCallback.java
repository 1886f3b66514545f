package de.rendavia.mticket;

/**
 * Callback handles results from background tasks for ReceiptFragment
 *
 */
public interface ManifestCallback {
}
