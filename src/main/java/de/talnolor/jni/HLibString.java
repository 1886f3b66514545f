/*
 * Java-side type that can never be created: each constructor throws IllegalStateException through
 * throwNotAvailable, and equals and hashCode refuse to work.
 */
package de.talnolor.jni;

public class HLibString {

    /**
     * Do not construct
     */
    public HLibString() {
        HLibTalnolorKernel.throwNotAvailable();
        throw null;
    }

    /**
     * Forbid equality
     */
    @Override
    public final boolean equals(Object o) {
        // Comparing with another HLibString throws NullPointerException from throw null; any other
        // object returns false.
        if (o instanceof HLibString) {
            throw null;
        }
        return false;
    }

    /**
     * Forbid hash
     */
    @Override
    public final int hashCode() {
        throw null;
    }

    public HLibString(int i) {
        HLibTalnolorKernel.throwNotAvailable();
        throw null;
    }
}
