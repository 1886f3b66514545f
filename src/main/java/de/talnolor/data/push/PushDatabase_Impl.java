/*
 * Backs the push database on SQLite through Room: it creates, validates, clears and drops five
 * tables (connection_abo, interval_abo, journey_abo, region_abo and push_event) and hands out one
 * shared PushAboDao. When Room opens the file, the helper built in createOpenHelper runs
 * createAllTables for a new file, or checks the stored identity hash and then onValidateSchema for
 * an existing one. After that, onOpen attaches the connection and starts the invalidation tracker.
 * The tracker from createInvalidationTracker watches the same five tables, so writes can be
 * reported to observers. clearAllTables empties every table in one transaction and then compacts
 * the file.
 */
package de.talnolor.data.push;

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

import app.talnolor.PushAboDao;
import app.talnolor.PushAboRepository;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Concrete database whose schema is fixed at version 2. The tracker, create, drop, clear and
 * validate code each name the same five tables, so adding or renaming a table means changing every
 * one of those lists together with the identity hash that createAllTables stores and the open
 * helper compares.
 */
public final class PushDatabase_Impl extends PushDatabase {

  /**
   * Lazily created DAO shared by all callers. It is volatile so that a thread which sees a
   * non-null value on the unlocked fast path also sees a fully constructed object.
   */
  public volatile PushAboDao pushDao;

  @Override
  public final PushAboRepository getPushDao() {
    // Double-checked locking. The unsynchronized check skips the lock once the DAO exists, and the
    // second check inside the lock stops two threads that both saw null from building two
    // instances.
    if (this.pushDao != null) {
      return pushDao;
    }

    synchronized (this) {
      if (this.pushDao == null) {
        // Only the first caller to get here under the lock constructs the DAO, passing this
        // database; every later caller returns the stored instance.
        this.pushDao = new PushAboDao(this);
      }

      return this.pushDao;
    }
  }

