/*
 * Supplies the concrete Room database. Room calls createOpenHelper to build the SQLite helper,
 * whose delegate creates the table and the identity row on first creation and, through
 * onValidateSchema, compares the table on disk with the expected layout. getContactDao serves one
 * EmergencyContactDaoImpl per database, built on first request. clearAllTables empties
 * emergency_contact inside a transaction and then compacts the file.
 */
package de.talnolor.emergencycontact.storage.room;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import app.talnolor.DrawableConverter;
import app.talnolor.EmergencyContactDao;
import app.talnolor.EmergencyContactDaoImpl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Room database of the emergency contacts, written by hand as Room's annotation processor would
 * write it (the build runs none): the table emergency_contact at schema version 1, its DAO created
 * on first use, and a check on open that the table on disk has the expected layout.
 */
public final class EmergencyContactDatabase_Impl extends EmergencyContactDatabase {

  /**
   * volatile makes the DAO written under the lock visible to the unlocked fast-path read in
   * getContactDao.
   */
  private volatile EmergencyContactDaoImpl contactDao;

  @Override
  public final EmergencyContactDao getContactDao() {
    // This is double-checked locking: the common case returns without locking, and the second null
    // check under the lock keeps two racing threads from each creating a DAO.
    if (this.contactDao != null) {
      return contactDao;
    }
    synchronized (this) {
      if (this.contactDao == null) {
        this.contactDao = new EmergencyContactDaoImpl(this);
      }
      return this.contactDao;
    }
  }

  @Override
  public final void clearAllTables() {
    // Room refuses calls on the main thread here unless main-thread queries are allowed, because
    // the delete and VACUUM below block.
    assertNotMainThread();
    final SupportSQLiteDatabase db = getOpenHelper().getWritableDatabase();
    try {
      // The delete runs in a transaction. endTransaction in the finally block rolls it back if the
      // DELETE throws before setTransactionSuccessful.
      beginTransaction();
      db.execSQL("DELETE FROM `emergency_contact`");
      setTransactionSuccessful();
    } finally {
      endTransaction();
      // The checkpoint writes the write-ahead log into the main file and VACUUM then shrinks that
      // file. SQLite cannot VACUUM inside a transaction, hence the inTransaction check.
      db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!db.inTransaction()) {
        db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public final InvalidationTracker createInvalidationTracker() {
    // With no shadow tables or views, the tracker watches emergency_contact alone.
    final HashMap<String, String> shadowTablesMap = new HashMap<>(0);
    final HashMap<String, Set<String>> viewTables = new HashMap<>(0);
    return new InvalidationTracker(this, shadowTablesMap, viewTables, "emergency_contact");
  }

  @Override
  public final SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    final RoomOpenHelper _openHelper = new RoomOpenHelper(configuration,
        new RoomOpenHelper.Delegate(1) {
          @Override
          public final void createAllTables(final SupportSQLiteDatabase _db) {
            // AUTOINCREMENT keeps SQLite from reusing the keys of deleted rows, and
            // bitmap_storage_id is a NOT NULL integer.
            _db.execSQL("CREATE TABLE IF NOT EXISTS `emergency_contact` (`uid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `phone_number` TEXT, `name` TEXT, `bitmap_storage_id` INTEGER NOT NULL)");
            _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
            // Room compares this stored identity hash with the first hash passed to RoomOpenHelper
            // below on later opens, and a mismatch stops the database from opening.
            _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '3f0c6c1e0d2a4b7e9a1f5c8d2e6b4a90')");
          }

          @Override
          public final void dropAllTables(final SupportSQLiteDatabase _db) {
            // Runs on a destructive migration: the table is dropped and each registered callback
            // is told.
            _db.execSQL("DROP TABLE IF EXISTS `emergency_contact`");
            if (mCallbacks != null) {
              for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                mCallbacks.get(_i).onDestructiveMigration(_db);
              }
            }
          }

          @Override
          public final void onCreate(final SupportSQLiteDatabase _db) {
            if (mCallbacks != null) {
              for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                mCallbacks.get(_i).onCreate(_db);
              }
            }
          }

          @Override
          public final void onOpen(final SupportSQLiteDatabase _db) {
            // Stores the open database for RoomDatabase before the invalidation tracker is started
            // on it.
            mDatabase = _db;
            internalInitInvalidationTracker(_db);
            if (mCallbacks != null) {
              for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                mCallbacks.get(_i).onOpen(_db);
              }
            }
          }

          @Override
          public final void onPreMigrate(final SupportSQLiteDatabase _db) {
            // Removes Room's FTS sync triggers before a migration; this schema defines no FTS
            // table.
            DBUtil.dropFtsSyncTriggers(_db);
          }

          @Override
          public final void onPostMigrate(final SupportSQLiteDatabase _db) {
          }

          @Override
          public final RoomOpenHelper.ValidationResult onValidateSchema(final SupportSQLiteDatabase _db) {
            // The expected columns mirror the CREATE statement: uid is the primary key at position
            // 1, both text columns are nullable and bitmap_storage_id is not.
            final HashMap<String, TableInfo.Column> _columns = new HashMap<>(4);
            _columns.put("uid", new TableInfo.Column("uid", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
            _columns.put("phone_number", new TableInfo.Column("phone_number", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
            _columns.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
            _columns.put("bitmap_storage_id", new TableInfo.Column("bitmap_storage_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
            final TableInfo _info = new TableInfo("emergency_contact", _columns, new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0));
            final TableInfo _existing = TableInfo.read(_db, "emergency_contact");
            // Any difference, such as a missing column or a changed type, gives a failed result
            // whose message lists the expected and found layouts, and Room then throws with it.
            if (!_info.equals(_existing)) {
              return new RoomOpenHelper.ValidationResult(false, "emergency_contact(de.talnolor.emergencycontact.storage.room.EmergencyContact).\n"
                  + " Expected:\n" + _info + "\n" + " Found:\n" + _existing);
            }
            return new RoomOpenHelper.ValidationResult(true, null);
          }
        }, "3f0c6c1e0d2a4b7e9a1f5c8d2e6b4a90", "8d1e5a7c3b9f2e4d6a0c1b3e5f7a9d2c");
    // The configured helper factory builds the SQLite helper under the configured file name, with
    // this RoomOpenHelper as its callback.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(
        configuration.context).name(configuration.name).callback(_openHelper).build();
    return configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
  }

  @Override
  public final List<Migration> getAutoMigrations(
      @NonNull Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    // No auto-migrations or migration specs exist at schema version 1.
    return new ArrayList<>();
  }

  @Override
  public final Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    return new HashSet<>();
  }

  @Override
  public final Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _resultMap = new HashMap<>();
    // Declares that the DAO needs DrawableConverter, which Room looks up among the configured type
    // converters.
    _resultMap.put(EmergencyContactDao.class, Collections.<Class<?>>singletonList(DrawableConverter.class));
    return _resultMap;
  }
}
