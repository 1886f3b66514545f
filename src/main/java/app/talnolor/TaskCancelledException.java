/*
 * CancellationException subtype whose only addition is a constructor that passes its message
 * through.
 */
package app.talnolor;

import java.util.concurrent.CancellationException;

public final class TaskCancelledException extends CancellationException {
    public TaskCancelledException(String message) {
        super(message);
    }
}
