package de.rendavia.mticket.backend.structure;

/**
 * Helper to report that the Port was in a wrong format.
 */
public class PortFormatException extends Exception {
}
