/*
 * Room data access for RSS channels, items and events. Methods taking a Continuation are suspend
 * functions, and the Flow and LiveData queries re-emit when their tables change. An item counts as
 * unread when its readDate is null or earlier than its publishDate, a test shared by the unread
 * count and the automatic display query and cleared by the mark-read updates. A push channel is
 * one whose pushId is non-null with positive length.
 */
package app.talnolor;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Transaction;

import de.talnolor.data.rss.RssChannel;
import de.talnolor.data.rss.RssEvent;
import de.talnolor.data.rss.RssItem;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;

@Dao
public interface RssDao {

    @Query("DELETE FROM event")
    Object deleteAllEvents(Continuation<? super Unit> suspendClearCallback);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertItem(RssItem... item);

    @Query("UPDATE event SET visitDate = :readDate WHERE channelId = :channelId")
    Object updateVisitDate(String channelId, long readDate, Continuation<? super Unit> suspendUpdateCallback);

    @Query("UPDATE item SET readDate = publishDate WHERE channelId = :channelId")
    Object markItemsRead(String channelId, Continuation<? super Unit> suspendUpdateCallback);

    @Query("UPDATE item SET image_data = :imageData WHERE id = :itemId")
    void updateItemImage(String itemId, byte[] imageData);

    @Query("UPDATE channel SET image_data = :imageData WHERE id = :channelId")
    void updateChannelImage(String channelId, byte[] imageData);

    @Query("SELECT EXISTS(SELECT * FROM event WHERE visitDate IS NULL LIMIT 1)")
    boolean hasUnvisitedEvents();

    @Query("SELECT EXISTS (SELECT * FROM channel WHERE pushId IS NOT NULL AND LENGTH(pushId) > 0 LIMIT 1)")
    boolean hasPushChannels();

    @Query("SELECT visitDate FROM event WHERE id = :eventId LIMIT 1")
    CalendarDate getVisitDate(String eventId);

    @Query("SELECT * FROM channel ORDER BY listPosition")
    ArrayList getAllChannels();

    @Query("SELECT * FROM channel WHERE id = :channelId LIMIT 1")
    @Transaction
    Flow<ChannelWithItems> getChannelById(String channelId);

    @Query("SELECT * FROM channel WHERE id = :channelId LIMIT 1")
    @Transaction
    Object getChannel(String channelId, Continuation<? super ChannelWithItems> suspendInsertCallback);

    @Query("SELECT EXISTS(SELECT * FROM channel WHERE pushId = :pushId LIMIT 1)")
    Object hasPushId(String pushId, Continuation<? super Boolean> suspendInsertCallback);

    @Query("SELECT id FROM channel WHERE pushId = :pushId LIMIT 1")
    String getChannelIdByPushId(String pushId);

    @Delete
    void deleteItem(RssItem... item);

    @Query("DELETE FROM item WHERE channelId NOT IN (:channelIdToKeep)")
    void deleteItemsNotIn(ArrayList channelIdToKeep);

    @Query("DELETE FROM event WHERE channelId = :channelId")
    Object deleteEventsForChannel(String channelId, Continuation<? super Unit> callback);

    @Query("DELETE FROM channel WHERE id NOT IN (:idsToKeep)")
    void deleteChannelsNotIn(ArrayList idsToKeep);

    @Query("UPDATE item SET readDate = :readDate WHERE id = :itemId")
    Object updateReadDate(String itemId, long readDate, Continuation<? super Unit> suspendUpdateCallback);

    @Query("UPDATE channel SET pushId = :pushId WHERE id = :channelId")
    Object updatePushId(String pushId, String channelId, Continuation<? super Unit> callback);

    @Query("SELECT * FROM channel WHERE pushId IS NOT NULL AND LENGTH(pushId) > 0")
    @Transaction
    Object getPushChannelsSuspend(Continuation<? super List<ChannelWithItems>> suspendInsertCallback);

    @Query("UPDATE channel SET pushId = \"\"")
    Object clearPushIds(Continuation<? super Unit> suspendClearCallback);

    @Query("SELECT item.* FROM item INNER JOIN channel ON channel.id = item.channelId WHERE automaticDisplay = 1 AND (item.readDate IS NULL OR item.readDate < item.publishDate) LIMIT 1")
    LiveData<RssItem> getAutomaticDisplayItem();

    @Query("SELECT * FROM channel WHERE pushId IS NOT NULL AND LENGTH(pushId) > 0")
    @Transaction
    Flow<List<RssChannelWithEvents>> getPushChannels();

    /** Returns each channel with its unread item count, ordered by listPosition */
    @Query("SELECT *, (SELECT count(id) FROM item WHERE item.channelId = channel.id AND (item.readDate IS NULL OR item.readDate < item.publishDate)) as unreadItemsCount FROM channel ORDER BY listPosition")
    @Transaction
    Flow<List<RssChannelWithUnreadCount>> getAllChannelsWithCount();

    @Query("SELECT * FROM channel WHERE pushId IS NOT NULL AND LENGTH(pushId) > 0")
    @Transaction
    LiveData<List<ChannelWithItems>> getPushChannelsLive();

    /** Inserts or replaces the channel and returns its row id */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    long insertChannel(RssChannel channel);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    Object insertEvents(RssEvent[] events, Continuation<? super Unit> callback);

}
