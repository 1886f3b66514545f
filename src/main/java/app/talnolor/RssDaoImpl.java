/*
 * Stores and reads RSS channels, their items and their events in a Room database through
 * hand-written SQL. Inserts and deletes of whole entities go through entity adapters. Most
 * single-column updates use shared statements: update() runs them in a transaction and then
 * releases them. Suspending methods hand the same work to CoroutinesRoom.execute, and the Flow and
 * LiveData methods re-run their query whenever one of the named tables changes. Every read decodes
 * rows with readChannel, readItem and image, which look columns up by name, so a query may carry
 * extra columns.
 */
package app.talnolor;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.collection.ArrayMap;
import androidx.lifecycle.LiveData;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteProgram;
import androidx.sqlite.db.SupportSQLiteStatement;

import de.talnolor.data.rss.RssChannel;
import de.talnolor.data.rss.RssDatabase;
import de.talnolor.data.rss.RssEvent;
import de.talnolor.data.rss.RssItem;
import de.talnolor.utils.StreamUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;

/**
 * Implementation of {@link RssDao}, written by hand as Room's annotation processor would write it
 * (the build runs none). Every value reaches the SQL as a bound parameter.
 */
public final class RssDaoImpl implements RssDao {
    /** The database; {@link #database} is the same object under the name other callables use. */
    public final RoomDatabase __db;
    /**
     * Holds the same RoomDatabase passed to the constructor as __db; both fields are assigned the
     * one constructor argument.
     */
    public final RoomDatabase database;

    /**
     * Insertion adapter for items; insertItem calls it inside its own transaction.
     */
    public final RssItemInsertionAdapter itemInserter;
    public final EntityInsertionAdapter<RssChannel> channelInserter;
    public final EntityInsertionAdapter<RssEvent> eventInserter;
    public final EntityDeletionOrUpdateAdapter<RssItem> itemDeleter;
    public final ChannelImageUpdateAdapter channelImageUpdater;
    public final ClearPushIdStatement pushIdClearer;
    public final UpdateChannelPushIdStatement pushIdUpdater;
    /** Sets the visit date (1) of the events of a channel (2). */
    public final SharedSQLiteStatement channelDeleter;
    /** Deletes the events of a channel (1). */
    public final SharedSQLiteStatement eventVisitUpdater;
    /** Marks every item of a channel (1) read. */
    public final SharedSQLiteStatement eventUpdater;
    /**
     * Each of the next three statements is built by statement() in the constructor, where its SQL
     * is shown.
     */
    public final SharedSQLiteStatement itemImageUpdater;
    public final SharedSQLiteStatement readDateUpdater;
    public final SharedSQLiteStatement eventClearer;

