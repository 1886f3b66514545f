/*
 * Tracks server time as an anchor: the server millis plus the elapsed realtime when they arrived.
 * Both are kept in ServerTimeState and persisted in MobileShopPrefs. The current server time is
 * that anchor advanced by the elapsed time since, and the offset is the gap to the device clock.
 * When an update shifts the offset by ten minutes or more, listeners are notified on the main
 * thread. restoreServerTime reloads the anchor after a restart. The class also reads sync markers
 * and, in applyLanguageChange, clears cached data or logs out when the language or backend
 * instance changes.
 */
package de.rendavia.mticket.common;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import de.rendavia.mticket.backend.BackendRegistry;
import de.rendavia.mticket.database.DatabaseProvider;
import de.rendavia.mticket.peer.product.ProductTable;
import de.rendavia.mticket.peer.ticket.TicketTable;
import de.rendavia.mticket.session.SessionManager;
import de.rendavia.mticket.sharedprefs.MobileShopPrefKey;
import de.rendavia.mticket.sharedprefs.MobileShopPrefs;

import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.CopyOnWriteArraySet;

public class ServerTimeManager {
    public static final int NO_VALUE = 0;

    private static CopyOnWriteArraySet<ServerTimeListener> listeners = new CopyOnWriteArraySet<>();
    private static ServerTimeState serverTimeState = new ServerTimeState(0, 0);

    /**
     * elapsedSystemTime must come from SystemClock.elapsedRealtime() at the moment the server time
     * arrived. For example, server 1,000,000 received at elapsed 5,000 reads as 1,003,000 at
     * elapsed 8,000.
     */
    public static void updateServerTime(Context context, long timeReceivedFromServer, long elapsedSystemTime) {
        LogCat.v("ServiceUtils",
                "updateServerTime " +
                        "timeReceivedFromServer=" + timeReceivedFromServer + " " +
                        "elapsedSystemTime=" + elapsedSystemTime
        );

        // The old offset is taken before the state changes, so diff measures only this update's
        // jump.
        final long oldRealTimeOffset = getRealTimeOffset();
        serverTimeState.setServerTime(timeReceivedFromServer);
        serverTimeState.setElapsedSystemTime(elapsedSystemTime);

        MobileShopPrefs.saveEncryptedString(context, MobileShopPrefKey.SERVER_TIME, String.valueOf(serverTimeState.getServerTime()));
        MobileShopPrefs.saveEncryptedString(context, MobileShopPrefKey.SERVER_TIME_ELAPSED_SYSTEM, String.valueOf(serverTimeState.getElapsedSystemTime()));

        final long newRealTimeOffset = getRealTimeOffset();
        long diff = Math.abs(newRealTimeOffset - oldRealTimeOffset);
        LogCat.v("ServiceUtils",
                "updateServerTime " +
                        "oldRealTimeOffset=" + oldRealTimeOffset + " " +
                        "newRealTimeOffset=" + newRealTimeOffset + " " +
                        "diff=" + diff
        );
        // notify only when the offset moved by ten minutes or more
        if (diff >= 600000L) {
            // Posting to the main looper runs the listeners on the main thread whatever thread
            // called the update.
            new Handler(Looper.getMainLooper()).post(() -> notifyListeners(newRealTimeOffset));
        }
    }

    /**
     * Positive when the server is ahead; e.g. a server 30 s ahead of the device gives 30000.
     */
    public static long getRealTimeOffset() {
        return getServerTimeMillis() - System.currentTimeMillis();
    }

    /**
     * The copy-on-write set ignores duplicates (add then returns false). notifyListeners iterates
     * a snapshot, so adding or removing a listener during a callback does not throw.
     */
    public static boolean addListener(ServerTimeListener listener) {
        return listeners.add(listener);
    }

    public static boolean removeListener(ServerTimeListener listener) {
        return listeners.remove(listener);
    }

    /**
     * -1 means no sync has been stored, which hasNeverSynced relies on.
     */
    public static long getLastTicketSync(Context context) {
        return MobileShopPrefs.getLong(context, MobileShopPrefKey.LAST_TICKET_SYNC, -1L);
    }

    private static void notifyListeners(long millis) {
        for (ServerTimeListener listener : listeners) {
            listener.onServerTimeChanged(millis);
        }
    }

    /**
     * NO_VALUE (0) means no server time is known, so the device clock is used. Otherwise the
     * elapsed realtime since the anchor is added, and that count does not follow changes the user
     * makes to the wall clock.
     */
    public static long getServerTimeMillis() {
        if (serverTimeState.getServerTime() == NO_VALUE) {
            return System.currentTimeMillis();
        }
        return serverTimeState.getServerTime() + (SystemClock.elapsedRealtime() - serverTimeState.getElapsedSystemTime());
    }

    /**
     * The calendar uses the active backend's time zone, not the device's.
     */
    public static Calendar getServerCalendar() {
        Calendar calendar = Calendar.getInstance(BackendRegistry.getActiveBackend().getTimeZone());
        calendar.setTimeInMillis(getServerTimeMillis());
        return calendar;
    }

