package app.talnolor;

import androidx.annotation.Nullable;

/**
 * The days on which a journey or connection runs within a period: the period's first and last day,
 * a bit field with one character per day of the period ('1' = runs) and the server's text for the
 * days (e.g. "Mon - Fri, not on holidays").
 */
public abstract class OperationDay {

    @Nullable
    public abstract String getBitField();

    /** The server's text that names the days. */
    @Nullable
    public abstract String getComment();

    @Nullable
    public abstract CalendarDate getStart();

    @Nullable
    public abstract CalendarDate getEnd();

    /** The text to show for the days: the server's text. */
    @Nullable
    public String getText() {
        return getComment();
    }
}
