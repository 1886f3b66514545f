/*
 * Reusable Room update that sets pushId on the channel row with a given id; bind pushId as
 * argument 1 and id as argument 2.
 */
package app.talnolor;

import androidx.room.SharedSQLiteStatement;

import de.talnolor.data.rss.RssDatabase;

public final class UpdateChannelPushIdStatement extends SharedSQLiteStatement {
        public UpdateChannelPushIdStatement(RssDatabase database) {
            super(database);
        }

        @Override
        public final String createQuery() {
            return "UPDATE channel SET pushId = ? WHERE id = ?";
        }
    }
