package app.talnolor;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The smart review database: the trigger events (table triggerevents) and the feedback prompts
 * shown (table FeedbackPromptLog). The review policy checks and clears its contents.
 */
public final class ReviewDatabaseHelper extends SQLiteOpenHelper {
    public final DatabaseDelegate delegate;

    public ReviewDatabaseHelper(Context context, DatabaseDelegate delegate) {
        super(context, "smartreview.db", null, 1);
        this.delegate = delegate;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS triggerevents (_id INTEGER PRIMARY KEY AUTOINCREMENT, eventtype INTEGER, timestamp INTEGER, appversion INTEGER)");
        db.execSQL("CREATE TABLE IF NOT EXISTS FeedbackPromptLog (_id INTEGER PRIMARY KEY AUTOINCREMENT, appversion INTEGER, timestamp INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        onCreate(db);
    }
}
