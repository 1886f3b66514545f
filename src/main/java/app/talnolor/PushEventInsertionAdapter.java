/*
 * A Room insertion adapter that writes PushEvent rows into push_event and replaces any conflicting
 * row. bind fills the five placeholders in createQuery's column order. It writes SQL NULL for a
 * missing abo id, message or date, and stores each date as the timestamp that AboConverters gives.
 */
package app.talnolor;

import androidx.room.EntityInsertionAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

import de.talnolor.data.PushEvent;
import de.talnolor.data.push.PushDatabase;

public final class PushEventInsertionAdapter extends EntityInsertionAdapter<PushEvent> {
    @Override
    public final String createQuery() {
        // An id of 0 is written as NULL, so 0 means no id; any other id is written as it is.
        return "INSERT OR REPLACE INTO `push_event` (`aboId`,`received`,`message`,`id`,`timestamp`) VALUES (?,?,?,nullif(?, 0),?)";
    }

    public PushEventInsertionAdapter(PushDatabase pushDatabase) {
        super(pushDatabase);
    }

    @Override
    public void bind(SupportSQLiteStatement supportSQLiteStatement, PushEvent pushEvent) {
        PushEvent pushEvent2 = pushEvent;
        if (pushEvent2.getAboId() == null) {
            supportSQLiteStatement.bindNull(1);
        } else {
            supportSQLiteStatement.bindString(1, pushEvent2.getAboId());
        }
        Long valueOf = AboConverters.calendarDateToTimestamp(pushEvent2.getReceived());
        if (valueOf == null) {
            supportSQLiteStatement.bindNull(2);
        } else {
            supportSQLiteStatement.bindLong(2, valueOf.longValue());
        }
        if (pushEvent2.getMessage() == null) {
            supportSQLiteStatement.bindNull(3);
        } else {
            supportSQLiteStatement.bindString(3, pushEvent2.getMessage());
        }
        // The id is always bound as a number, and the query's nullif then turns 0 into NULL.
        supportSQLiteStatement.bindLong(4, (long) pushEvent2.getId());
        Long valueOf2 = AboConverters.calendarDateToTimestamp(pushEvent2.getTimestamp());
        if (valueOf2 == null) {
            supportSQLiteStatement.bindNull(5);
        } else {
            supportSQLiteStatement.bindLong(5, valueOf2.longValue());
        }
    }
}
