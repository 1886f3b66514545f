/*
 * Low-priority activity task whose finish posts an ActivityRunnable tagged 3 to the activity's UI
 * thread and returns Unit at once without suspending.
 */
package app.talnolor;

import androidx.appcompat.app.AppCompatActivity;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public final class UiThreadSuspendTask extends ActivityTask {
    public UiThreadSuspendTask() {
        super(ServiceTaskType.LOW);
    }

    @Override
    public Object finish(AppCompatActivity appCompatActivity,
                         Continuation<? super Unit> continuation) {
        appCompatActivity.runOnUiThread(new ActivityRunnable(appCompatActivity, 3));
        return Unit.INSTANCE;
    }

}
