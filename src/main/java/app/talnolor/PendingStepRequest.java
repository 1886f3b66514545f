/*
 * Collector slot for a BufferedFlow that records the replay index at which its collector starts.
 * accept claims a free slot, marked by pendingTime of -1, and lowers the flow's minimum collector
 * index if needed. takeResult frees the slot and returns the continuations the flow releases for
 * that index.
 */
package app.talnolor;

import kotlin.coroutines.Continuation;

public final class PendingStepRequest extends CollectorSlot<BufferedFlow<?>> {

    public long pendingTime;
    public CancellableContinuation pendingStore;

    public PendingStepRequest() {
        this.pendingTime = -1;
    }

    @Override
    public final boolean accept(SlotFlow slotFlow) {
        BufferedFlow bufferedFlow = (BufferedFlow) slotFlow;
        // A non-negative pendingTime means the slot is already taken, so it is refused.
        if (this.pendingTime >= 0) {
            return false;
        }
        long j = bufferedFlow.replayIndex;
        if (j < bufferedFlow.minCollectorIndex) {
            bufferedFlow.minCollectorIndex = j;
        }
        this.pendingTime = j;
        return true;
    }

    @Override
    public final Continuation[] takeResult(SlotFlow slotFlow) {
        BufferedFlow bufferedFlow = (BufferedFlow) slotFlow;
        long j = this.pendingTime;
        this.pendingTime = -1;
        this.pendingStore = null;
        return bufferedFlow.releaseSlot(j);
    }
}
