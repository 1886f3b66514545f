package de.rendavia.mticket.services.sync;

import android.content.Intent;
import android.os.SystemClock;

import de.rendavia.mticket.exception.ErrorMessageException;
import de.rendavia.mticket.exception.HttpStatusException;
import de.rendavia.mticket.exception.SimpleException;
import de.rendavia.mticket.services.BaseHttpService;
import de.rendavia.mticket.sharedprefs.MobileShopPrefKey;
import de.rendavia.mticket.sharedprefs.MobileShopPrefs;

import java.io.IOException;

/**
 * Base of the background syncs (tickets, manifest): holds the running request so a stop can cancel
 * it, and when a run completes stores its time (uptime, as the screens and TicketSyncService read it)
 * under the sync's preference key, which ServerTimeManager reads back as the last sync.
 *
 * @param <R> the request the sync runs
 */
public abstract class SyncService<R> extends BaseHttpService {

    private final MobileShopPrefKey lastSyncKey;

    /** The request of the current run; set by the subclass while it runs. */
    public R mSyncRequest;

    private volatile boolean stopped;

    public SyncService(MobileShopPrefKey lastSyncKey) {
        this.lastSyncKey = lastSyncKey;
    }

    /** Whether the sync was asked to stop while it ran; a stopped run keeps no result. */
    public boolean isStopped() {
        return stopped;
    }

    @Override
    public boolean stopService(Intent name) {
        stopped = true;
        return super.stopService(name);
    }

    /**
     * Ends a run: a completed run is remembered as the last sync, a stopped one is not, and the
     * next run starts unstopped.
     */
    @Override
    public void handleIntent(Intent intent) throws ErrorMessageException, HttpStatusException, SimpleException, IOException {
        if (!stopped) {
            MobileShopPrefs.saveEncryptedString(getApplicationContext(), lastSyncKey,
                    String.valueOf(SystemClock.uptimeMillis()));
        }
        stopped = false;
    }
}
