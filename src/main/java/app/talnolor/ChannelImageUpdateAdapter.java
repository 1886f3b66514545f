/*
 * Room shared statement that sets image_data on the channel row with the given id; bind image_data
 * first, then id.
 */
package app.talnolor;

import androidx.room.SharedSQLiteStatement;

import de.talnolor.data.rss.RssDatabase;

public final class ChannelImageUpdateAdapter extends SharedSQLiteStatement {

	public ChannelImageUpdateAdapter(RssDatabase database) {
		super(database);
	}

	@Override
	public String createQuery() {
		return "UPDATE channel SET image_data = ? WHERE id = ?";
	}

}
