/*
 * Holds one instance of each of seven types, created when the class initializes. The fields are
 * public and not final, so any caller can replace a shared instance for everyone else.
 */
package app.talnolor;

public final class Constants {
    public static StubConnection stubConnection = new StubConnection();
    public static EmptyGisItem emptyGisItem = new EmptyGisItem();
    public static EmptyAttribute emptyAttribute = new EmptyAttribute();
    public static EmptyNote emptyNote = new EmptyNote();
    public static EmptyLine emptyLine = new EmptyLine();
    public static NullJourneyPart nullJourneyPart = new NullJourneyPart();
    public static EmptyStop emptyStop = new EmptyStop();
}