    public RssDaoImpl(@NonNull RssDatabase db) {
        this.__db = db;
        this.database = db;
        // Adapters and shared statements compile their SQL lazily on first use, so building them
        // all here runs no query.
        this.itemInserter = new RssItemInsertionAdapter(db);
        this.channelInserter = new EntityInsertionAdapter<RssChannel>(db) {
            @Override
            protected String createQuery() {
                // INSERT OR REPLACE means a conflicting row is replaced rather than failing; the
                // fifteen placeholders match the fifteen bind indexes below.
                return "INSERT OR REPLACE INTO `channel` (`id`,`name`,`url`,`link`,`subscribable`,`automaticDisplay`,`description`,`publishDate`,`listPosition`,`pushId`,`autoSubscribed`,`hasSubscribed`,`image_url`,`image_externalUrl`,`image_data`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            protected void bind(@NonNull SupportSQLiteStatement stmt, RssChannel channel) {
                stmt.bindString(1, channel.getId());
                bindText(stmt, 2, channel.getName());
                bindText(stmt, 3, channel.getUrl());
                bindText(stmt, 4, channel.getLink());
                // Booleans are stored as 1 or 0 and read back by readChannel as "not zero".
                stmt.bindLong(5, channel.getSubscribable() ? 1 : 0);
                stmt.bindLong(6, channel.getAutomaticDisplay() ? 1 : 0);
                bindText(stmt, 7, channel.getDescription());
                stmt.bindLong(8, channel.getPublishDate());
                stmt.bindLong(9, channel.getListPosition());
                stmt.bindString(10, channel.getPushId());
                stmt.bindLong(11, channel.getAutoSubscribed() ? 1 : 0);
                stmt.bindLong(12, channel.getHasSubscribed() ? 1 : 0);
                // The channel icon is spread over three columns. A null icon writes NULL into all
                // three, which image() turns back into a null icon on read.
                ChannelImage image = channel.getIcon();
                bindText(stmt, 13, image == null ? null : image.url);
                bindText(stmt, 14, image == null ? null : image.externalUrl);
                if (image == null || image.data == null) {
                    stmt.bindNull(15);
                } else {
                    stmt.bindBlob(15, image.data);
                }
            }
        };
        this.eventInserter = new EntityInsertionAdapter<RssEvent>(db) {
            @Override
            protected String createQuery() {
                // The visit date is stored as epoch milliseconds, or NULL when the event has no
                // visit date.
                return "INSERT OR REPLACE INTO `event` (`id`,`channelId`,`visitDate`) VALUES (?,?,?)";
            }

            @Override
            protected void bind(@NonNull SupportSQLiteStatement stmt, RssEvent event) {
                stmt.bindString(1, event.getId());
                stmt.bindString(2, event.getChannelId());
                // A null visit date becomes SQL NULL, the state that hasUnvisitedEvents looks for.
                if (event.getVisitDate() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindLong(3, event.getVisitDate().getTimeInMillis());
                }
            }
        };
        this.itemDeleter = new EntityDeletionOrUpdateAdapter<RssItem>(db) {
            @Override
            protected String createQuery() {
                // Rows are matched by id alone, so only getId() of each item is bound.
                return "DELETE FROM `item` WHERE `id` = ?";
            }

            @Override
            protected void bind(@NonNull SupportSQLiteStatement stmt, RssItem item) {
                stmt.bindString(1, item.getId());
            }
        };
        // Binds the image bytes as parameter 1 and the channel id as parameter 2 (see
        // updateChannelImage).
        this.channelImageUpdater = new ChannelImageUpdateAdapter(db);
        this.pushIdClearer = new ClearPushIdStatement(db);
        this.pushIdUpdater = new UpdateChannelPushIdStatement(db);
        // Binds a visit date as parameter 1 and a channel id as parameter 2.
        this.channelDeleter = statement(db, "UPDATE event SET visitDate = ? WHERE channelId = ?");
        // Binds the channel id as its only parameter.
        this.eventVisitUpdater = statement(db, "DELETE FROM event WHERE channelId = ?");
        // Copies each item's publishDate into its readDate. That makes the condition "readDate IS
        // NULL OR readDate < publishDate" false, so those items stop counting as unread.
        this.eventUpdater = statement(db, "UPDATE item SET readDate = publishDate WHERE channelId = ?");
        this.itemImageUpdater = statement(db, "UPDATE item SET image_data = ? WHERE id = ?");
        this.readDateUpdater = statement(db, "UPDATE item SET readDate = ? WHERE id = ?");
        // Has no parameters and empties the whole event table.
        this.eventClearer = statement(db, "DELETE FROM event");
    }

    /**
     * Wraps fixed SQL in a SharedSQLiteStatement, which keeps one compiled statement for reuse
     * between each acquire() and release().
     */
    private static SharedSQLiteStatement statement(RoomDatabase db, final String sql) {
        return new SharedSQLiteStatement(db) {
            @Override
            protected String createQuery() {
                return sql;
            }
        };
    }

    /**
     * Maps a Java null to SQL NULL, because bindString is given only non-null values here.
     */
    static void bindText(SupportSQLiteProgram stmt, int index, String value) {
        if (value == null) {
            stmt.bindNull(index);
        } else {
            stmt.bindString(index, value);
        }
    }

