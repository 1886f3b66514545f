package app.talnolor;

import de.talnolor.utils.AppUtils;

/**
 * Forwards screen callbacks onto the UI thread, so callers may invoke them from any thread.
 */
public final class UiDispatchListener implements ScreenCallbacks {
    public final PushSubscribeScreen screen;

    public UiDispatchListener(PushSubscribeScreen pushSubscribeScreen) {
        this.screen = pushSubscribeScreen;
    }

    @Override
    public final void onRefresh() {
        AppUtils.runOnUiThread(new DispatchRunnable3(this, 20));
    }

    @Override
    public final void onStart() {
        AppUtils.runOnUiThread(new ActionRunnable(this, 22));
    }

    @Override
    public final void setSubtitle(CharSequence charSequence) {
        // The subtitle text is captured with the runnable and applied later on the UI thread, not
        // at call time.
        // lacks MultiArgRunnable (the subtitle runnable 15, another version's, in no file)
        // AppUtils.runOnUiThread(new MultiArgRunnable(15, this, charSequence));
    }
}
