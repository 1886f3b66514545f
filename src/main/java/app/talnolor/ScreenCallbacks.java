package app.talnolor;

/**
 * Callbacks a screen implements for refresh, start and subtitle updates.
 */
public interface ScreenCallbacks
{
    void onRefresh();

    void onStart();

    void setSubtitle(CharSequence subtitle);

}
