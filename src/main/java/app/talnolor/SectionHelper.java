package app.talnolor;

import android.content.Context;

import androidx.annotation.NonNull;

/**
 * Helper of a section list (SectionAdapter), made for its context; the lists of this version ask
 * nothing of it yet.
 */
public final class SectionHelper {
    @NonNull
    public final Context context;

    public SectionHelper(@NonNull Context context) {
        this.context = context;
    }
}
