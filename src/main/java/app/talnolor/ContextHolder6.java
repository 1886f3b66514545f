/*
 * Immutable holder for a single Android Context reference.
 */
package app.talnolor;

import android.content.Context;

public final class ContextHolder6 {
    public final Context context;

    public ContextHolder6(Context context) {
        this.context = context;
    }
}
