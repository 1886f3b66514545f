/*
 * SQLite helper for the push.db file at schema version 1, which creates one channels table on
 * first open.
 */
package app.talnolor;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class PushDatabaseHelper extends SQLiteOpenHelper {
    public static PushDatabaseHelper instance;

    public PushDatabaseHelper(Context context) {
        super(context, "push.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase sQLiteDatabas) {
        // id is the primary key, so a second row with the same id is rejected; name, type and
        // subscription_types must be non-null.
        sQLiteDatabas.execSQL("CREATE TABLE channels (id TEXT PRIMARY KEY,name TEXT NOT NULL,address TEXT,active INTEGER,type TEXT NOT NULL,subscription_types TEXT NOT NULL,language TEXT,options TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase sQLiteDatabas, int n, int n2) {
    }
}
