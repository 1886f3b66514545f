/*
 * Pairs a coroutine context element with two arrays, values and deferreds, each of length reserve,
 * plus an index that starts at 0.
 */
package app.talnolor;

public final class SlotBuffer {
    public final CoroutineContextElement context;
    public final ContextSlot<Object>[] deferreds;
    public int index;

    public final Object[] values;

    public SlotBuffer(CoroutineContextElement context, int reserve) {
        this.context = context;
        values = new Object[reserve];
        deferreds = new ContextSlot[reserve];
    }
}
