package de.talnolor.utils;

/**
 * Gives the human readable text of the options set on a request (e.g. "Barrier free, max. 2 changes"),
 * an empty string when nothing is to be described.
 */
public interface OptionDescriptionProvider {
    String getOptionsDescription();
}
