/*
 * Room shared statement whose UPDATE has no WHERE clause, so it resets pushId on every channel
 * row.
 */
package app.talnolor;

import androidx.room.SharedSQLiteStatement;

import de.talnolor.data.rss.RssDatabase;

public final class ClearPushIdStatement extends SharedSQLiteStatement {
	public ClearPushIdStatement(RssDatabase rssDatabase) {
		super(rssDatabase);
	}

	@Override
	public final String createQuery() {
		return "UPDATE channel SET pushId = \"\"";
	}
}
