package app.talnolor;

import androidx.annotation.NonNull;

import com.google.android.gms.common.api.Status;

/**
 * Result carrying a {@link Status}.
 */
public interface StatusResult {
    /**
     * Never null.
     */
    @NonNull
    Status getStatus();
}
