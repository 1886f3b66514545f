/*
 * Holds a single shared int constant, 0, named for the absence of a backend.
 */
package de.rendavia.mticket.backend;

public class BackendConstants {
    public static final int NO_BACKEND = 0;
}
