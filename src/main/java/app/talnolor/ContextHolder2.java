/*
 * Wraps one non-null Context in a final field.
 */
package app.talnolor;

import android.content.Context;

import androidx.annotation.NonNull;

/**
 * Holds a {@link Context}.
 */
public final class ContextHolder2
{
    @NonNull
    public final Context context;

    public ContextHolder2(@NonNull Context context)
    {
        this.context = context;
    }

}
