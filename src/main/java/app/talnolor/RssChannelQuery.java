/*
 * Room query callable that reads RSS channels inside a transaction. call runs the query, finds
 * each column index by name, turns every row into an RssChannel with an optional ChannelImage, and
 * returns the list. The cursor is closed and the query released in every case. The transaction is
 * marked successful only after every row has been read.
 */
package app.talnolor;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import de.talnolor.data.rss.RssChannel;

import java.util.ArrayList;
import java.util.concurrent.Callable;

public final class RssChannelQuery implements Callable {
    public final RoomSQLiteQuery query;
    public final RssDaoImpl database;

    public RssChannelQuery(RssDaoImpl database, RoomSQLiteQuery query) {
        this.database = database;
        this.query = query;
    }

    @Override
    public final Object call() {
        // The transaction wraps the read so all rows come from one database state. endTransaction
        // in the outer finally block commits only if setTransactionSuccessful was reached.
        this.database.database.beginTransaction();
        try {
            Cursor result = DBUtil.query(this.database.database, query, false, null);
            ArrayList<RssChannel> arrayList;
            try {
                // Indexes are looked up by name once, before the loop. A missing column throws, so
                // the query must return all fifteen columns named here.
                int idIndex = CursorUtil.getColumnIndexOrThrow(result, "id");
                int nameIndex = CursorUtil.getColumnIndexOrThrow(result, "name");
                int urlIndex = CursorUtil.getColumnIndexOrThrow(result, "url");
                int linkIndex = CursorUtil.getColumnIndexOrThrow(result, "link");
                int subscribableIndex = CursorUtil.getColumnIndexOrThrow(result, "subscribable");
                int automaticDisplayIndex = CursorUtil.getColumnIndexOrThrow(result, "automaticDisplay");
                int descriptionIndex = CursorUtil.getColumnIndexOrThrow(result, "description");
                int publishDateIndex = CursorUtil.getColumnIndexOrThrow(result, "publishDate");
                int listPositionIndex = CursorUtil.getColumnIndexOrThrow(result, "listPosition");
                int pushIdIndex = CursorUtil.getColumnIndexOrThrow(result, "pushId");
                int autoSubscribedIndex = CursorUtil.getColumnIndexOrThrow(result, "autoSubscribed");
                int hasSubscribedIndex = CursorUtil.getColumnIndexOrThrow(result, "hasSubscribed");
                int imageUrlIndex = CursorUtil.getColumnIndexOrThrow(result, "image_url");
                int imageExternalUrlIndex = CursorUtil.getColumnIndexOrThrow(result, "image_externalUrl");
                int imageDataIndex = CursorUtil.getColumnIndexOrThrow(result, "image_data");
                // getCount sizes the list up front, and each row adds one channel.
                arrayList = new ArrayList<>(result.getCount());
                while (result.moveToNext()) {
                    ChannelImage image;
                    // Each text column is checked with isNull, so SQL NULL becomes a Java null.
                    String id = result.isNull(idIndex) ? null : result.getString(idIndex);
                    String name = result.isNull(nameIndex) ? null : result.getString(nameIndex);
                    String url = result.isNull(urlIndex) ? null : result.getString(urlIndex);
                    String link = result.isNull(linkIndex) ? null : result.getString(linkIndex);
                    // Booleans are stored as integers, and any nonzero value reads as true.
                    // Example: 2 gives true and 0 gives false.
                    boolean subscribable = result.getInt(subscribableIndex) != 0;
                    boolean automaticDisplay = result.getInt(automaticDisplayIndex) != 0;
                    String description = result.isNull(descriptionIndex) ? null : result.getString(descriptionIndex);
                    long publishDate = result.getLong(publishDateIndex);
                    int listPosition = result.getInt(listPositionIndex);
                    String pushId = result.isNull(pushIdIndex) ? null : result.getString(pushIdIndex);
                    boolean autoSubscribed = result.getInt(autoSubscribedIndex) != 0;
                    boolean hasSubscribed = result.getInt(hasSubscribedIndex) != 0;
                    // The image is null only when all three image columns are NULL. If any of them
                    // is set, a ChannelImage is built with the missing parts null. Example: a row
                    // with only image_url set gives ChannelImage(url, null, null).
                    if (result.isNull(imageUrlIndex) && result.isNull(imageExternalUrlIndex) && result.isNull(imageDataIndex)) {
                        image = null;
                    } else {
                        String imageUrl = result.isNull(imageUrlIndex) ? null : result.getString(imageUrlIndex);
                        String imageExternalUrl = result.isNull(imageExternalUrlIndex) ? null : result.getString(imageExternalUrlIndex);
                        // image_data is a blob and is read as raw bytes.
                        byte[] imageData = result.isNull(imageDataIndex) ? null : result.getBlob(imageDataIndex);
                        image = new ChannelImage(
                                imageUrl,
                                imageExternalUrl,
                                imageData);
                    }
                    // The constructor order differs from the column order: image comes after
                    // listPosition and before pushId.
                    arrayList.add(new RssChannel(
                            id,
                            name,
                            url,
                            link,
                            subscribable,
                            automaticDisplay,
                            description,
                            publishDate,
                            listPosition,
                            image,
                            pushId,
                            autoSubscribed,
                            hasSubscribed));
                }
                // Reached only when every row was read without an exception. If one is thrown,
                // this call is skipped and endTransaction rolls the transaction back.
                this.database.database.setTransactionSuccessful();
            } finally {
                // The cursor is closed and the query released even on failure. Room's release
                // returns the RoomSQLiteQuery to its pool, so the query must not be used after
                // this call.
                result.close();
                this.query.release();
            }
            return arrayList;
        } finally {
            this.database.database.endTransaction();
        }
    }
}
