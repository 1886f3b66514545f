/*
 * Runs a Room query inside one database transaction and returns its first row as a
 * ChannelWithItems, or null when there are no rows. It first scans every row and collects the
 * channel ids into a map of empty lists. It then hands that map to the DAO's loadItemsForChannels
 * to fill in the items, and builds the channel from the first row. The cursor is closed and the
 * statement released whether or not the read succeeds.
 */
package app.talnolor;

import android.database.Cursor;

import androidx.collection.ArrayMap;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import de.talnolor.data.rss.RssChannel;
import de.talnolor.data.rss.RssItem;

import java.util.ArrayList;
import java.util.concurrent.Callable;

public final class ChannelWithItemsQuery implements Callable {
    public final RssDaoImpl dao;
    /**
     * call() releases this statement when it finishes.
     */
    public final RoomSQLiteQuery statement;

    public ChannelWithItemsQuery(RssDaoImpl dao, RoomSQLiteQuery roomSQLiteQuery) {
        this.dao = dao;
        this.statement = roomSQLiteQuery;
    }

    @Override
    public final Object call() {
        ChannelWithItems channelWithItems;
        RoomSQLiteQuery roomSQLiteQuery = this.statement;
        this.dao.__db.beginTransaction();
        try {
            Cursor query = DBUtil.query(this.dao.__db, roomSQLiteQuery, true, null);
            try {
                int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(query, "id");
                int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(query, "name");
                int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(query, "url");
                int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(query, "link");
                int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(query, "subscribable");
                int columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(query, "automaticDisplay");
                int columnIndexOrThrow7 = CursorUtil.getColumnIndexOrThrow(query, "description");
                int columnIndexOrThrow8 = CursorUtil.getColumnIndexOrThrow(query, "publishDate");
                int columnIndexOrThrow9 = CursorUtil.getColumnIndexOrThrow(query, "listPosition");
                int columnIndexOrThrow10 = CursorUtil.getColumnIndexOrThrow(query, "pushId");
                int columnIndexOrThrow11 = CursorUtil.getColumnIndexOrThrow(query, "autoSubscribed");
                int columnIndexOrThrow12 = CursorUtil.getColumnIndexOrThrow(query, "hasSubscribed");
                int columnIndexOrThrow13 = CursorUtil.getColumnIndexOrThrow(query, "image_url");
                int columnIndexOrThrow14 = CursorUtil.getColumnIndexOrThrow(query, "image_externalUrl");
                int columnIndexOrThrow15 = CursorUtil.getColumnIndexOrThrow(query, "image_data");
                // Keys are channel ids and values are item lists, filled later by
                // loadItemsForChannels.
                ArrayMap<String, ArrayList<RssItem>> arrayMap = new ArrayMap<>();
                while (query.moveToNext()) {
                    String string = query.getString(columnIndexOrThrow);
                    // Each distinct id gets one list, and a repeated id keeps the list it already
                    // has.
                    if (((ArrayList) arrayMap.get(string)) == null) {
                        arrayMap.put(string, new ArrayList());
                    }
                }
                // Returns the cursor to before the first row once the id scan has finished.
                query.moveToPosition(-1);
                // Fills the lists in place, so every id must be in the map before this call.
                this.dao.loadItemsForChannels(arrayMap);
                if (query.moveToFirst()) {
                    RssChannel rssChannel;
                    // A row whose fifteen columns are all null gives a null channel rather than a
                    // channel with empty fields.
                    if (query.isNull(columnIndexOrThrow) && query.isNull(columnIndexOrThrow2) && query.isNull(columnIndexOrThrow3) && query.isNull(columnIndexOrThrow4) && query.isNull(columnIndexOrThrow5) && query.isNull(columnIndexOrThrow6) && query.isNull(columnIndexOrThrow7) && query.isNull(columnIndexOrThrow8) && query.isNull(columnIndexOrThrow9) && query.isNull(columnIndexOrThrow10) && query.isNull(columnIndexOrThrow11) && query.isNull(columnIndexOrThrow12) && query.isNull(columnIndexOrThrow13) && query.isNull(columnIndexOrThrow14) && query.isNull(columnIndexOrThrow15)) {
                        rssChannel = null;
                    } else {
                        // Integer columns become booleans by testing != 0, so subscribable 1 gives
                        // true. A ChannelImage is built only when at least one of image_url,
                        // image_externalUrl and image_data is non-null. The image argument comes
                        // before pushId in the constructor order.
                        rssChannel = new RssChannel(query.isNull(columnIndexOrThrow) ? null : query.getString(columnIndexOrThrow), query.isNull(columnIndexOrThrow2) ? null : query.getString(columnIndexOrThrow2), query.isNull(columnIndexOrThrow3) ? null : query.getString(columnIndexOrThrow3), query.isNull(columnIndexOrThrow4) ? null : query.getString(columnIndexOrThrow4), query.getInt(columnIndexOrThrow5) != 0, query.getInt(columnIndexOrThrow6) != 0, query.isNull(columnIndexOrThrow7) ? null : query.getString(columnIndexOrThrow7), query.getLong(columnIndexOrThrow8), query.getInt(columnIndexOrThrow9), (query.isNull(columnIndexOrThrow13) && query.isNull(columnIndexOrThrow14) && query.isNull(columnIndexOrThrow15)) ? null : new ChannelImage(query.isNull(columnIndexOrThrow13) ? null : query.getString(columnIndexOrThrow13), query.isNull(columnIndexOrThrow14) ? null : query.getString(columnIndexOrThrow14), query.isNull(columnIndexOrThrow15) ? null : query.getBlob(columnIndexOrThrow15)), query.isNull(columnIndexOrThrow10) ? null : query.getString(columnIndexOrThrow10), query.getInt(columnIndexOrThrow11) != 0, query.getInt(columnIndexOrThrow12) != 0);
                    }
                    ArrayList arrayList = (ArrayList) arrayMap.get(query.getString(columnIndexOrThrow));
                    // A channel that has no list in the map gets a fresh empty list instead of
                    // null.
                    if (arrayList == null) {
                        arrayList = new ArrayList();
                    }
                    channelWithItems = new ChannelWithItems(rssChannel, arrayList);
                } else {
                    channelWithItems = null;
                }
                // The transaction is marked successful only once the result is built, so an
                // exception before this line makes endTransaction roll it back.
                this.dao.__db.setTransactionSuccessful();
                return channelWithItems;
            } finally {
                query.close();
                roomSQLiteQuery.release();
            }
        } finally {
            this.dao.__db.endTransaction();
        }
    }
}
