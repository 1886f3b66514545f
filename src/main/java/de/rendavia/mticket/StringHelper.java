package de.rendavia.mticket;

import app.talnolor.StationBoardListener;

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
        return StationBoardListener.appendJoined( val1, delim, val2 );
    }
}