    /** Runs an update statement in a transaction and gives the statement back. */
    private void update(SharedSQLiteStatement statement, SupportSQLiteStatement stmt) {
        // Because endTransaction sits in finally, a throwing update leaves the transaction
        // unmarked and rolls it back. Releasing in finally also returns the shared statement on
        // failure, so the next acquire() can reuse it.
        __db.beginTransaction();
        try {
            stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            statement.release(stmt);
        }
    }

    @Override
    public Object deleteAllEvents(Continuation<? super Unit> continuation) {
        // Passing true runs the callable inside a transaction; update() then opens a nested one
        // around the same statement.
        return CoroutinesRoom.execute(__db, true, () -> {
            update(eventClearer, eventClearer.acquire());
            return Unit.INSTANCE;
        }, continuation);
    }

    @Override
    public void insertItem(RssItem... item) {
        // Inserting every item in one transaction means they are all stored or, if one insert
        // throws, none are.
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            itemInserter.insert(item);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public Object updateVisitDate(String channelId, long readDate, Continuation<? super Unit> continuation) {
        // Hands the read date and the channel id to a callable that CoroutinesRoom runs in a
        // transaction.
        return CoroutinesRoom.execute(__db, true, new DeleteByIdCallable(this, readDate, channelId), continuation);
    }

    @Override
    public Object markItemsRead(String channelId, Continuation<? super Unit> continuation) {
        // Hands the channel id to a callable that CoroutinesRoom runs in a transaction.
        return CoroutinesRoom.execute(__db, true, new DeleteLocationTask(this, channelId), continuation);
    }

    @Override
    public void updateItemImage(String itemId, byte[] imageData) {
        __db.assertNotSuspendingTransaction();
        // The blob goes to parameter 1 and the id to parameter 2. This follows the "SET image_data
        // = ? WHERE id = ?" order of itemImageUpdater.
        SupportSQLiteStatement stmt = itemImageUpdater.acquire();
        // A null array clears the stored image instead of being bound as a blob.
        if (imageData == null) {
            stmt.bindNull(1);
        } else {
            stmt.bindBlob(1, imageData);
        }
        bindText(stmt, 2, itemId);
        update(itemImageUpdater, stmt);
    }

    @Override
    public void updateChannelImage(String channelId, byte[] imageData) {
        __db.assertNotSuspendingTransaction();
        SupportSQLiteStatement stmt = channelImageUpdater.acquire();
        if (imageData == null) {
            stmt.bindNull(1);
        } else {
            stmt.bindBlob(1, imageData);
        }
        bindText(stmt, 2, channelId);
        update(channelImageUpdater, stmt);
    }

    /**
     * Reads the first column of the first row as a boolean. An empty result gives false, and so
     * does a 0; an EXISTS query returns 1, for example, and gives true. The query is released in
     * finally, so callers must not reuse it afterwards.
     */
    private boolean queryBoolean(RoomSQLiteQuery query) {
        __db.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(__db, query, false, null);
        try {
            return cursor.moveToFirst() && cursor.getInt(0) != 0;
        } finally {
            cursor.close();
            query.release();
        }
    }

    @Override
    public boolean hasUnvisitedEvents() {
        // EXISTS yields 1 when at least one event has never been visited, otherwise 0.
        return queryBoolean(RoomSQLiteQuery.acquire("SELECT EXISTS(SELECT * FROM event WHERE visitDate IS NULL LIMIT 1)", 0));
    }

    @Override
    public boolean hasPushChannels() {
        // Counts an empty-string pushId as having no push id, just like NULL.
        return queryBoolean(RoomSQLiteQuery.acquire("SELECT EXISTS (SELECT * FROM channel WHERE pushId IS NOT NULL AND LENGTH(pushId) > 0 LIMIT 1)", 0));
    }

    @Override
    public CalendarDate getVisitDate(String eventId) {
        // Returns null both when no event has the id and when its visitDate is NULL. A stored
        // value of 1000, for example, becomes new CalendarDate(1000).
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT visitDate FROM event WHERE id = ? LIMIT 1", 1);
        bindText(query, 1, eventId);
        __db.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(__db, query, false, null);
        try {
            return cursor.moveToFirst() && !cursor.isNull(0) ? new CalendarDate(cursor.getLong(0)) : null;
        } finally {
            cursor.close();
            query.release();
        }
    }

    @Override
    public ArrayList getAllChannels() {
        // call() runs synchronously on the caller's thread; channels come back in listPosition
        // order.
        return (ArrayList) new RssChannelQuery(this, RoomSQLiteQuery.acquire("SELECT * FROM channel ORDER BY listPosition", 0)).call();
    }

    @Override
    public Flow<ChannelWithItems> getChannelById(String channelId) {
        // ChannelWithItemsQuery releases its query after a run, so each run of the flow gets its own.
        return CoroutinesRoom.createFlow(__db, true, new String[]{"item", "channel"}, () -> {
            RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM channel WHERE id = ? LIMIT 1", 1);
            bindText(query, 1, channelId);
            return (ChannelWithItems) new ChannelWithItemsQuery(this, query).call();
        });
    }

    @Override
    public Object getChannel(String channelId, Continuation<? super ChannelWithItems> continuation) {
        // The query is acquired and bound once, and ChannelWithItemsQuery releases it after its
        // single run.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM channel WHERE id = ? LIMIT 1", 1);
        bindText(query, 1, channelId);
        return CoroutinesRoom.execute(__db, true, DBUtil.createCancellationSignal(),
                (Callable<ChannelWithItems>) new ChannelWithItemsQuery(this, query), continuation);
    }

    @Override
    public Object hasPushId(String pushId, Continuation<? super Boolean> continuation) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT EXISTS(SELECT * FROM channel WHERE pushId = ? LIMIT 1)", 1);
        bindText(query, 1, pushId);
        // Runs without a transaction (false); queryBoolean closes the cursor and releases the
        // query.
        return CoroutinesRoom.execute(__db, false, DBUtil.createCancellationSignal(), () -> queryBoolean(query), continuation);
    }

