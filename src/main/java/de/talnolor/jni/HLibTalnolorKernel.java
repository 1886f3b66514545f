/*
 * Holds the single throw that HLibString's constructors use to reject construction.
 */
package de.talnolor.jni;

public class HLibTalnolorKernel {

    public static void throwNotAvailable() {
        throw new IllegalStateException("TALNOLOR kernel not available");
    }
}
