/*
 * A map hint key that also carries a required action to run, set once when the hint is built.
 */
package app.talnolor;

import androidx.annotation.NonNull;

import de.talnolor.data.TalnolorDataTypes;

public final class ActionHint extends MapHintKey {
    public final Runnable action;

    public ActionHint(TalnolorDataTypes.MapHintType type, String text, @NonNull Runnable action) {
        super(type, text);
        this.action = action;
    }
}
