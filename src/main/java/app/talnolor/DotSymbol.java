/*
 * Stroke pattern item for a dot; it passes 1 and null to StrokePatternItem and prints as [Dot].
 */
package app.talnolor;

import androidx.annotation.NonNull;

public final class DotSymbol extends StrokePatternItem {
    public DotSymbol() {
        super(1, null);
    }

    @NonNull
    @Override
    public String toString() {
        return "[Dot]";
    }
}