  @Override
  public final void clearAllTables() {
    // Room throws here when called on the main thread unless main-thread queries were allowed in
    // the configuration, since the deletes, checkpoint and VACUUM below can block for a long time.
    assertNotMainThread();

    final SupportSQLiteDatabase db = getOpenHelper().getWritableDatabase();
    try {
      // The five deletes share one transaction, so a failure part-way leaves every table as it
      // was: endTransaction in the finally block rolls back whenever setTransactionSuccessful was
      // not reached.
      beginTransaction();

      // The order of the deletes does not matter because no table declares a foreign key; the
      // validation below expects empty foreign key sets. A DELETE without WHERE keeps each table
      // and its schema, and SQLite does not reset push_event's AUTOINCREMENT counter when rows are
      // deleted.
      db.execSQL("DELETE FROM `connection_abo`");
      db.execSQL("DELETE FROM `interval_abo`");
      db.execSQL("DELETE FROM `journey_abo`");
      db.execSQL("DELETE FROM `region_abo`");
      db.execSQL("DELETE FROM `push_event`");

      setTransactionSuccessful();
    } finally {
      endTransaction();
      // A FULL checkpoint moves the write-ahead log into the main file before VACUUM rebuilds it.
      // The returned cursor is closed at once because only the side effect is wanted.
      db.query("PRAGMA wal_checkpoint(FULL)").close();

      // VACUUM cannot run inside a transaction.
      if (!db.inTransaction()) {
        // If the caller was already inside an outer transaction, endTransaction only closes the
        // nested one and inTransaction stays true, so VACUUM is skipped and the deletes commit or
        // roll back with the outer transaction.
        db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public final InvalidationTracker createInvalidationTracker() {
    // Both maps are empty because there are no FTS shadow tables and no views to map onto base
    // tables.
    final HashMap<String, String> shadowTablesMap = new HashMap(0);
    final HashMap<String, Set<String>> viewTables = new HashMap(0);
    // Observers register by these table names. A table left out of this list could still be
    // written, but its changes would not reach observers.
    return new InvalidationTracker(this, shadowTablesMap, viewTables, "connection_abo",
        "interval_abo", "journey_abo", "region_abo", "push_event");
  }

  @Override
  public final SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    final RoomOpenHelper _openHelper = new RoomOpenHelper(configuration,
        new RoomOpenHelper.Delegate(2) {
          @Override
          public final void createAllTables(final SupportSQLiteDatabase _db) {
            // CREATE TABLE IF NOT EXISTS makes the statement harmless on a file where the table
            // already exists. Each abo table uses the TEXT column id as its primary key, so no two
            // rows in one table can share an id.
            _db.execSQL(
                "CREATE TABLE IF NOT EXISTS `connection_abo` (`connection` TEXT NOT NULL, `reqParams` TEXT NOT NULL, `id` TEXT NOT NULL, `checksum` TEXT, `checksumAnyDay` TEXT, `isNavigationAbo` INTEGER NOT NULL, `status` TEXT NOT NULL, `selectedWeekdays` TEXT NOT NULL, `partDescription` TEXT, `monitorFlags` TEXT, `endDate` INTEGER, `subscribedChannelIds` TEXT NOT NULL, `noSound` INTEGER NOT NULL, `pauseLimit` INTEGER, `notifyDepartureWithoutRTMin` INTEGER NOT NULL, `notifyLeadTime` INTEGER NOT NULL, `notifyInitialDelay` INTEGER NOT NULL, PRIMARY KEY(`id`))");
            _db.execSQL(
                "CREATE TABLE IF NOT EXISTS `interval_abo` (`reqParams` TEXT NOT NULL, `id` TEXT NOT NULL, `status` TEXT NOT NULL, `selectedWeekdays` TEXT NOT NULL, `partDescription` TEXT, `monitorFlags` TEXT, `endDate` INTEGER, `subscribedChannelIds` TEXT NOT NULL, `noSound` INTEGER NOT NULL, `pauseLimit` INTEGER, `notifyDepartureWithoutRTMin` INTEGER NOT NULL, `notifyLeadTime` INTEGER NOT NULL, `notifyInitialDelay` INTEGER NOT NULL, PRIMARY KEY(`id`))");
            _db.execSQL(
                "CREATE TABLE IF NOT EXISTS `journey_abo` (`journey` TEXT NOT NULL, `id` TEXT NOT NULL, `journeyDepartureLocation` TEXT, `journeyArrivalLocation` TEXT, `journeyDepartureTime` INTEGER, `journeyArrivalTime` INTEGER, `status` TEXT NOT NULL, `selectedWeekdays` TEXT NOT NULL, `partDescription` TEXT, `monitorFlags` TEXT, `endDate` INTEGER, `subscribedChannelIds` TEXT NOT NULL, `noSound` INTEGER NOT NULL, `pauseLimit` INTEGER, `notifyDepartureWithoutRTMin` INTEGER NOT NULL, `notifyLeadTime` INTEGER NOT NULL, `notifyInitialDelay` INTEGER NOT NULL, PRIMARY KEY(`id`))");
            _db.execSQL(
                "CREATE TABLE IF NOT EXISTS `region_abo` (`regionId` INTEGER NOT NULL, `id` TEXT NOT NULL, `regionName` TEXT, `status` TEXT NOT NULL, `selectedWeekdays` TEXT NOT NULL, `partDescription` TEXT, `monitorFlags` TEXT, `endDate` INTEGER, `subscribedChannelIds` TEXT NOT NULL, `noSound` INTEGER NOT NULL, `pauseLimit` INTEGER, `notifyDepartureWithoutRTMin` INTEGER NOT NULL, `notifyLeadTime` INTEGER NOT NULL, `notifyInitialDelay` INTEGER NOT NULL, PRIMARY KEY(`id`))");
            // push_event is the only table with a numeric key. AUTOINCREMENT hands out ids that
            // are never reused, even after rows are deleted, including after clearAllTables.
            _db.execSQL(
                "CREATE TABLE IF NOT EXISTS `push_event` (`aboId` TEXT NOT NULL, `received` INTEGER NOT NULL, `message` TEXT NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `timestamp` INTEGER)");
            // room_master_table holds a single row, id 42, whose identity_hash must equal the
            // first hash string passed to RoomOpenHelper below. INSERT OR REPLACE overwrites that
            // row instead of adding a second one.
            _db.execSQL(
                "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
            _db.execSQL(
                "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '04c006dda9cbfd884e25d575a0546445')");
          }

          @Override
          public final void dropAllTables(final SupportSQLiteDatabase _db) {
            // Only the five entity tables are dropped. room_master_table stays, and its row is
            // rewritten when createAllTables runs again.
            _db.execSQL("DROP TABLE IF EXISTS `connection_abo`");
            _db.execSQL("DROP TABLE IF EXISTS `interval_abo`");
            _db.execSQL("DROP TABLE IF EXISTS `journey_abo`");
            _db.execSQL("DROP TABLE IF EXISTS `region_abo`");
            _db.execSQL("DROP TABLE IF EXISTS `push_event`");
            // Each registered callback hears of the destructive migration after the tables are
            // gone, in list order.
            if (mCallbacks != null) {
              for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                mCallbacks.get(_i).onDestructiveMigration(_db);
              }
            }
          }

          @Override
          public final void onCreate(final SupportSQLiteDatabase _db) {
            // Runs only for a newly created file, after createAllTables, so callbacks already find
            // every table in place.
            if (mCallbacks != null) {
              for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                mCallbacks.get(_i).onCreate(_db);
              }
            }
          }

          @Override
          public final void onOpen(final SupportSQLiteDatabase _db) {
            // mDatabase is set and the invalidation tracker is initialised before any callback
            // runs, so a callback that queries or writes through this database already has a
            // connection and change tracking.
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
            // Removes Room's FTS sync triggers before any migration alters tables.
            DBUtil.dropFtsSyncTriggers(_db);
          }

          @Override
          public final void onPostMigrate(final SupportSQLiteDatabase _db) {
          }

          // Compares each table in the file with the columns its entity expects, one table at a
          // time, and returns the first mismatch; tables after it are not checked. Room treats a
          // false result as a fatal schema error while opening.
          @Override
          public final RoomOpenHelper.ValidationResult onValidateSchema(
              final SupportSQLiteDatabase _db) {
            // The initial capacity of 17 matches the seventeen columns put below. Each Column
            // gives the name, SQL type, NOT NULL flag, position in the primary key (1 for id, 0
            // for every other column) and default value, which is null in all of them.
            final HashMap<String, TableInfo.Column> _columnsConnectionAbo = new HashMap(17);
            _columnsConnectionAbo.put("connection",
                new TableInfo.Column("connection", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
            _columnsConnectionAbo.put("reqParams",
                new TableInfo.Column("reqParams", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
            _columnsConnectionAbo.put("id",
                new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
            _columnsConnectionAbo.put("checksum",
                new TableInfo.Column("checksum", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
            _columnsConnectionAbo.put("checksumAnyDay",
                new TableInfo.Column("checksumAnyDay", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
            _columnsConnectionAbo.put("isNavigationAbo",
                new TableInfo.Column("isNavigationAbo", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
            _columnsConnectionAbo.put("status",
                new TableInfo.Column("status", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
            _columnsConnectionAbo.put("selectedWeekdays",
                new TableInfo.Column("selectedWeekdays", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
            _columnsConnectionAbo.put("partDescription",
                new TableInfo.Column("partDescription", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
            _columnsConnectionAbo.put("monitorFlags",
                new TableInfo.Column("monitorFlags", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
            _columnsConnectionAbo.put("endDate",
                new TableInfo.Column("endDate", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
            _columnsConnectionAbo.put("subscribedChannelIds",
                new TableInfo.Column("subscribedChannelIds", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
            _columnsConnectionAbo.put("noSound",
                new TableInfo.Column("noSound", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
            _columnsConnectionAbo.put("pauseLimit",
                new TableInfo.Column("pauseLimit", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
            _columnsConnectionAbo.put("notifyDepartureWithoutRTMin",
                new TableInfo.Column("notifyDepartureWithoutRTMin", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
            _columnsConnectionAbo.put("notifyLeadTime",
                new TableInfo.Column("notifyLeadTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
            _columnsConnectionAbo.put("notifyInitialDelay",
                new TableInfo.Column("notifyInitialDelay", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
            // No foreign keys or indices are expected, so an index added to the file by hand would
            // make the comparison fail.
            final HashSet<TableInfo.ForeignKey> _foreignKeysConnectionAbo = new HashSet<>(0);
            final HashSet<TableInfo.Index> _indicesConnectionAbo = new HashSet<>(0);
            final TableInfo _infoConnectionAbo = new TableInfo("connection_abo",
                _columnsConnectionAbo, _foreignKeysConnectionAbo, _indicesConnectionAbo);
            // TableInfo.read takes the live column, key and index details from SQLite, so a
            // missing column, a changed type or changed nullability all fail the check. Example:
            // if the file's connection_abo lacks notifyInitialDelay, the column maps differ and
            // the result is false.
            final TableInfo _existingConnectionAbo = TableInfo.read(_db, "connection_abo");
            if (!_infoConnectionAbo.equals(_existingConnectionAbo)) {
              // The message names the table and its entity class, then prints the expected and
              // found schemas so they can be compared side by side.
              return new RoomOpenHelper.ValidationResult(false, "connection_abo(de.talnolor.data.ConnectionPushAbo).\n"
                  + " Expected:\n" + _infoConnectionAbo + "\n" + " Found:\n"
                  + _existingConnectionAbo);
            }
            // interval_abo has the twelve columns shared by all four abo tables (id, status
            // through notifyInitialDelay) plus reqParams, giving the capacity of 13.
            final HashMap<String, TableInfo.Column> _columnsIntervalAbo = new HashMap(13);
            _columnsIntervalAbo.put("reqParams",
                new TableInfo.Column("reqParams", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
            _columnsIntervalAbo.put("id",
                new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
            _columnsIntervalAbo.put("status",
                new TableInfo.Column("status", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
            _columnsIntervalAbo.put("selectedWeekdays",
                new TableInfo.Column("selectedWeekdays", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
            _columnsIntervalAbo.put("partDescription",
                new TableInfo.Column("partDescription", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
            _columnsIntervalAbo.put("monitorFlags",
                new TableInfo.Column("monitorFlags", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
            _columnsIntervalAbo.put("endDate",
                new TableInfo.Column("endDate", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
            _columnsIntervalAbo.put("subscribedChannelIds",
                new TableInfo.Column("subscribedChannelIds", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
            _columnsIntervalAbo.put("noSound",
                new TableInfo.Column("noSound", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
            _columnsIntervalAbo.put("pauseLimit",
                new TableInfo.Column("pauseLimit", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
            _columnsIntervalAbo.put("notifyDepartureWithoutRTMin",
                new TableInfo.Column("notifyDepartureWithoutRTMin", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
            _columnsIntervalAbo.put("notifyLeadTime",
                new TableInfo.Column("notifyLeadTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
            _columnsIntervalAbo.put("notifyInitialDelay",
                new TableInfo.Column("notifyInitialDelay", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
            final HashSet<TableInfo.ForeignKey> _foreignKeysIntervalAbo = new HashSet<>(0);
            final HashSet<TableInfo.Index> _indicesIntervalAbo = new HashSet<>(0);
            final TableInfo _infoIntervalAbo = new TableInfo("interval_abo", _columnsIntervalAbo,
                _foreignKeysIntervalAbo, _indicesIntervalAbo);
            final TableInfo _existingIntervalAbo = TableInfo.read(_db, "interval_abo");
            if (!_infoIntervalAbo.equals(_existingIntervalAbo)) {
              return new RoomOpenHelper.ValidationResult(false, "interval_abo(de.talnolor.data.IntervalPushAbo).\n"
                  + " Expected:\n" + _infoIntervalAbo + "\n" + " Found:\n" + _existingIntervalAbo);
            }
            // journey_abo adds journey and four nullable departure and arrival columns to the
            // twelve shared ones, giving 17.
            final HashMap<String, TableInfo.Column> _columnsJourneyAbo = new HashMap(17);
            _columnsJourneyAbo.put("journey",
                new TableInfo.Column("journey", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
            _columnsJourneyAbo.put("id",
                new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
            _columnsJourneyAbo.put("journeyDepartureLocation",
                new TableInfo.Column("journeyDepartureLocation", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
            _columnsJourneyAbo.put("journeyArrivalLocation",
                new TableInfo.Column("journeyArrivalLocation", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
            _columnsJourneyAbo.put("journeyDepartureTime",
                new TableInfo.Column("journeyDepartureTime", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
            _columnsJourneyAbo.put("journeyArrivalTime",
                new TableInfo.Column("journeyArrivalTime", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
            _columnsJourneyAbo.put("status",
                new TableInfo.Column("status", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
            _columnsJourneyAbo.put("selectedWeekdays",
                new TableInfo.Column("selectedWeekdays", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
            _columnsJourneyAbo.put("partDescription",
                new TableInfo.Column("partDescription", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
            _columnsJourneyAbo.put("monitorFlags",
                new TableInfo.Column("monitorFlags", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
            _columnsJourneyAbo.put("endDate",
                new TableInfo.Column("endDate", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
            _columnsJourneyAbo.put("subscribedChannelIds",
                new TableInfo.Column("subscribedChannelIds", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
            _columnsJourneyAbo.put("noSound",
                new TableInfo.Column("noSound", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
            _columnsJourneyAbo.put("pauseLimit",
                new TableInfo.Column("pauseLimit", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
            _columnsJourneyAbo.put("notifyDepartureWithoutRTMin",
                new TableInfo.Column("notifyDepartureWithoutRTMin", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
            _columnsJourneyAbo.put("notifyLeadTime",
                new TableInfo.Column("notifyLeadTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
            _columnsJourneyAbo.put("notifyInitialDelay",
                new TableInfo.Column("notifyInitialDelay", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
            final HashSet<TableInfo.ForeignKey> _foreignKeysJourneyAbo = new HashSet<>(0);
            final HashSet<TableInfo.Index> _indicesJourneyAbo = new HashSet<>(0);
            final TableInfo _infoJourneyAbo = new TableInfo("journey_abo", _columnsJourneyAbo,
                _foreignKeysJourneyAbo, _indicesJourneyAbo);
            final TableInfo _existingJourneyAbo = TableInfo.read(_db, "journey_abo");
            if (!_infoJourneyAbo.equals(_existingJourneyAbo)) {
              return new RoomOpenHelper.ValidationResult(false, "journey_abo(de.talnolor.data.JourneyPushAbo).\n"
                  + " Expected:\n" + _infoJourneyAbo + "\n" + " Found:\n" + _existingJourneyAbo);
            }
            // region_abo adds regionId (INTEGER NOT NULL) and the nullable regionName to the
            // twelve shared columns, giving 14.
            final HashMap<String, TableInfo.Column> _columnsRegionAbo = new HashMap(14);
            _columnsRegionAbo.put("regionId",
                new TableInfo.Column("regionId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
            _columnsRegionAbo.put("id",
                new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
            _columnsRegionAbo.put("regionName",
                new TableInfo.Column("regionName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
            _columnsRegionAbo.put("status",
                new TableInfo.Column("status", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
            _columnsRegionAbo.put("selectedWeekdays",
                new TableInfo.Column("selectedWeekdays", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
            _columnsRegionAbo.put("partDescription",
                new TableInfo.Column("partDescription", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
            _columnsRegionAbo.put("monitorFlags",
                new TableInfo.Column("monitorFlags", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
            _columnsRegionAbo.put("endDate",
                new TableInfo.Column("endDate", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
            _columnsRegionAbo.put("subscribedChannelIds",
                new TableInfo.Column("subscribedChannelIds", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
            _columnsRegionAbo.put("noSound",
                new TableInfo.Column("noSound", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
            _columnsRegionAbo.put("pauseLimit",
                new TableInfo.Column("pauseLimit", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
            _columnsRegionAbo.put("notifyDepartureWithoutRTMin",
                new TableInfo.Column("notifyDepartureWithoutRTMin", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
            _columnsRegionAbo.put("notifyLeadTime",
                new TableInfo.Column("notifyLeadTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
            _columnsRegionAbo.put("notifyInitialDelay",
                new TableInfo.Column("notifyInitialDelay", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
            final HashSet<TableInfo.ForeignKey> _foreignKeysRegionAbo = new HashSet<>(0);
            final HashSet<TableInfo.Index> _indicesRegionAbo = new HashSet<>(0);
            final TableInfo _infoRegionAbo = new TableInfo("region_abo", _columnsRegionAbo,
                _foreignKeysRegionAbo, _indicesRegionAbo);
            final TableInfo _existingRegionAbo = TableInfo.read(_db, "region_abo");
            if (!_infoRegionAbo.equals(_existingRegionAbo)) {
              return new RoomOpenHelper.ValidationResult(false, "region_abo(de.talnolor.data.RegionPushAbo).\n"
                  + " Expected:\n" + _infoRegionAbo + "\n" + " Found:\n" + _existingRegionAbo);
            }
            // push_event's id is expected as INTEGER at primary key position 1. AUTOINCREMENT is
            // not part of the column description that SQLite reports, so the comparison does not
            // check it.
            final HashMap<String, TableInfo.Column> _columnsPushEvent = new HashMap(5);
            _columnsPushEvent.put("aboId",
                new TableInfo.Column("aboId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
            _columnsPushEvent.put("received",
                new TableInfo.Column("received", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
            _columnsPushEvent.put("message",
                new TableInfo.Column("message", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
            _columnsPushEvent.put("id",
                new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
            // timestamp is the only nullable column in push_event.
            _columnsPushEvent.put("timestamp",
                new TableInfo.Column("timestamp", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
            final HashSet<TableInfo.ForeignKey> _foreignKeysPushEvent = new HashSet<>(0);
            final HashSet<TableInfo.Index> _indicesPushEvent = new HashSet<>(0);
            final TableInfo _infoPushEvent = new TableInfo("push_event", _columnsPushEvent,
                _foreignKeysPushEvent, _indicesPushEvent);
            final TableInfo _existingPushEvent = TableInfo.read(_db, "push_event");
            if (!_infoPushEvent.equals(_existingPushEvent)) {
              return new RoomOpenHelper.ValidationResult(false, "push_event(de.talnolor.data.PushEvent).\n"
                  + " Expected:\n" + _infoPushEvent + "\n" + " Found:\n" + _existingPushEvent);
            }
            // Reached only when all five tables match, so there is no message to report.
            return new RoomOpenHelper.ValidationResult(true, null);
          }
        }, "04c006dda9cbfd884e25d575a0546445", "517b8ad39dafcbd1f9a6607a45c4c729");
    // The RoomOpenHelper is installed as the SQLite callback, so the create, upgrade and open
    // events of the file reach the delegate above. The file name comes from the configuration.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(
        configuration.context).name(configuration.name).callback(_openHelper).build();
    // The factory from the configuration decides which SQLite implementation opens the file.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  public final List<Migration> getAutoMigrations(
      @NonNull Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    // No auto-migrations are declared, so the spec map passed in is never read.
    return Arrays.asList();
  }

  @Override
  public final Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    return new HashSet<>();
  }

  @Override
  public final Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _resultMap = new HashMap<>();
    // Lists PushAboRepository, the type getPushDao returns, with an empty list, meaning it
    // requires no type converters to be supplied in the configuration.
    _resultMap.put(PushAboRepository.class, Collections.emptyList());
    return _resultMap;
  }
}
