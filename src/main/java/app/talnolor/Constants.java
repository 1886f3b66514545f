package app.talnolor;

public final class Constants {
    /**
     * Shared placeholder instances. The fields are static and non-final, so they can be
     * reassigned.
     */
    public static StubConnection firstInstance = new StubConnection();
    public static EmptyGisItem secondInstance = new EmptyGisItem();
    public static EmptyAttribute thirdInstance = new EmptyAttribute();
    public static EmptyNote fourthInstance = new EmptyNote();
    public static EmptyLine fifthInstance = new EmptyLine();
    public static NullJourneyPart sixthInstance = new NullJourneyPart();
    public static EmptyStop seventhInstance = new EmptyStop();
}
