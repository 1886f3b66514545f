package de.talnolor.platform;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnFailureListener;

/**
 * Hands a failed read of the last known location on to its search, which reports it as a start
 * error.
 */
public final class SearchFailureListener implements OnFailureListener {
    public final FusedGoogleLocationService.FusedGoogleLocationServiceSearch search;

    public SearchFailureListener(FusedGoogleLocationService.FusedGoogleLocationServiceSearch search) {
        this.search = search;
    }

    @Override
    public void onFailure(@NonNull Exception e) {
        FusedGoogleLocationService.FusedGoogleLocationServiceSearch.notifyStartError(search, e);
    }
}
