/*
 * Holds one non-null Context in a public final field.
 */
package app.talnolor;

import android.content.Context;

import androidx.annotation.NonNull;

public final class ContextHolder3 {
    public final Context context;

    public ContextHolder3(@NonNull final Context context) {
        this.context = context;
    }
}
