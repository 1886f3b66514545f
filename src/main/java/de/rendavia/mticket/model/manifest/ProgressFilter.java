package de.rendavia.mticket.model.manifest;

/**
 * A form field whose value is passed on to the {@link ProgressListener}s it accepts.
 */
public interface ProgressFilter {
    /**
     * @return whether the listener was added
     */
    boolean accept(ProgressListener listener);
}
