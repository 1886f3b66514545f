/*
 * Holds one non-null Android Context in a public field that callers can read or replace.
 */
package app.talnolor;

import android.content.Context;

import androidx.annotation.NonNull;

public final class ContextHolder {
    @NonNull
    public Context context;

    public ContextHolder(@NonNull Context context) {
        this.context = context;
    }
}
