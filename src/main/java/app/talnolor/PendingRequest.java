/*
 * Abstract request tied to an ImageRequest owner, holding a result and a completed flag that
 * starts false; subclasses implement start and finish.
 */
package app.talnolor;

import androidx.annotation.Nullable;

public abstract class PendingRequest {

    public final ImageRequest owner;

    @Nullable
    public Object result;

    public boolean completed;

    public PendingRequest(ImageRequest owner, Boolean result) {
        this.owner = owner;
        this.result = result;
        completed = false;
    }

    public abstract void start();

    public abstract void finish();
}
