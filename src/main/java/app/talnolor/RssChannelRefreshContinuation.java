/*
 * Holds the suspension state of RssChannelRepository.refreshSingleRssChannel. The L$ fields keep
 * values across suspension points, and label records where the method resumes. invokeSuspend
 * stores the result and calls the same method again with this object.
 */
package app.talnolor;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "de.talnolor.data.rss.RssRepository", f = "RssRepository.kt", l = {198, 327, 200}, m = "refreshSingleRssChannel")
public final class RssChannelRefreshContinuation extends ContinuationImpl {
    public RssChannelRepository L$0;
    public Object L$1;
    public ChannelWithItems L$2;
    public Object L$3;
    public ChannelCursor L$4;
    public Object result;
    public int label;
    public final RssChannelRepository this$0;

    public RssChannelRefreshContinuation(RssChannelRepository rssChannelRepository, Continuation<? super RssChannelRefreshContinuation> continuation) {
        super((Continuation) continuation);
        this.this$0 = rssChannelRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Setting the sign bit of label tells refreshSingleRssChannel that this continuation is
        // being resumed, so it reuses this object instead of making a new one.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.refreshSingleRssChannel(null, null, this);
    }
}
