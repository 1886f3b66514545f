package app.talnolor;

import android.content.Context;

import java.util.List;

import de.talnolor.data.callbacks.LoadDataCallback;

/**
 * Runs on the sections collected for a navigation and reports to the callback when they are ready.
 */
public final class SectionTask implements Runnable {

    public final Context context;
    public final List<ConnectionSection> sections;
    public final LoadDataCallback callback;

    public SectionTask(Context context, List<ConnectionSection> sections, LoadDataCallback callback) {
        this.context = context;
        this.sections = sections;
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.onLoadingComplete();
    }
}
