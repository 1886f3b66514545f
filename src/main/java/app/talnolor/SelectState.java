/*
 * Holds five shared constants for selection state: four labelled BracketedText markers and one
 * UndecidedMarker instance.
 */
package app.talnolor;

public final class SelectState {
    public static final BracketedText notSelected = new BracketedText("NOT_SELECTED");
    public static final BracketedText alreadySelected = new BracketedText("ALREADY_SELECTED");
    public static final BracketedText undecided = new BracketedText("UNDECIDED");
    public static final BracketedText resumed = new BracketedText("RESUMED");
    public static final UndecidedMarker marker = new UndecidedMarker();
}
