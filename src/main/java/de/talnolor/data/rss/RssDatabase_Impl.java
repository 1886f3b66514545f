package de.talnolor.data.rss;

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

import app.talnolor.RssDao;
import app.talnolor.RssDaoImpl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Room database of the RSS channels, written by hand as Room's annotation processor would write it
 * (the build runs none): the tables channel, item and event at schema version 1, one DAO created on
 * first use, and a check on open that each table on disk has the expected layout.
 */
public final class RssDatabase_Impl extends RssDatabase {

  private volatile RssDaoImpl rssDao;

  @Override
  public final RssDao getRssDao() {
    if (this.rssDao != null) {
      return rssDao;
    }
    synchronized (this) {
      if (this.rssDao == null) {
        this.rssDao = new RssDaoImpl(this);
      }
      return this.rssDao;
    }
  }

  @Override
  public final void clearAllTables() {
    assertNotMainThread();
    final SupportSQLiteDatabase db = getOpenHelper().getWritableDatabase();
    try {
      beginTransaction();
      db.execSQL("DELETE FROM `channel`");
      db.execSQL("DELETE FROM `item`");
      db.execSQL("DELETE FROM `event`");
      setTransactionSuccessful();
    } finally {
      endTransaction();
      db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!db.inTransaction()) {
        db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public final InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> shadowTablesMap = new HashMap<>(0);
    final HashMap<String, Set<String>> viewTables = new HashMap<>(0);
    return new InvalidationTracker(this, shadowTablesMap, viewTables, "channel", "item", "event");
  }

  @Override
  public final SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    final RoomOpenHelper _openHelper = new RoomOpenHelper(configuration,
        new RoomOpenHelper.Delegate(1) {
          @Override
          public final void createAllTables(final SupportSQLiteDatabase _db) {
            _db.execSQL("CREATE TABLE IF NOT EXISTS `channel` (`id` TEXT NOT NULL, `name` TEXT, `url` TEXT, `link` TEXT, `subscribable` INTEGER NOT NULL, `automaticDisplay` INTEGER NOT NULL, `description` TEXT, `publishDate` INTEGER NOT NULL, `listPosition` INTEGER NOT NULL, `pushId` TEXT, `autoSubscribed` INTEGER NOT NULL, `hasSubscribed` INTEGER NOT NULL, `image_url` TEXT, `image_externalUrl` TEXT, `image_data` BLOB, PRIMARY KEY(`id`))");
            _db.execSQL("CREATE TABLE IF NOT EXISTS `item` (`id` TEXT NOT NULL, `channelId` TEXT NOT NULL, `title` TEXT, `link` TEXT, `description` TEXT, `publishDate` INTEGER NOT NULL, `category` TEXT, `readDate` INTEGER, `image_url` TEXT, `image_externalUrl` TEXT, `image_data` BLOB, PRIMARY KEY(`id`))");
            _db.execSQL("CREATE TABLE IF NOT EXISTS `event` (`id` TEXT NOT NULL, `channelId` TEXT NOT NULL, `visitDate` INTEGER, PRIMARY KEY(`id`))");
            _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
            _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '6b63975071e15c6858b643f91bc82b79')");
          }

          @Override
          public final void dropAllTables(final SupportSQLiteDatabase _db) {
            _db.execSQL("DROP TABLE IF EXISTS `channel`");
            _db.execSQL("DROP TABLE IF EXISTS `item`");
            _db.execSQL("DROP TABLE IF EXISTS `event`");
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
            DBUtil.dropFtsSyncTriggers(_db);
          }

          @Override
          public final void onPostMigrate(final SupportSQLiteDatabase _db) {
          }

          @Override
          public final RoomOpenHelper.ValidationResult onValidateSchema(final SupportSQLiteDatabase _db) {
            final HashMap<String, TableInfo.Column> _columnsRssChannel = new HashMap<>(15);
            _columnsRssChannel.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
            _columnsRssChannel.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
            _columnsRssChannel.put("url", new TableInfo.Column("url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
            _columnsRssChannel.put("link", new TableInfo.Column("link", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
            _columnsRssChannel.put("subscribable", new TableInfo.Column("subscribable", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
            _columnsRssChannel.put("automaticDisplay", new TableInfo.Column("automaticDisplay", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
            _columnsRssChannel.put("description", new TableInfo.Column("description", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
            _columnsRssChannel.put("publishDate", new TableInfo.Column("publishDate", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
            _columnsRssChannel.put("listPosition", new TableInfo.Column("listPosition", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
            _columnsRssChannel.put("pushId", new TableInfo.Column("pushId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
            _columnsRssChannel.put("autoSubscribed", new TableInfo.Column("autoSubscribed", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
            _columnsRssChannel.put("hasSubscribed", new TableInfo.Column("hasSubscribed", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
            _columnsRssChannel.put("image_url", new TableInfo.Column("image_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
            _columnsRssChannel.put("image_externalUrl", new TableInfo.Column("image_externalUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
            _columnsRssChannel.put("image_data", new TableInfo.Column("image_data", "BLOB", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
            final TableInfo _infoRssChannel = new TableInfo("channel", _columnsRssChannel, new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0));
            final TableInfo _existingRssChannel = TableInfo.read(_db, "channel");
            if (!_infoRssChannel.equals(_existingRssChannel)) {
              return new RoomOpenHelper.ValidationResult(false, "channel(de.talnolor.data.rss.RssChannel).\n"
                  + " Expected:\n" + _infoRssChannel + "\n" + " Found:\n" + _existingRssChannel);
            }
            final HashMap<String, TableInfo.Column> _columnsRssItem = new HashMap<>(11);
            _columnsRssItem.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
            _columnsRssItem.put("channelId", new TableInfo.Column("channelId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
            _columnsRssItem.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
            _columnsRssItem.put("link", new TableInfo.Column("link", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
            _columnsRssItem.put("description", new TableInfo.Column("description", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
            _columnsRssItem.put("publishDate", new TableInfo.Column("publishDate", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
            _columnsRssItem.put("category", new TableInfo.Column("category", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
            _columnsRssItem.put("readDate", new TableInfo.Column("readDate", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
            _columnsRssItem.put("image_url", new TableInfo.Column("image_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
            _columnsRssItem.put("image_externalUrl", new TableInfo.Column("image_externalUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
            _columnsRssItem.put("image_data", new TableInfo.Column("image_data", "BLOB", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
            final TableInfo _infoRssItem = new TableInfo("item", _columnsRssItem, new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0));
            final TableInfo _existingRssItem = TableInfo.read(_db, "item");
            if (!_infoRssItem.equals(_existingRssItem)) {
              return new RoomOpenHelper.ValidationResult(false, "item(de.talnolor.data.rss.RssItem).\n"
                  + " Expected:\n" + _infoRssItem + "\n" + " Found:\n" + _existingRssItem);
            }
            final HashMap<String, TableInfo.Column> _columnsRssEvent = new HashMap<>(3);
            _columnsRssEvent.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
            _columnsRssEvent.put("channelId", new TableInfo.Column("channelId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
            _columnsRssEvent.put("visitDate", new TableInfo.Column("visitDate", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
            final TableInfo _infoRssEvent = new TableInfo("event", _columnsRssEvent, new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0));
            final TableInfo _existingRssEvent = TableInfo.read(_db, "event");
            if (!_infoRssEvent.equals(_existingRssEvent)) {
              return new RoomOpenHelper.ValidationResult(false, "event(de.talnolor.data.rss.RssEvent).\n"
                  + " Expected:\n" + _infoRssEvent + "\n" + " Found:\n" + _existingRssEvent);
            }
            return new RoomOpenHelper.ValidationResult(true, null);
          }
        }, "6b63975071e15c6858b643f91bc82b79", "e6442451a0e320d7db5d8d2ed6e42dd7");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(
        configuration.context).name(configuration.name).callback(_openHelper).build();
    return configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
  }

  @Override
  public final List<Migration> getAutoMigrations(
      @NonNull Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    return new ArrayList<>();
  }

  @Override
  public final Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    return new HashSet<>();
  }

  @Override
  public final Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _resultMap = new HashMap<>();
    _resultMap.put(RssDao.class, Collections.emptyList());
    return _resultMap;
  }
}
