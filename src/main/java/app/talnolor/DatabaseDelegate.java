/*
 * Abstract contract for creating, dropping and validating a SQLite schema, with a nested
 * implementation that does nothing.
 */
package app.talnolor;

import android.database.sqlite.SQLiteDatabase;

public abstract class DatabaseDelegate
{
    public static final class NoOpDatabaseDelegate extends DatabaseDelegate
    {

        public final void createTables(SQLiteDatabase sqlitedatabase)
        {
        }

        public final void dropTables()
        {
        }

        public final boolean validateSchema(SQLiteDatabase sqlitedatabase)
        {
            // The no-op implementation reports every schema as invalid, so callers never treat its
            // database as valid.
            return false;
        }
    }

    public abstract void createTables(SQLiteDatabase sqlitedatabase);

    public abstract void dropTables();

    public abstract boolean validateSchema(SQLiteDatabase sqlitedatabase);
}
