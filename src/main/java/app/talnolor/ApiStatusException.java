/*
 * Wraps a failed Status in a checked exception whose message joins two of its fields with ": ",
 * using an empty string when the second is null.
 */
package app.talnolor;

import androidx.annotation.NonNull;

import com.google.android.gms.common.api.Status;

public class ApiStatusException extends Exception {

    /**
     * The status of the failed operation.
     */
    @Deprecated
    @NonNull
    public final Status status;

    public ApiStatusException(@NonNull final Status status) {
        super(status.b + ": " + (status.c != null ? status.c : ""));
        this.status = status;
    }
}
