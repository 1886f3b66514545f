package app.talnolor;

import android.content.Context;

import de.talnolor.shortcuts.ShortcutType;

public final class ShortcutSaveTask extends ShortcutTask {
    public final ShortcutType shortcutType;
    public final KeyProvider key;

    public ShortcutSaveTask(Context context, ShortcutDao shortcutDao, ShortcutType shortcutType, ForwardingCallback2 key) {
        super(context, shortcutDao);
        this.shortcutType = shortcutType;
        this.key = key;
    }

    @Override
    public final void updateShortcut(Void... params) {
        // Removes the candidate of the key read at run time, then publishes the stored ones again.
        dao.deleteCandidate(this.shortcutType, this.key.getKey());
        publishResult(null);
    }

    /**
     * Runs on the background thread; the parameter array is passed on unchanged.
     */
    @Override
    public final Object doInBackground(Object[] params) {
        updateShortcut((Void[]) params);
        return null;
    }
}
