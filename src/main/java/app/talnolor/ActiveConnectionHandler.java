package app.talnolor;

import android.content.Context;

import de.talnolor.data.history.ActiveConnectionRepository;
import de.talnolor.data.history.ConnectionHistoryRepository;
import de.talnolor.data.history.History;

/**
 * Keeps the connection being navigated in the active connection storage.
 */
public final class ActiveConnectionHandler {

    public final Context context;
    public final ActiveConnectionRepository storage = History.getActiveConnectionRepository();

    public ActiveConnectionHandler(Context context) {
        this.context = context;
    }

    /**
     * Stores the connection as the active one, replacing any other.
     */
    public void save(Connection connection, ConnectionRequestParams request) {
        storage.put(new ConnectionHistoryRepository.ConnectionData(request, connection, new CalendarDate()));
    }

    /**
     * Purges the deleted active items.
     */
    public void reset() {
        storage.finallyRemoveDeletedItem();
    }
}
