/*
 * Unchecked exception for a disabled feature, whose message quotes the feature name given to the
 * constructor and asks the reader to get in touch.
 */
package de.rendavia.mticket;


public class MissingLicenseException extends RuntimeException {
    public MissingLicenseException(String str) {
        super("The Feature \"" + str + "\" is disabled. Please contact us, if you expected different behavior.");
    }
}
