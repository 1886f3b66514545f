/*
 * Declares the Room database at schema version 1 with ShortcutCandidate as its only entity and
 * Converters registered, exposing the ShortcutDao through an abstract accessor.
 */
package de.talnolor.data;

import androidx.room.Database;
import androidx.room.RoomDatabase;
import androidx.room.TypeConverters;

import de.talnolor.shortcuts.ShortcutCandidate;

import app.talnolor.Converters;
import app.talnolor.ShortcutDao;

@Database(entities = {ShortcutCandidate.class}, version = 1, exportSchema = false)
@TypeConverters(Converters.class)
public abstract class AppDatabase extends RoomDatabase {
    public static AppDatabase instance;

    public abstract ShortcutDao getShortcutDao();
}
