/*
 * Thread-local whose value starts at Long zero in each thread until that thread sets it.
 */
package app.talnolor;

public final class LongThreadLocal extends ThreadLocal
{
    public final Object initialValue()
    {
        return Long.valueOf(0L);
    }
}