    public static Date getServerDate() {
        return new Date(getServerTimeMillis());
    }

    public static long getLastManifestSync(Context context) {
        return MobileShopPrefs.getLong(context, MobileShopPrefKey.LAST_MANIFEST_SYNC, -1L);
    }

    public static String getAnonymousType(Context context) {
        return MobileShopPrefs.getDecryptedString(context, MobileShopPrefKey.ANONYMOUS_TYPE, "none");
    }

    /**
     * Until this or updateServerTime runs, the static state starts at 0, so getServerTimeMillis
     * returns device time.
     */
    public static void restoreServerTime(Context context) {
        serverTimeState.setElapsedSystemTime(MobileShopPrefs.getLong(context, MobileShopPrefKey.SERVER_TIME_ELAPSED_SYSTEM, (long) NO_VALUE));
        // The default is NO_VALUE. So after a restore with no stored value, device time is used.
        serverTimeState.setServerTime(MobileShopPrefs.getLong(context, MobileShopPrefKey.SERVER_TIME, (long) NO_VALUE));
    }

    public static boolean hasNeverSynced(Context context) {
        return getLastTicketSync(context) < 0;
    }

    /**
     * Language change, backend instance change and the session state decide which cached data is
     * dropped. Logout wins over clearing tickets; products and the manifest sync marker are
     * cleared for either a language or an instance change.
     */
    public static void applyLanguageChange(Context context, String customerLanguage) {
        boolean isAuthenticatedWithoutCredentials = SessionManager.isAuthenticated(context) && !SessionManager.hasCredentials(context);
        String customerLocale = MobileShopPrefs.getDecryptedString(context, MobileShopPrefKey.CUSTOMER_LANGUAGE, "");
        boolean localeChanged = false;
        if (!customerLocale.equals(customerLanguage)) {
            MobileShopPrefs.saveEncryptedString(context, MobileShopPrefKey.CUSTOMER_LANGUAGE, customerLanguage);

            // This version is read before the new one is stored below, so it is the value left by
            // the previous run.
            String tickeosVersion = MobileShopPrefs.getDecryptedString(context, MobileShopPrefKey.TICKEOS_VERSION, null);
            if (tickeosVersion != null) {
                // compare the stored version with 3.7
                String[] split = tickeosVersion.split("\\.");
                String[] split2 = "3.7".split("\\.");
                int i3 = 0;
                while (i3 < split.length && i3 < split2.length) {
                    if (!split[i3].equals(split2[i3])) {
                        break;
                    }
                    i3++;
                }
                // The result is true when the stored version is 3.7 or later. "2021.01" differs at
                // part 0 and 2021 > 3, giving 1. "3.6" gives -1 at part 1. "3.7" runs out equal
                // and gives 0. "3.7.1" has more parts and gives 1. A non-numeric part throws
                // NumberFormatException.
                localeChanged = (i3 < split.length && i3 < split2.length ? Integer.signum(Integer.valueOf(split[i3]).compareTo(Integer.valueOf(split2[i3]))) : Integer.signum(split.length - split2.length)) >= 0;
            }
            if (!localeChanged) {
                // Otherwise the change counts when the new language is "de" and the stored one is
                // not "Deutsch", ignoring case.
                localeChanged = ("de".equalsIgnoreCase(customerLanguage) && !"Deutsch".equalsIgnoreCase(customerLocale));
            }
        }

        String tickeosInstance = BackendRegistry.getActiveBackend().getInstance();
        // On first use the stored instance defaults to "", so it differs from the active one and
        // counts as a change.
        boolean instanceChanged = !MobileShopPrefs.getDecryptedString(context, MobileShopPrefKey.TICKEOS_INSTANCE, "").equals(tickeosInstance);
        if (instanceChanged) {
            MobileShopPrefs.saveEncryptedString(context, MobileShopPrefKey.TICKEOS_INSTANCE, tickeosInstance);
        }

        String savedVersion = MobileShopPrefs.getDecryptedString(context, MobileShopPrefKey.TICKEOS_VERSION, null);
        if (savedVersion == null || !savedVersion.equals("2021.01")) {
            MobileShopPrefs.saveEncryptedString(context, MobileShopPrefKey.TICKEOS_VERSION, "2021.01");
        }

        // An authenticated session without stored credentials is logged out on every call, whether
        // or not anything changed.
        if (isAuthenticatedWithoutCredentials || instanceChanged) {
            SessionManager.logout(context);
        } else if (localeChanged) {
            TicketTable ticketTable = new TicketTable(DatabaseProvider.getInstance(context));
            ticketTable.clear();
            // Removing the marker makes getLastTicketSync return -1, so hasNeverSynced reports
            // true until tickets are synced again.
            MobileShopPrefs.removeValue(context, MobileShopPrefKey.LAST_TICKET_SYNC);
        }
        if (localeChanged || instanceChanged) {
            ProductTable productTable = new ProductTable(DatabaseProvider.getInstance(context));
            productTable.clear();
            MobileShopPrefs.removeValue(context, MobileShopPrefKey.LAST_MANIFEST_SYNC);
        }
    }
}
