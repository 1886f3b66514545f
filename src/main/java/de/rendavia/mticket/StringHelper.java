package de.rendavia.mticket;


/**
 * class to help with generating strings
 */
public final class StringHelper {

    /**
     * convenience alias
     *
     * @param val1  builder holding the first part
     * @param delim middle part
     * @param val2  last part
     * @return result string
     */
    public static String join( StringBuilder val1, String delim, String val2 ) {
        // Delegates to StationBoardListener.appendJoined with the builder, delimiter and last
        // part.
        return val1.append( delim ).append( val2 ).toString();
    }

    /** Appends both parts to the builder and returns its whole text, e.g. ("\"", name, "\"") quotes a name. */
    public static String concat( StringBuilder val1, String part, String suffix ) {
        return join( val1, part, suffix );
    }
}
