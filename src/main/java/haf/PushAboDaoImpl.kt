package haf

import android.database.Cursor

import androidx.collection.ArrayMap
import androidx.room.CoroutinesRoom
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.util.CursorUtil
import androidx.room.util.DBUtil
import androidx.sqlite.db.SupportSQLiteStatement

import de.talnolor.data.ConnectionPushAbo
import de.talnolor.data.IntervalPushAbo
import de.talnolor.data.PushEvent

import java.util.concurrent.Callable

import kotlinx.coroutines.flow.Flow

// Room access to the stored push abos and their push events.
class PushAboDaoImpl : PushAboDao {
  val database: RoomDatabase

  val insertionAdapterOfConnectionPushAbo: ConnectionAboInsertionAdapter

  val insertionAdapterOfIntervalPushAbo: IntervalAboInsertionAdapter

  val insertionAdapterOfPushEvent: PushEventInsertionAdapter

  val updateAboDateStatement: UpdateAboDateStatement

  val aboUpdateStatement: AboUpdateStatement

  val clearStatement: ClearStatement

  override fun getConnectionAbosWithEvents(): Flow<List<ConnectionAboWithEvents>> {
    val query = RoomSQLiteQuery.acquire("SELECT * FROM connection_abo ORDER BY id", 0)
    // Both tables are observed, so the flow emits a new list when either an abo or one of its push
    // events changes.
    return CoroutinesRoom.createFlow(database, true, arrayOf("push_event", "connection_abo"),
        object : Callable<List<ConnectionAboWithEvents>> {
          override fun call(): List<ConnectionAboWithEvents> {
            // The abo rows and their events are read in one transaction so both reads see the same
            // database state; otherwise an event written between the two queries could be attached
            // to an abo list it does not match.
            database.beginTransaction()
            try {
              val cursor: Cursor = DBUtil.query(database, query, true, null)
              try {
                val connectionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "connection")
                val reqParamsIndex = CursorUtil.getColumnIndexOrThrow(cursor, "reqParams")
                val idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id")
                val checksumIndex = CursorUtil.getColumnIndexOrThrow(cursor, "checksum")
                val checksumAnyDayIndex = CursorUtil.getColumnIndexOrThrow(cursor, "checksumAnyDay")
                val isNavigationAboIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isNavigationAbo")
                val statusIndex = CursorUtil.getColumnIndexOrThrow(cursor, "status")
                val selectedWeekdaysIndex = CursorUtil.getColumnIndexOrThrow(cursor, "selectedWeekdays")
                val partDescriptionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "partDescription")
                val monitorFlagsIndex = CursorUtil.getColumnIndexOrThrow(cursor, "monitorFlags")
                val endDateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "endDate")
                val subscribedChannelIdsIndex = CursorUtil.getColumnIndexOrThrow(cursor, "subscribedChannelIds")
                val noSoundIndex = CursorUtil.getColumnIndexOrThrow(cursor, "noSound")
                val pauseLimitIndex = CursorUtil.getColumnIndexOrThrow(cursor, "pauseLimit")
                val notifyDepartureWithoutRTMinIndex = CursorUtil.getColumnIndexOrThrow(cursor,
                    "notifyDepartureWithoutRTMin")
                val notifyLeadTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "notifyLeadTime")
                val notifyInitialDelayIndex = CursorUtil.getColumnIndexOrThrow(cursor, "notifyInitialDelay")
                // Collect all abo ids first so that their events can be loaded in one go
                val eventsByAboId = ArrayMap<String, ArrayList<PushEvent>>()
                while (cursor.moveToNext()) {
                  val aboId = cursor.getString(idIndex)
                  // Duplicate ids share one list, so each abo id is only queried once in
                  // fillEventsByAboId no matter how many rows carry it.
                  if (eventsByAboId.get(aboId) == null) {
                    eventsByAboId.put(aboId, ArrayList())
                  }
                }
                // The id pass leaves the cursor after the last row; rewinding to -1 makes the next
                // moveToNext land on the first row again, without it the build loop would see no
                // rows and return an empty list.
                cursor.moveToPosition(-1)
                // The map must hold every abo id before this call, since the events are fetched
                // for exactly those keys in one batch.
                fillEventsByAboId(eventsByAboId)
                // The cursor count is known after the first pass, so the result list is sized once
                // and never grows.
                val result = ArrayList<ConnectionAboWithEvents>(cursor.count)
                while (cursor.moveToNext()) {
                  val abo: ConnectionPushAbo?
                  if (cursor.isNull(connectionIndex) && cursor.isNull(reqParamsIndex)
                      && cursor.isNull(idIndex) && cursor.isNull(checksumIndex)
                      && cursor.isNull(checksumAnyDayIndex) && cursor.isNull(isNavigationAboIndex)
                      && cursor.isNull(statusIndex) && cursor.isNull(selectedWeekdaysIndex)
                      && cursor.isNull(partDescriptionIndex) && cursor.isNull(monitorFlagsIndex)
                      && cursor.isNull(endDateIndex) && cursor.isNull(subscribedChannelIdsIndex)
                      && cursor.isNull(noSoundIndex) && cursor.isNull(pauseLimitIndex)
                      && cursor.isNull(notifyDepartureWithoutRTMinIndex)
                      && cursor.isNull(notifyLeadTimeIndex) && cursor.isNull(notifyInitialDelayIndex)) {
                    abo = null
                  } else {
                    val connection: Connection = ConnectionTypeConverters.connectionFromString(
                        if (cursor.isNull(connectionIndex)) null else cursor.getString(connectionIndex))
                    val requestParams: ConnectionRequestParams =
                        ConnectionTypeConverters.connectionRequestParamsFromString(
                            if (cursor.isNull(reqParamsIndex)) null else cursor.getString(reqParamsIndex))
                    abo = ConnectionPushAbo(connection, requestParams)
                    abo.setId(if (cursor.isNull(idIndex)) null else cursor.getString(idIndex))
                    abo.setChecksum(if (cursor.isNull(checksumIndex)) null else cursor.getString(checksumIndex))
                    abo.setChecksumAnyDay(if (cursor.isNull(checksumAnyDayIndex)) null
                        else cursor.getString(checksumAnyDayIndex))
                    // Boolean columns are stored as integers, and any non-zero value reads as
                    // true; a null column reads as 0 and thus false.
                    abo.setNavigationAbo(cursor.getInt(isNavigationAboIndex) != 0)
                    abo.setStatus(AboTypeConverters.statusFromString(if (cursor.isNull(statusIndex)) null
                        else cursor.getString(statusIndex)))
                    abo.setSelectedWeekdays(AboTypeConverters.weekdaysFromString(
                        if (cursor.isNull(selectedWeekdaysIndex)) null else cursor.getString(selectedWeekdaysIndex)))
                    abo.setPartDescription(if (cursor.isNull(partDescriptionIndex)) null
                        else cursor.getString(partDescriptionIndex))
                    abo.setMonitorFlags(AboTypeConverters.stringListFromString(
                        if (cursor.isNull(monitorFlagsIndex)) null else cursor.getString(monitorFlagsIndex)))
                    abo.setEndDate(ConnectionTypeConverters.myCalendarFromTimestamp(
                        if (cursor.isNull(endDateIndex)) null else cursor.getLong(endDateIndex)))
                    abo.setSubscribedChannelIds(AboTypeConverters.stringListFromString(
                        if (cursor.isNull(subscribedChannelIdsIndex)) null
                        else cursor.getString(subscribedChannelIdsIndex)))
                    abo.setNoSound(cursor.getInt(noSoundIndex) != 0)
                    abo.setPauseLimit(ConnectionTypeConverters.myCalendarFromTimestamp(
                        if (cursor.isNull(pauseLimitIndex)) null else cursor.getLong(pauseLimitIndex)))
                    // These integer columns have no null check, so a null value is read as 0.
                    abo.setNotifyDepartureWithoutRTMin(cursor.getInt(notifyDepartureWithoutRTMinIndex))
                    abo.setNotifyLeadTime(cursor.getInt(notifyLeadTimeIndex))
                    abo.setNotifyInitialDelay(cursor.getInt(notifyInitialDelayIndex))
                  }
                  // An abo id absent from the map, such as a null id, still gets an empty event
                  // list, so every entry in the result carries a non-null list.
                  var events: ArrayList<PushEvent>? = eventsByAboId.get(cursor.getString(idIndex))
                  if (events == null) {
                    events = ArrayList()
                  }
                  result.add(ConnectionAboWithEvents(abo, events))
                }
                database.setTransactionSuccessful()
                return result
              } finally {
                cursor.close()
              }
            } finally {
              database.endTransaction()
            }
          }

          // The acquired query is only released when this callable is collected, because the flow
          // reruns it on every change and needs it bound until then.
          fun finalize() {
            query.release()
          }
        })
  }

  /**
   * Same mapping as getConnectionAbosWithEvents, restricted to abos that have events and without a
   * fixed order.
   */
  fun getConnectionAbosWithAnyEvent(): Flow<List<ConnectionAboWithEvents>> {
    // The EXISTS filter keeps only abos with at least one push event, and IS also matches when
    // both ids are null.
    val query = RoomSQLiteQuery.acquire("SELECT * FROM connection_abo WHERE (SELECT EXISTS(SELECT id FROM push_event WHERE aboId IS connection_abo.id))",
        0)
    return CoroutinesRoom.createFlow(database, true, arrayOf("push_event", "connection_abo"),
        object : Callable<List<ConnectionAboWithEvents>> {
          override fun call(): List<ConnectionAboWithEvents> {
            database.beginTransaction()
            try {
              val cursor: Cursor = DBUtil.query(database, query, true, null)
              try {
                val connectionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "connection")
                val reqParamsIndex = CursorUtil.getColumnIndexOrThrow(cursor, "reqParams")
                val idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id")
                val checksumIndex = CursorUtil.getColumnIndexOrThrow(cursor, "checksum")
                val checksumAnyDayIndex = CursorUtil.getColumnIndexOrThrow(cursor, "checksumAnyDay")
                val isNavigationAboIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isNavigationAbo")
                val statusIndex = CursorUtil.getColumnIndexOrThrow(cursor, "status")
                val selectedWeekdaysIndex = CursorUtil.getColumnIndexOrThrow(cursor, "selectedWeekdays")
                val partDescriptionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "partDescription")
                val monitorFlagsIndex = CursorUtil.getColumnIndexOrThrow(cursor, "monitorFlags")
                val endDateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "endDate")
                val subscribedChannelIdsIndex = CursorUtil.getColumnIndexOrThrow(cursor, "subscribedChannelIds")
                val noSoundIndex = CursorUtil.getColumnIndexOrThrow(cursor, "noSound")
                val pauseLimitIndex = CursorUtil.getColumnIndexOrThrow(cursor, "pauseLimit")
                val notifyDepartureWithoutRTMinIndex = CursorUtil.getColumnIndexOrThrow(cursor,
                    "notifyDepartureWithoutRTMin")
                val notifyLeadTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "notifyLeadTime")
                val notifyInitialDelayIndex = CursorUtil.getColumnIndexOrThrow(cursor, "notifyInitialDelay")
                // Collect all abo ids first so that their events can be loaded in one go
                val eventsByAboId = ArrayMap<String, ArrayList<PushEvent>>()
                while (cursor.moveToNext()) {
                  val aboId = cursor.getString(idIndex)
                  if (eventsByAboId.get(aboId) == null) {
                    eventsByAboId.put(aboId, ArrayList())
                  }
                }
                cursor.moveToPosition(-1)
                fillEventsByAboId(eventsByAboId)
                val result = ArrayList<ConnectionAboWithEvents>(cursor.count)
                while (cursor.moveToNext()) {
                  val abo: ConnectionPushAbo?
                  if (cursor.isNull(connectionIndex) && cursor.isNull(reqParamsIndex)
                      && cursor.isNull(idIndex) && cursor.isNull(checksumIndex)
                      && cursor.isNull(checksumAnyDayIndex) && cursor.isNull(isNavigationAboIndex)
                      && cursor.isNull(statusIndex) && cursor.isNull(selectedWeekdaysIndex)
                      && cursor.isNull(partDescriptionIndex) && cursor.isNull(monitorFlagsIndex)
                      && cursor.isNull(endDateIndex) && cursor.isNull(subscribedChannelIdsIndex)
                      && cursor.isNull(noSoundIndex) && cursor.isNull(pauseLimitIndex)
                      && cursor.isNull(notifyDepartureWithoutRTMinIndex)
                      && cursor.isNull(notifyLeadTimeIndex) && cursor.isNull(notifyInitialDelayIndex)) {
                    abo = null
                  } else {
                    val connection: Connection = ConnectionTypeConverters.connectionFromString(
                        if (cursor.isNull(connectionIndex)) null else cursor.getString(connectionIndex))
                    val requestParams: ConnectionRequestParams =
                        ConnectionTypeConverters.connectionRequestParamsFromString(
                            if (cursor.isNull(reqParamsIndex)) null else cursor.getString(reqParamsIndex))
                    abo = ConnectionPushAbo(connection, requestParams)
                    abo.setId(if (cursor.isNull(idIndex)) null else cursor.getString(idIndex))
                    abo.setChecksum(if (cursor.isNull(checksumIndex)) null else cursor.getString(checksumIndex))
                    abo.setChecksumAnyDay(if (cursor.isNull(checksumAnyDayIndex)) null
                        else cursor.getString(checksumAnyDayIndex))
                    abo.setNavigationAbo(cursor.getInt(isNavigationAboIndex) != 0)
                    abo.setStatus(AboTypeConverters.statusFromString(if (cursor.isNull(statusIndex)) null
                        else cursor.getString(statusIndex)))
                    abo.setSelectedWeekdays(AboTypeConverters.weekdaysFromString(
                        if (cursor.isNull(selectedWeekdaysIndex)) null else cursor.getString(selectedWeekdaysIndex)))
                    abo.setPartDescription(if (cursor.isNull(partDescriptionIndex)) null
                        else cursor.getString(partDescriptionIndex))
                    abo.setMonitorFlags(AboTypeConverters.stringListFromString(
                        if (cursor.isNull(monitorFlagsIndex)) null else cursor.getString(monitorFlagsIndex)))
                    abo.setEndDate(ConnectionTypeConverters.myCalendarFromTimestamp(
                        if (cursor.isNull(endDateIndex)) null else cursor.getLong(endDateIndex)))
                    abo.setSubscribedChannelIds(AboTypeConverters.stringListFromString(
                        if (cursor.isNull(subscribedChannelIdsIndex)) null
                        else cursor.getString(subscribedChannelIdsIndex)))
                    abo.setNoSound(cursor.getInt(noSoundIndex) != 0)
                    abo.setPauseLimit(ConnectionTypeConverters.myCalendarFromTimestamp(
                        if (cursor.isNull(pauseLimitIndex)) null else cursor.getLong(pauseLimitIndex)))
                    abo.setNotifyDepartureWithoutRTMin(cursor.getInt(notifyDepartureWithoutRTMinIndex))
                    abo.setNotifyLeadTime(cursor.getInt(notifyLeadTimeIndex))
                    abo.setNotifyInitialDelay(cursor.getInt(notifyInitialDelayIndex))
                  }
                  var events: ArrayList<PushEvent>? = eventsByAboId.get(cursor.getString(idIndex))
                  if (events == null) {
                    events = ArrayList()
                  }
                  result.add(ConnectionAboWithEvents(abo, events))
                }
                database.setTransactionSuccessful()
                return result
              } finally {
                cursor.close()
              }
            } finally {
              database.endTransaction()
            }
          }

          fun finalize() {
            query.release()
          }
        })
  }

  /**
   * Sets the date column of the abo with the given id; a null date or id is bound as SQL NULL.
   */
  override fun updateAboDate(id: String?, date: CalendarDate?) {
    // Blocking writes must not run inside a suspending transaction on this thread, so this is
    // checked before the statement is taken.
    database.assertNotSuspendingTransaction()
    val statement: SupportSQLiteStatement = updateAboDateStatement.acquire()
    // A null calendar converts to a null timestamp and is stored as NULL.
    val timestamp: Long? = ConnectionTypeConverters.myCalendarToTimestamp(date)
    if (timestamp == null) {
      statement.bindNull(1)
    } else {
      statement.bindLong(1, timestamp)
    }
    if (id == null) {
      statement.bindNull(2)
    } else {
      statement.bindString(2, id)
    }
    database.beginTransaction()
    try {
      statement.executeUpdateDelete()
      database.setTransactionSuccessful()
    } finally {
      database.endTransaction()
      // The shared statement is released in finally so it returns to its pool even when the update
      // throws.
      updateAboDateStatement.release(statement)
    }
  }

  /**
   * Returns the first interval abo whose id matches, or null when no row matches.
   */
  fun getIntervalAbo(id: String?): IntervalPushAbo? {
    // IS instead of = lets a null id match a row whose id is NULL.
    val query = RoomSQLiteQuery.acquire("SELECT * FROM interval_abo WHERE id IS ? LIMIT 1", 1)
    if (id == null) {
      query.bindNull(1)
    } else {
      query.bindString(1, id)
    }
    database.assertNotSuspendingTransaction()
    // No transaction is needed for a single-row read, so the cursor is opened without one.
    val cursor: Cursor = DBUtil.query(database, query, false, null)
    return try {
      val reqParamsIndex = CursorUtil.getColumnIndexOrThrow(cursor, "reqParams")
      val idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id")
      val statusIndex = CursorUtil.getColumnIndexOrThrow(cursor, "status")
      val selectedWeekdaysIndex = CursorUtil.getColumnIndexOrThrow(cursor, "selectedWeekdays")
      val partDescriptionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "partDescription")
      val monitorFlagsIndex = CursorUtil.getColumnIndexOrThrow(cursor, "monitorFlags")
      val endDateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "endDate")
      val subscribedChannelIdsIndex = CursorUtil.getColumnIndexOrThrow(cursor, "subscribedChannelIds")
      val noSoundIndex = CursorUtil.getColumnIndexOrThrow(cursor, "noSound")
      val pauseLimitIndex = CursorUtil.getColumnIndexOrThrow(cursor, "pauseLimit")
      val notifyDepartureWithoutRTMinIndex = CursorUtil.getColumnIndexOrThrow(cursor, "notifyDepartureWithoutRTMin")
      val notifyLeadTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "notifyLeadTime")
      val notifyInitialDelayIndex = CursorUtil.getColumnIndexOrThrow(cursor, "notifyInitialDelay")
      // The LIMIT 1 query yields at most one row; an empty cursor makes the method return null.
      if (cursor.moveToFirst()) {
        val requestParams: ConnectionRequestParams = ConnectionTypeConverters.connectionRequestParamsFromString(
            if (cursor.isNull(reqParamsIndex)) null else cursor.getString(reqParamsIndex))
        val abo = IntervalPushAbo(requestParams)
        abo.setId(if (cursor.isNull(idIndex)) null else cursor.getString(idIndex))
        abo.setStatus(AboTypeConverters.statusFromString(if (cursor.isNull(statusIndex)) null
            else cursor.getString(statusIndex)))
        abo.setSelectedWeekdays(AboTypeConverters.weekdaysFromString(if (cursor.isNull(selectedWeekdaysIndex)) null
            else cursor.getString(selectedWeekdaysIndex)))
        abo.setPartDescription(if (cursor.isNull(partDescriptionIndex)) null else cursor.getString(partDescriptionIndex))
        abo.setMonitorFlags(AboTypeConverters.stringListFromString(if (cursor.isNull(monitorFlagsIndex)) null
            else cursor.getString(monitorFlagsIndex)))
        abo.setEndDate(ConnectionTypeConverters.myCalendarFromTimestamp(if (cursor.isNull(endDateIndex)) null
            else cursor.getLong(endDateIndex)))
        abo.setSubscribedChannelIds(AboTypeConverters.stringListFromString(
            if (cursor.isNull(subscribedChannelIdsIndex)) null else cursor.getString(subscribedChannelIdsIndex)))
        abo.setNoSound(cursor.getInt(noSoundIndex) != 0)
        abo.setPauseLimit(ConnectionTypeConverters.myCalendarFromTimestamp(if (cursor.isNull(pauseLimitIndex)) null
            else cursor.getLong(pauseLimitIndex)))
        abo.setNotifyDepartureWithoutRTMin(cursor.getInt(notifyDepartureWithoutRTMinIndex))
        abo.setNotifyLeadTime(cursor.getInt(notifyLeadTimeIndex))
        abo.setNotifyInitialDelay(cursor.getInt(notifyInitialDelayIndex))
        abo
      } else {
        null
      }
    } finally {
      cursor.close()
      // The query is released only after the cursor closes, since the cursor still uses its
      // bindings.
      query.release()
    }
  }

  /**
   * Runs the shared clear statement in its own transaction; the statement is returned to its pool
   * whether or not the delete succeeds.
   */
  override fun clear() {
    database.assertNotSuspendingTransaction()
    val statement: SupportSQLiteStatement = clearStatement.acquire()
    database.beginTransaction()
    try {
      statement.executeUpdateDelete()
      database.setTransactionSuccessful()
    } finally {
      database.endTransaction()
      clearStatement.release(statement)
    }
  }
}
