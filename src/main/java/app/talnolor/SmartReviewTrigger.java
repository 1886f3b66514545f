/*
 * Logs trigger event 1 to the activity's ReviewFeedbackManager at most once, guarded by a static
 * flag.
 */
package app.talnolor;

import androidx.appcompat.app.AppCompatActivity;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public final class SmartReviewTrigger extends ActivityTask {

    /**
     * This flag is public and static, so it is shared by every instance. Nothing here resets it,
     * and access to it is not synchronized.
     */
    public static boolean smartReviewShown = false;

    public SmartReviewTrigger() {
        super(ServiceTaskType.SMART_REVIEW);
    }

    @Override
    public Object finish(AppCompatActivity activity, Continuation<? super Unit> continuation) {
        if (!smartReviewShown) {
            smartReviewShown = true;
            ReviewFeedbackManager reviewFeedbackManager = ReviewFeedbackManager.getInstance(activity);
            reviewFeedbackManager.logTriggerEvent(1);
        }
        // Returns Unit at once without suspending.
        return Unit.INSTANCE;
    }

}
