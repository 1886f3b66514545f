package app.talnolor;

import android.app.Activity;

/**
 * Opens the app's page in the store for a rating.
 */
public final class StoreReviewLauncher {
    public static final StoreReviewLauncher instance = new StoreReviewLauncher();

    private StoreReviewLauncher() {
    }

    public void openStoreReview(Activity activity) {
        PlatformProvider.platformKit.openStoreForApp(activity, activity.getPackageName(), true, 0);
    }
}
