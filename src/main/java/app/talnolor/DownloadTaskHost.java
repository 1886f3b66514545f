package app.talnolor;

/**
 * Told how a download goes: bytes loaded so far, the end, or the error that stopped it.
 */
public interface DownloadTaskHost {
    void onLoadingProgress(long progress);

    void onLoadingComplete();

    void onLoadingError(LoadError error);
}
