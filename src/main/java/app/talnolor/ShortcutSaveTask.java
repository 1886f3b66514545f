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
    public final void saveShortcut(Void... params) {
        // Saves under the key read at run time, then publishes a null result.
        dao.setShortcut(this.shortcutType, this.key.getKey());
        publishResult(null);
    }

    /**
     * Runs on the background thread; the parameter array is passed on unchanged.
     */
    @Override
    public final Object doInBackground(Object[] params) {
        saveShortcut((Void[]) params);
        return null;
    }
}
