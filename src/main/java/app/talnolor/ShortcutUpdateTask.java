/*
 * Records one use of a shortcut candidate in the background: it finds or creates the candidate for
 * the key, raises its priority, stamps the usage time and payload, saves it through the DAO and
 * publishes it. A null key from the key provider makes the task do nothing.
 */
package app.talnolor;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.talnolor.shortcuts.ShortcutCandidate;
import de.talnolor.shortcuts.ShortcutType;

import java.util.Date;
import java.util.concurrent.TimeUnit;

public final class ShortcutUpdateTask extends ShortcutTask {

    /**
     * Uses closer together than this add less priority.
     */
    public static final long recentUsageWindow = TimeUnit.MINUTES.toMillis(15);
    public final KeyProvider keySource;

    @Nullable
    public final LabelProvider payloadProvider;

    @NonNull
    public final ShortcutType shortcutType;

    public ShortcutUpdateTask(Context context, ShortcutDao shortcutDao, @NonNull ShortcutType shortcutType, KeyProvider keyProvider, @Nullable LabelProvider labelProvider) {
        super(context, shortcutDao);
        this.shortcutType = shortcutType;
        this.keySource = keyProvider;
        this.payloadProvider = labelProvider;
    }

    @Override
    public final void updateShortcut(Void... voidArr) {
        String key = this.keySource.getKey();
        if (key != null) {
            ShortcutType shortcutType = this.shortcutType;
            ShortcutCandidate candidate = dao.findCandidate(shortcutType, key);
            if (candidate == null) {
                candidate = new ShortcutCandidate(shortcutType, key);
                // A new candidate starts at 0, so its first use brings it to 10.
                candidate.setPriority(0);
            }
            Date date = new Date();
            // A first use, or one more than 15 minutes after the last, adds 10; a use within 15
            // minutes adds 1. Priority 10 used again 5 minutes later becomes 11, and an hour after
            // that 21.
            candidate.setPriority(candidate.getPriority() + ((candidate.getLastUsage() == null || date.getTime() - candidate.getLastUsage().getTime() > recentUsageWindow) ? 10 : 1));
            candidate.setLastUsage(date);
            LabelProvider labelProvider = this.payloadProvider;
            // Without a label provider the payload is set to null.
            candidate.setPayload(labelProvider != null ? labelProvider.getLabel() : null);
            dao.saveCandidate(candidate);
            publishCandidate(candidate);
        }
    }

    @Override
    public final Object doInBackground(Object[] params) {
        // The array is only cast to Void[]; its contents are never read.
        updateShortcut((Void[]) params);
        return null;
    }
}
