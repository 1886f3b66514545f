/*
 * A kind of Job that can also hand out a CancellationException.
 */
package app.talnolor;

import java.util.concurrent.CancellationException;

public interface CancellableJob
    extends Job
{

    public abstract CancellationException getCancellationException2();
}