    @Override
    public String getChannelIdByPushId(String pushId) {
        // Returns null when no channel has that push id. When several share it, LIMIT 1 returns
        // just one of them.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT id FROM channel WHERE pushId = ? LIMIT 1", 1);
        bindText(query, 1, pushId);
        __db.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(__db, query, false, null);
        try {
            return cursor.moveToFirst() && !cursor.isNull(0) ? cursor.getString(0) : null;
        } finally {
            cursor.close();
            query.release();
        }
    }

    @Override
    public void deleteItem(RssItem... item) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // handleMultiple binds and runs the delete once per item, all inside this one
            // transaction.
            itemDeleter.handleMultiple(item);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    /** Deletes from table by the column, keeping the rows whose column value is in keep. */
    private void deleteNotIn(String sqlStart, List<?> keep) {
        __db.assertNotSuspendingTransaction();
        StringBuilder sql = StringUtil.newStringBuilder();
        sql.append(sqlStart);
        // An empty list yields "NOT IN ()". SQLite accepts that and treats it as true for every
        // row, so each row of the table is deleted.
        StringUtil.appendPlaceholders(sql, keep.size());
        sql.append(")");
        // The statement is compiled for each call, because its number of placeholders varies; it
        // is passed to StreamUtils.closeStream after the transaction ends.
        SupportSQLiteStatement stmt = __db.compileStatement(sql.toString());
        int index = 1;
        for (Object value : keep) {
            // Values are bound through toString(), so non-String ids are compared as text.
            bindText(stmt, index++, value == null ? null : value.toString());
        }
        __db.beginTransaction();
        try {
            stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            StreamUtils.closeStream(stmt);
        }
    }

    @Override
    public void deleteItemsNotIn(ArrayList channelIdToKeep) {
        // Removes items whose channel id is not in the list, keeping the items of the listed
        // channels.
        deleteNotIn("DELETE FROM item WHERE channelId NOT IN (", channelIdToKeep);
    }

