/*
 * Continuation frame for the suspending downloadImage function of OnlineImageView. It stores the
 * resumed result and re-enters that function, which reads label to decide where to continue.
 */
package app.talnolor;

import de.talnolor.ui.view.OnlineImageView;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "de.talnolor.ui.view.OnlineImageView", f = "OnlineImageView.kt", l = 121, m = "downloadImage")
public final class DownloadImageContinuation extends ContinuationImpl {
    public Object result;
    public final OnlineImageView imageView;
    public int label;
    public OnlineImageView view;

    public DownloadImageContinuation(OnlineImageView onlineImageView, Continuation<? super DownloadImageContinuation> continuation) {
        super((Continuation) continuation);
        this.imageView = onlineImageView;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Setting the sign bit marks the label so that the re-entered function treats this frame
        // as a resumption rather than starting a fresh call.
        this.label |= Integer.MIN_VALUE;
        return OnlineImageView.access$downloadImage(this.imageView, null, this);
    }
}
