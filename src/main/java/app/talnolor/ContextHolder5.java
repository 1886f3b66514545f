/*
 * Holds one Context, fixed at construction and declared non-null.
 */
package app.talnolor;

import android.content.Context;

import androidx.annotation.NonNull;

public final class ContextHolder5 {
    public final Context context;

    public ContextHolder5(@NonNull Context context) {
        this.context = context;
    }
}