    @Override
    public Object deleteEventsForChannel(String channelId, Continuation<? super Unit> continuation) {
        // Hands the channel id to a callable that CoroutinesRoom runs in a transaction.
        return CoroutinesRoom.execute(__db, true, new DeleteByKeyCallable(this, channelId), continuation);
    }

    @Override
    public void deleteChannelsNotIn(ArrayList idsToKeep) {
        // Removes every channel whose id is missing from idsToKeep.
        deleteNotIn("DELETE FROM channel WHERE id NOT IN (", idsToKeep);
    }

    @Override
    public Object updateReadDate(String itemId, long readDate, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(__db, true, () -> {
            SupportSQLiteStatement stmt = readDateUpdater.acquire();
            // Setting readDate to a value at or after the item's publishDate makes
            // getAutomaticDisplayItem and the unread counts treat the item as read.
            stmt.bindLong(1, readDate);
            bindText(stmt, 2, itemId);
            update(readDateUpdater, stmt);
            return Unit.INSTANCE;
        }, continuation);
    }

    @Override
    public Object updatePushId(String pushId, String channelId, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(__db, true, () -> {
            SupportSQLiteStatement stmt = pushIdUpdater.acquire();
            // A null pushId is bound as NULL; hasPushChannels and PUSH_CHANNELS treat that as
            // having no push id.
            bindText(stmt, 1, pushId);
            bindText(stmt, 2, channelId);
            update(pushIdUpdater, stmt);
            return Unit.INSTANCE;
        }, continuation);
    }

    /**
     * Selects channels whose pushId is non-null and non-empty. It is shared by
     * getPushChannelsSuspend, getPushChannels and getPushChannelsLive.
     */
    private static final String PUSH_CHANNELS = "SELECT * FROM channel WHERE pushId IS NOT NULL AND LENGTH(pushId) > 0";

