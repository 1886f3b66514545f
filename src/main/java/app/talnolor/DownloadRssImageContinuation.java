/*
 * Holds the suspended state of RssChannelRepository.downloadRssImage: the value it resumes with
 * and the label of where it stopped. When resumed, it calls that function again with itself as the
 * continuation.
 */
package app.talnolor;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "de.talnolor.data.rss.RssRepository", f = "RssRepository.kt", l = {286}, m = "downloadRssImage")
public final class DownloadRssImageContinuation extends ContinuationImpl {
    public final RssChannelRepository repository;
    public Object result;
    public int label;

    public DownloadRssImageContinuation(RssChannelRepository rssChannelRepository, Continuation<? super DownloadRssImageContinuation> continuation) {
        super((Continuation) continuation);
        this.repository = rssChannelRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sets the top bit of label, which the called function checks to tell a resumption apart
        // from a fresh call.
        this.label |= Integer.MIN_VALUE;
        // Re-enters downloadRssImage with this continuation; the two other arguments are passed as
        // null.
        return RssChannelRepository.downloadRssImage(this.repository, null, null, this);
    }
}
