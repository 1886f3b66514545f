/*
 * Cap subclass built with fixed constructor arguments, whose text form is "[RoundCap]".
 */
package app.talnolor;

import androidx.annotation.NonNull;

public final class RoundCap extends Cap {
    public RoundCap() {
        super(2, null, null);
    }

    @Override
    @NonNull
    public final String toString() {
        return "[RoundCap]";
    }
}