    @Override
    public Object getPushChannelsSuspend(Continuation<? super List<ChannelWithItems>> continuation) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire(PUSH_CHANNELS, 0);
        // The query is acquired before execute and read inside its transaction by
        // channelsWithItems.
        return CoroutinesRoom.execute(__db, true, DBUtil.createCancellationSignal(), () -> channelsWithItems(query), continuation);
    }

    @Override
    public Object clearPushIds(Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(__db, true, () -> {
            // The shared statement needs no bound values; update() runs it in a transaction and
            // releases it.
            update(pushIdClearer, pushIdClearer.acquire());
            return Unit.INSTANCE;
        }, continuation);
    }

    @Override
    public LiveData<RssItem> getAutomaticDisplayItem() {
        // An item counts as unread when readDate is NULL or older than publishDate. For example,
        // publishDate 200 with readDate 100 is unread, and readDate 200 is read. Only channels
        // with automaticDisplay = 1 take part.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT item.* FROM item INNER JOIN channel ON channel.id = item.channelId WHERE automaticDisplay = 1 AND (item.readDate IS NULL OR item.readDate < item.publishDate) LIMIT 1", 0);
        // The LiveData re-runs the query when item or channel changes and yields null when no row
        // matches.
        return __db.getInvalidationTracker().createLiveData(new String[]{"item", "channel"}, false, () -> {
            Cursor cursor = DBUtil.query(__db, query, false, null);
            try {
                return cursor.moveToFirst() ? readItem(cursor) : null;
            } finally {
                cursor.close();
            }
        });
    }

    @Override
    public Flow<List<RssChannelWithEvents>> getPushChannels() {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire(PUSH_CHANNELS, 0);
        // The event table is observed too, because each channel's events are loaded in the same
        // run. Any change to event, item or channel re-emits the whole list.
        return CoroutinesRoom.createFlow(__db, true, new String[]{"event", "item", "channel"}, () -> {
            List<ChannelWithItems> channels = channelsWithItems(query);
            ArrayList<RssChannelWithEvents> result = new ArrayList<>(channels.size());
            for (ChannelWithItems channel : channels) {
                // Issues one event query for each push channel.
                result.add(new RssChannelWithEvents(channel, loadEvents(channel.getChannel().getId())));
            }
            return result;
        });
    }

    @Override
    public Flow<List<RssChannelWithUnreadCount>> getAllChannelsWithCount() {
        // The correlated subquery counts each channel's unread items with the same rule as
        // getAutomaticDisplayItem; the count arrives as the extra column unreadItemsCount.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT *, (SELECT count(id) FROM item WHERE item.channelId = channel.id AND (item.readDate IS NULL OR item.readDate < item.publishDate)) as unreadItemsCount FROM channel ORDER BY listPosition", 0);
        return CoroutinesRoom.createFlow(__db, true, new String[]{"item", "channel"}, () -> {
            Cursor cursor = DBUtil.query(__db, query, false, null);
            try {
                int countIndex = CursorUtil.getColumnIndexOrThrow(cursor, "unreadItemsCount");
                ArrayList<RssChannelWithUnreadCount> result = new ArrayList<>(cursor.getCount());
                while (cursor.moveToNext()) {
                    // readChannel finds its columns by name, so the extra count column does not
                    // disturb it.
                    result.add(new RssChannelWithUnreadCount(readChannel(cursor), cursor.getInt(countIndex)));
                }
                return result;
            } finally {
                cursor.close();
            }
        });
    }

    @Override
    public LiveData<List<ChannelWithItems>> getPushChannelsLive() {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire(PUSH_CHANNELS, 0);
        // true makes each run read the channels and their items within one transaction.
        return __db.getInvalidationTracker().createLiveData(new String[]{"item", "channel"}, true, () -> channelsWithItems(query));
    }

    @Override
    public long insertChannel(RssChannel channel) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // Returns the SQLite rowid of the inserted or replacing row; the transaction commits
            // only after the insert returns.
            long rowId = channelInserter.insertAndReturnId(channel);
            __db.setTransactionSuccessful();
            return rowId;
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public Object insertEvents(RssEvent[] events, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(__db, true, () -> {
            // Nests inside the transaction that CoroutinesRoom already opened because of the true
            // argument. All events are stored together, or none are if one insert throws.
            __db.beginTransaction();
            try {
                eventInserter.insert(events);
                __db.setTransactionSuccessful();
                return Unit.INSTANCE;
            } finally {
                __db.endTransaction();
            }
        }, continuation);
    }

    /** Reads the channels of a query, each with its items, in one transaction. */
    private List<ChannelWithItems> channelsWithItems(RoomSQLiteQuery query) {
        // The channel read and the item read share this transaction, so both see the same state of
        // the database.
        __db.beginTransaction();
        try {
            Cursor cursor = DBUtil.query(__db, query, true, null);
            try {
                ArrayList<RssChannel> channels = new ArrayList<>(cursor.getCount());
                ArrayMap<String, ArrayList<RssItem>> items = new ArrayMap<>();
                while (cursor.moveToNext()) {
                    RssChannel channel = readChannel(cursor);
                    channels.add(channel);
                    // Each channel starts with an empty list, so a channel with no items gets an
                    // empty list rather than null.
                    items.put(channel.getId(), new ArrayList<>());
                }
                // Fills every list from a single IN query instead of running one query per
                // channel.
                loadItemsForChannels(items);
                ArrayList<ChannelWithItems> result = new ArrayList<>(channels.size());
                for (RssChannel channel : channels) {
                    // The result keeps the row order of the channel query.
                    result.add(new ChannelWithItems(channel, items.get(channel.getId())));
                }
                __db.setTransactionSuccessful();
                return result;
            } finally {
                cursor.close();
            }
        } finally {
            __db.endTransaction();
        }
    }

    /** Fills the lists of the map with the items of the channels that are its keys. */
    public void loadItemsForChannels(ArrayMap<String, ArrayList<RssItem>> map) {
        // Returns early on an empty map, which skips building "IN ()" and running a query that
        // could match nothing.
        if (map.isEmpty()) {
            return;
        }
        StringBuilder sql = StringUtil.newStringBuilder();
        sql.append("SELECT * FROM `item` WHERE `channelId` IN (");
        // One placeholder per channel id; for example, two keys produce "IN (?,?)" bound at
        // indexes 1 and 2 in key order.
        StringUtil.appendPlaceholders(sql, map.size());
        sql.append(")");
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire(sql.toString(), map.size());
        int index = 1;
        for (String key : map.keySet()) {
            bindText(query, index++, key);
        }
        Cursor cursor = DBUtil.query(__db, query, false, null);
        try {
            int channelIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "channelId");
            while (cursor.moveToNext()) {
                // Items are grouped by their channelId column, and rows whose id is not a key are
                // skipped.
                ArrayList<RssItem> list = map.get(cursor.getString(channelIdIndex));
                if (list != null) {
                    list.add(readItem(cursor));
                }
            }
        } finally {
            cursor.close();
            query.release();
        }
    }

    /**
     * Reads every event of one channel and decodes a NULL visitDate as a null CalendarDate.
     */
    private List<RssEvent> loadEvents(String channelId) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM event WHERE channelId = ?", 1);
        bindText(query, 1, channelId);
        Cursor cursor = DBUtil.query(__db, query, false, null);
        try {
            int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int channelIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "channelId");
            int visitDateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "visitDate");
            ArrayList<RssEvent> result = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                result.add(new RssEvent(cursor.getString(idIndex), cursor.getString(channelIdIndex),
                        cursor.isNull(visitDateIndex) ? null : new CalendarDate(cursor.getLong(visitDateIndex))));
            }
            return result;
        } finally {
            cursor.close();
            query.release();
        }
    }

    /**
     * Looks the column up by name and throws if it is absent; a NULL value returns null.
     */
    private static String text(Cursor cursor, String column) {
        int index = CursorUtil.getColumnIndexOrThrow(cursor, column);
        return cursor.isNull(index) ? null : cursor.getString(index);
    }

    private static ChannelImage image(Cursor cursor) {
        String url = text(cursor, "image_url");
        String externalUrl = text(cursor, "image_externalUrl");
        int dataIndex = CursorUtil.getColumnIndexOrThrow(cursor, "image_data");
        byte[] data = cursor.isNull(dataIndex) ? null : cursor.getBlob(dataIndex);
        // Returns null only when all three image columns are NULL, mirroring how the channel
        // insert writes a missing icon.
        return url == null && externalUrl == null && data == null ? null : new ChannelImage(url, externalUrl, data);
    }

    static RssChannel readChannel(Cursor cursor) {
        // Integer columns are decoded as boolean "not zero", the inverse of the 1/0 binding on
        // insert.
        return new RssChannel(text(cursor, "id"), text(cursor, "name"), text(cursor, "url"), text(cursor, "link"),
                cursor.getInt(CursorUtil.getColumnIndexOrThrow(cursor, "subscribable")) != 0,
                cursor.getInt(CursorUtil.getColumnIndexOrThrow(cursor, "automaticDisplay")) != 0,
                text(cursor, "description"),
                cursor.getLong(CursorUtil.getColumnIndexOrThrow(cursor, "publishDate")),
                cursor.getInt(CursorUtil.getColumnIndexOrThrow(cursor, "listPosition")),
                image(cursor), text(cursor, "pushId"),
                cursor.getInt(CursorUtil.getColumnIndexOrThrow(cursor, "autoSubscribed")) != 0,
                cursor.getInt(CursorUtil.getColumnIndexOrThrow(cursor, "hasSubscribed")) != 0);
    }

    static RssItem readItem(Cursor cursor) {
        int readDateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "readDate");
        // readDate stays null when the column is NULL; a NULL readDate is what the unread queries
        // count as unread.
        return new RssItem(text(cursor, "id"), text(cursor, "channelId"), text(cursor, "title"), text(cursor, "link"),
                text(cursor, "description"), cursor.getLong(CursorUtil.getColumnIndexOrThrow(cursor, "publishDate")),
                text(cursor, "category"), cursor.isNull(readDateIndex) ? null : cursor.getLong(readDateIndex), image(cursor));
    }
}
