/*
 * Room insertion adapter that writes an RssItem as one row of the item table, with the image
 * stored as three image_ columns. bind fills the eleven placeholders of the statement from
 * createQuery in column order and binds SQL NULL for each missing value.
 */
package app.talnolor;

import androidx.room.EntityInsertionAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

import de.talnolor.data.rss.RssDatabase;
import de.talnolor.data.rss.RssItem;

public final class RssItemInsertionAdapter extends EntityInsertionAdapter {
    public RssItemInsertionAdapter(RssDatabase rssDatabase) {
        super(rssDatabase);
    }

    @Override
    public final void bind(SupportSQLiteStatement supportSQLiteStatement, Object obj) {
        RssItem rssItem = (RssItem) obj;
        // Placeholder indexes are 1-based and must match the column order in createQuery: id is 1,
        // channelId is 2, and so on up to image_data at 11.
        if (rssItem.getId() == null) {
            supportSQLiteStatement.bindNull(1);
        } else {
            supportSQLiteStatement.bindString(1, rssItem.getId());
        }
        if (rssItem.getChannelId() == null) {
            supportSQLiteStatement.bindNull(2);
        } else {
            supportSQLiteStatement.bindString(2, rssItem.getChannelId());
        }
        if (rssItem.getTitle() == null) {
            supportSQLiteStatement.bindNull(3);
        } else {
            supportSQLiteStatement.bindString(3, rssItem.getTitle());
        }
        if (rssItem.getLink() == null) {
            supportSQLiteStatement.bindNull(4);
        } else {
            supportSQLiteStatement.bindString(4, rssItem.getLink());
        }
        if (rssItem.getDescription() == null) {
            supportSQLiteStatement.bindNull(5);
        } else {
            supportSQLiteStatement.bindString(5, rssItem.getDescription());
        }
        // publishDate is bound as a number with no null check, unlike the nullable readDate below,
        // which is unboxed only when present.
        supportSQLiteStatement.bindLong(6, rssItem.getPublishDate());
        if (rssItem.getCategory() == null) {
            supportSQLiteStatement.bindNull(7);
        } else {
            supportSQLiteStatement.bindString(7, rssItem.getCategory());
        }
        if (rssItem.getReadDate() == null) {
            supportSQLiteStatement.bindNull(8);
        } else {
            supportSQLiteStatement.bindLong(8, rssItem.getReadDate().longValue());
        }
        ChannelImage image = rssItem.getImage();
        // The image fields are flattened into the item row; a missing image binds NULL to all
        // three columns so every index gets a value on each bind.
        if (image != null) {
            String url = image.url;
            if (url == null) {
                supportSQLiteStatement.bindNull(9);
            } else {
                supportSQLiteStatement.bindString(9, url);
            }
            String externalUrl = image.externalUrl;
            if (externalUrl == null) {
                supportSQLiteStatement.bindNull(10);
            } else {
                supportSQLiteStatement.bindString(10, externalUrl);
            }
            byte[] data = image.data;
            if (data == null) {
                supportSQLiteStatement.bindNull(11);
            } else {
                supportSQLiteStatement.bindBlob(11, data);
            }
        } else {
            supportSQLiteStatement.bindNull(9);
            supportSQLiteStatement.bindNull(10);
            supportSQLiteStatement.bindNull(11);
        }
    }

    @Override
    public final String createQuery() {
        // OR REPLACE makes an insert whose key already exists delete the old row and write the new
        // one instead of failing.
        return "INSERT OR REPLACE INTO `item` (`id`,`channelId`,`title`,`link`,`description`,`publishDate`,`category`,`readDate`,`image_url`,`image_externalUrl`,`image_data`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
    }
}
