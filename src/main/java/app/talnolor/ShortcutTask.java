package app.talnolor;

import android.content.Context;
import android.os.AsyncTask;

import androidx.core.content.pm.ShortcutManagerCompat;

import de.talnolor.app.MainConfig;
import de.talnolor.shortcuts.ShortcutCandidate;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * Background work on the stored shortcut candidates ({@link ShortcutDao}).
 */
public abstract class ShortcutTask extends AsyncTask<Object, Void, Object> {

    protected final WeakReference<Context> contextRef;
    protected final ShortcutDao dao;

    protected ShortcutTask(Context context, ShortcutDao shortcutDao) {
        this.contextRef = new WeakReference<>(context != null ? context.getApplicationContext() : null);
        this.dao = shortcutDao;
    }

    /**
     * Runs the task without parameters; the tasks read their parameters as a {@code Void[]}, which this passes.
     */
    public final AsyncTask<Object, Void, Object> execute() {
        return execute((Object[]) new Void[0]);
    }

    /** Records the use; runs on the background thread. */
    public abstract void updateShortcut(Void... params);

    /**
     * Publishes the candidates (null: the stored ones) again as the app's dynamic shortcuts
     * ({@link ShortcutTaskBase#publishShortcuts}), while the app offers them.
     */
    protected void publishResult(List<ShortcutCandidate> candidates) {
        Context context = contextRef.get();
        if (context != null && MainConfig.instance.getBoolean("DYNAMIC_SHORTCUTS_ENABLED", false)) {
            new DynamicShortcutsTask(context, dao).publishShortcuts(candidates);
        }
    }

    /**
     * Reports the use of the candidate's shortcut to the system's shortcut manager, which ranks the
     * published shortcuts by it.
     */
    protected void publishCandidate(ShortcutCandidate candidate) {
        Context context = contextRef.get();
        if (context != null) {
            ShortcutManagerCompat.reportShortcutUsed(context, candidate.getSystemId());
        }
    }
}
