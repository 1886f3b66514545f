package haf

import android.database.Cursor
import android.os.CancellationSignal
import androidx.collection.ArrayMap
import androidx.room.CoroutinesRoom
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.util.CursorUtil
import androidx.room.util.DBUtil
import androidx.room.util.StringUtil
import androidx.room.withTransaction
import androidx.sqlite.db.SupportSQLiteStatement
import de.talnolor.data.ConnectionPushAbo
import de.talnolor.data.PushEvent

// Queries, deletes and clears for push abo and event rows.
class AppDatabase2(@JvmField val __db: RoomDatabase) : PushAboRepository {
  @JvmField val deleteConnectionAboStatement = DeleteConnectionAboStatement(__db)
  @JvmField val deleteIntervalAboStatement = DeleteIntervalAboStatement(__db)
  @JvmField val deleteJourneyAboStatement = DeleteJourneyAboStatement(__db)
  @JvmField val deleteRegionAboStatement = DeleteRegionAboStatement(__db)
  @JvmField val clearEventsStatement = ClearEventsStatement(__db)
  @JvmField val clearJourneyAbosStatement = ClearJourneyAbosStatement(__db)
  @JvmField val clearRegionAbosStatement = ClearRegionAbosStatement(__db)
  @JvmField val clearConnectionAbosStatement = ClearConnectionAbosStatement(__db)
  @JvmField val deleteEventsForAboStatement = DeleteEventsForAboStatement(__db)
  @JvmField val clearIntervalAbosStatement = ClearIntervalAbosStatement(__db)

  // Runs the interface's default implementation inside a database transaction.
  override suspend fun deleteAbo(id: String?) = __db.withTransaction { super.deleteAbo(id) }

  /**
   * True when any event has no timestamp or a timestamp earlier than its received time; the LIMIT
   * stops the scan at the first match.
   */
  override fun hasPendingEvents(): Boolean {
    var result = false
    val query: RoomSQLiteQuery = RoomSQLiteQuery.acquire("SELECT EXISTS (SELECT id FROM push_event WHERE timestamp IS null OR timestamp < received LIMIT 1)", 0)
    // Blocking query: fails fast if called from inside a suspending transaction, where it could
    // deadlock on the connection.
    __db.assertNotSuspendingTransaction()
    val cursor: Cursor = DBUtil.query(__db, query, false, null)
    try {
      if (cursor.moveToFirst() && cursor.getInt(0) != 0) {
        result = true
      }
    } finally {
      // Cursor and pooled query are released even when reading throws, so the acquired query can
      // be reused.
      cursor.close()
      query.release()
    }
    return result
  }

  /**
   * Matches either an abo with this exact checksum and weekday mask "0000000", or one with this
   * any-day checksum whose weekdays match the given LIKE pattern. "IS" is used instead of "=" so a
   * null argument matches a NULL column.
   */
  override fun existsConnectionAboWithChecksum(checksum: String?, checksumAnyDay: String?, weekdays: String?): Boolean {
    val query: RoomSQLiteQuery = RoomSQLiteQuery.acquire("SELECT EXISTS(SELECT id FROM connection_abo WHERE (checksum IS ? AND selectedWeekdays IS '0000000') OR (checksumAnyDay IS ? AND selectedWeekdays LIKE ?) LIMIT 1)", 3)
    if (checksum == null) {
      query.bindNull(1)
    } else {
      query.bindString(1, checksum)
    }
    if (checksumAnyDay == null) {
      query.bindNull(2)
    } else {
      query.bindString(2, checksumAnyDay)
    }
    if (weekdays == null) {
      query.bindNull(3)
    } else {
      query.bindString(3, weekdays)
    }
    __db.assertNotSuspendingTransaction()
    val cursor: Cursor = DBUtil.query(__db, query, false, null)
    try {
      // EXISTS always yields one row, so moveToFirst only fails on an unexpected empty cursor,
      // which counts as false.
      return cursor.moveToFirst() && cursor.getInt(0) != 0
    } finally {
      cursor.close()
      query.release()
    }
  }

  // Runs the interface's default implementation inside a database transaction.
  override suspend fun storeAbo(entity: AboEntity) = __db.withTransaction { super.storeAbo(entity) }

  /**
   * Fills the given lists in place with the push events whose aboId equals each key; an empty map
   * returns at once without touching the database.
   */
  fun fillEventsByAboId(events: ArrayMap<String?, ArrayList<PushEvent>>) {
    val keySet = events.keys
    if (keySet.isEmpty()) {
      return
    }

    // Iterate over the index map, split processing if the number of distinct index elements exceeds the limit.
    if (events.size > 999) {
      var indexMap = ArrayMap<String?, ArrayList<PushEvent>>(999)
      var tmpIndexMapCount = 0
      var index = 0
      while (index < events.size) {
        val oldIndex = index
        indexMap[events.keyAt(oldIndex)] = events.valueAt(oldIndex)
        index++
        if (++tmpIndexMapCount == 999) {
          // Recursively process the limited index map items and their related elements.
          fillEventsByAboId(indexMap)
          indexMap = ArrayMap<String?, ArrayList<PushEvent>>(999)
          tmpIndexMapCount = 0
        }
      }
      // Flushes the last partial chunk; without it the keys after the final full chunk of 999
      // would never be queried.
      if (tmpIndexMapCount > 0) {
        fillEventsByAboId(indexMap)
      }
      // The chunks already filled the shared lists, so the single query below must not also run on
      // the whole map.
      return
    }
    val _sb: StringBuilder = StringUtil.newStringBuilder()
    _sb.append("SELECT `aboId`,`received`,`message`,`id`,`timestamp` FROM `push_event` WHERE `aboId` IN (")
    val _inputSize = keySet.size
    StringUtil.appendPlaceholders(_sb, _inputSize)
    _sb.append(")")
    // One bound argument per key; the "+ 0" means the IN list is the only parameter.
    val _stmt: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sb.toString(), _inputSize + 0)
    var _argIndex = 1
    for (next: String? in keySet) {
      // A null key is bound as NULL, but SQL "IN" never matches NULL, so a null aboId never
      // receives events from this query.
      if (next == null) {
        _stmt.bindNull(_argIndex)
      } else {
        _stmt.bindString(_argIndex, next)
      }
      _argIndex++
    }

    val _cursor: Cursor = DBUtil.query(__db, _stmt, false, null)
    try {
      val _itemKeyIndex: Int = CursorUtil.getColumnIndex(_cursor, "aboId")
      // If the result has no aboId column, nothing can be matched to a list, so the lists are left
      // untouched.
      if (_itemKeyIndex == -1) {
        return
      }

      while(_cursor.moveToNext()) {
        val tmpKey: String? = _cursor.getString(_itemKeyIndex)
        // Rows whose aboId is not a key are skipped; matching rows are appended, so repeated calls
        // add duplicates to lists that were not emptied first.
        val _tmpRelation = events.get(tmpKey)
        if (_tmpRelation != null) {
          // read embedded PushEvent values from the current row
          val _tmpAboId: String?
          if (_cursor.isNull(0)) {
            _tmpAboId = null
          } else {
            _tmpAboId = _cursor.getString(0)
          }
          val _tmpReceived: CalendarDate? = AboConverters.myCalendarFromTimestamp(if (_cursor.isNull(1)) null else _cursor.getLong(1))
          val _tmpMessage: String?
          if (_cursor.isNull(2)) {
            _tmpMessage = null
          } else {
            _tmpMessage = _cursor.getString(2)
          }
          val _tmpEvent: PushEvent = PushEvent(_tmpAboId, _tmpReceived, _tmpMessage)
          // The id column is read as a plain int, so a NULL id comes back as 0.
          _tmpEvent.setId(_cursor.getInt(3))
          val _tmpTimestamp: CalendarDate?
          _tmpTimestamp = AboConverters.myCalendarFromTimestamp(if (_cursor.isNull(4)) null else _cursor.getLong(4))
          _tmpEvent.setTimestamp(_tmpTimestamp)
          // add event to related abo event list
          _tmpRelation.add(_tmpEvent)
        }
      }
    } finally {
      _cursor.close()
    }
  }

  fun clearEvents() {
    // Each clear runs its single statement in its own transaction; the statement is returned to
    // its pool after the transaction ends, on success or failure.
    __db.assertNotSuspendingTransaction()
    val statement: SupportSQLiteStatement = clearEventsStatement.acquire()
    __db.beginTransaction()
    try {
      statement.executeUpdateDelete()
      __db.setTransactionSuccessful()
    } finally {
      __db.endTransaction()
      clearEventsStatement.release(statement)
    }
  }

  fun clearIntervalAbos() {
    __db.assertNotSuspendingTransaction()
    val statement: SupportSQLiteStatement = clearIntervalAbosStatement.acquire()
    __db.beginTransaction()
    try {
      statement.executeUpdateDelete()
      __db.setTransactionSuccessful()
    } finally {
      __db.endTransaction()
      clearIntervalAbosStatement.release(statement)
    }
  }

  fun clearJourneyAbos() {
    __db.assertNotSuspendingTransaction()
    val statement: SupportSQLiteStatement = clearJourneyAbosStatement.acquire()
    __db.beginTransaction()
    try {
      statement.executeUpdateDelete()
      __db.setTransactionSuccessful()
    } finally {
      __db.endTransaction()
      clearJourneyAbosStatement.release(statement)
    }
  }

  fun clearRegionAbos() {
    __db.assertNotSuspendingTransaction()
    val statement: SupportSQLiteStatement = clearRegionAbosStatement.acquire()
    __db.beginTransaction()
    try {
      statement.executeUpdateDelete()
      __db.setTransactionSuccessful()
    } finally {
      __db.endTransaction()
      clearRegionAbosStatement.release(statement)
    }
  }

  fun clearConnectionAbos() {
    __db.assertNotSuspendingTransaction()
    val statement: SupportSQLiteStatement = clearConnectionAbosStatement.acquire()
    __db.beginTransaction()
    try {
      statement.executeUpdateDelete()
      __db.setTransactionSuccessful()
    } finally {
      __db.endTransaction()
      clearConnectionAbosStatement.release(statement)
    }
  }

  fun existsConnectionAbo(id: String?): Boolean {
    // "IS ?" lets a null id find a row whose id is NULL, which "= ?" would never match.
    val query: RoomSQLiteQuery = RoomSQLiteQuery.acquire("SELECT EXISTS(SELECT id FROM connection_abo WHERE id IS ? LIMIT 1)", 1)
    if (id == null) {
      query.bindNull(1)
    } else {
      query.bindString(1, id)
    }
    __db.assertNotSuspendingTransaction()
    val cursor: Cursor = DBUtil.query(__db, query, false, null)
    try {
      return cursor.moveToFirst() && cursor.getInt(0) != 0
    } finally {
      cursor.close()
      query.release()
    }
  }

  fun existsIntervalAbo(id: String?): Boolean {
    val query: RoomSQLiteQuery = RoomSQLiteQuery.acquire("SELECT EXISTS(SELECT id FROM interval_abo WHERE id IS ? LIMIT 1)", 1)
    if (id == null) {
      query.bindNull(1)
    } else {
      query.bindString(1, id)
    }
    __db.assertNotSuspendingTransaction()
    val cursor: Cursor = DBUtil.query(__db, query, false, null)
    try {
      return cursor.moveToFirst() && cursor.getInt(0) != 0
    } finally {
      cursor.close()
      query.release()
    }
  }

  fun existsJourneyAbo(id: String?): Boolean {
    val query: RoomSQLiteQuery = RoomSQLiteQuery.acquire("SELECT EXISTS(SELECT id FROM journey_abo WHERE id IS ? LIMIT 1)", 1)
    if (id == null) {
      query.bindNull(1)
    } else {
      query.bindString(1, id)
    }
    __db.assertNotSuspendingTransaction()
    val cursor: Cursor = DBUtil.query(__db, query, false, null)
    try {
      return cursor.moveToFirst() && cursor.getInt(0) != 0
    } finally {
      cursor.close()
      query.release()
    }
  }

  fun existsRegionAbo(id: String?): Boolean {
    val query: RoomSQLiteQuery = RoomSQLiteQuery.acquire("SELECT EXISTS(SELECT id FROM region_abo WHERE id IS ? LIMIT 1)", 1)
    if (id == null) {
      query.bindNull(1)
    } else {
      query.bindString(1, id)
    }
    __db.assertNotSuspendingTransaction()
    val cursor: Cursor = DBUtil.query(__db, query, false, null)
    try {
      return cursor.moveToFirst() && cursor.getInt(0) != 0
    } finally {
      cursor.close()
      query.release()
    }
  }

  /**
   * Returns the number of deleted rows, so 0 means no abo had this id.
   */
  fun deleteConnectionAbo(id: String?): Int {
    __db.assertNotSuspendingTransaction()
    val statement: SupportSQLiteStatement = deleteConnectionAboStatement.acquire()
    if (id == null) {
      statement.bindNull(1)
    } else {
      statement.bindString(1, id)
    }
    // Arguments are bound before the transaction starts; the delete commits only if
    // executeUpdateDelete returns without throwing.
    __db.beginTransaction()
    try {
      val count = statement.executeUpdateDelete()
      __db.setTransactionSuccessful()
      return count
    } finally {
      __db.endTransaction()
      deleteConnectionAboStatement.release(statement)
    }
  }

  /**
   * Removes every event row for the abo; a null aboId deletes only events whose aboId is NULL, per
   * the bound statement.
   */
  fun deleteEventsForAbo(aboId: String?) {
    __db.assertNotSuspendingTransaction()
    val statement: SupportSQLiteStatement = deleteEventsForAboStatement.acquire()
    if (aboId == null) {
      statement.bindNull(1)
    } else {
      statement.bindString(1, aboId)
    }
    __db.beginTransaction()
    try {
      statement.executeUpdateDelete()
      __db.setTransactionSuccessful()
    } finally {
      __db.endTransaction()
      deleteEventsForAboStatement.release(statement)
    }
  }

  fun deleteIntervalAbo(id: String?): Int {
    __db.assertNotSuspendingTransaction()
    val statement: SupportSQLiteStatement = deleteIntervalAboStatement.acquire()
    if (id == null) {
      statement.bindNull(1)
    } else {
      statement.bindString(1, id)
    }
    __db.beginTransaction()
    try {
      val count = statement.executeUpdateDelete()
      __db.setTransactionSuccessful()
      return count
    } finally {
      __db.endTransaction()
      deleteIntervalAboStatement.release(statement)
    }
  }

  fun deleteJourneyAbo(id: String?): Int {
    __db.assertNotSuspendingTransaction()
    val statement: SupportSQLiteStatement = deleteJourneyAboStatement.acquire()
    if (id == null) {
      statement.bindNull(1)
    } else {
      statement.bindString(1, id)
    }
    __db.beginTransaction()
    try {
      val count = statement.executeUpdateDelete()
      __db.setTransactionSuccessful()
      return count
    } finally {
      __db.endTransaction()
      deleteJourneyAboStatement.release(statement)
    }
  }

  fun deleteRegionAbo(id: String?): Int {
    __db.assertNotSuspendingTransaction()
    val statement: SupportSQLiteStatement = deleteRegionAboStatement.acquire()
    if (id == null) {
      statement.bindNull(1)
    } else {
      statement.bindString(1, id)
    }
    __db.beginTransaction()
    try {
      val count = statement.executeUpdateDelete()
      __db.setTransactionSuccessful()
      return count
    } finally {
      __db.endTransaction()
      deleteRegionAboStatement.release(statement)
    }
  }

  /**
   * Returns null when no row matches. All column indexes are resolved before reading, so a schema
   * missing any column throws rather than yielding a half-filled abo.
   */
  fun getConnectionAbo(id: String?): ConnectionPushAbo? {
    val query: RoomSQLiteQuery = RoomSQLiteQuery.acquire("SELECT * FROM connection_abo WHERE id IS ? LIMIT 1", 1)
    if (id == null) {
      query.bindNull(1)
    } else {
      query.bindString(1, id)
    }
    __db.assertNotSuspendingTransaction()
    val cursor: Cursor = DBUtil.query(__db, query, false, null)
    val abo: ConnectionPushAbo?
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
      val notifyDepartureWithoutRTMinIndex = CursorUtil.getColumnIndexOrThrow(cursor, "notifyDepartureWithoutRTMin")
      val notifyLeadTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "notifyLeadTime")
      val notifyInitialDelayIndex = CursorUtil.getColumnIndexOrThrow(cursor, "notifyInitialDelay")
      if (cursor.moveToFirst()) {
        val connection = AboConverters.connectionFromString(if (cursor.isNull(connectionIndex)) null else cursor.getString(connectionIndex))
        val requestParams = AboConverters.connectionRequestParamsFromString(if (cursor.isNull(reqParamsIndex)) null else cursor.getString(reqParamsIndex))
        abo = ConnectionPushAbo(connection, requestParams)
        abo.setId(if (cursor.isNull(idIndex)) null else cursor.getString(idIndex))
        abo.setChecksum(if (cursor.isNull(checksumIndex)) null else cursor.getString(checksumIndex))
        abo.setChecksumAnyDay(if (cursor.isNull(checksumAnyDayIndex)) null else cursor.getString(checksumAnyDayIndex))
        // Boolean columns are stored as integers; a NULL reads as 0 and so as false.
        abo.setNavigationAbo(cursor.getInt(isNavigationAboIndex) != 0)
        abo.setStatus(PushAboConverters.statusFromString(if (cursor.isNull(statusIndex)) null else cursor.getString(statusIndex)))
        abo.setSelectedWeekdays(PushAboConverters.weekdaysFromString(if (cursor.isNull(selectedWeekdaysIndex)) null else cursor.getString(selectedWeekdaysIndex)))
        abo.setPartDescription(if (cursor.isNull(partDescriptionIndex)) null else cursor.getString(partDescriptionIndex))
        abo.setMonitorFlags(PushAboConverters.stringListFromString(if (cursor.isNull(monitorFlagsIndex)) null else cursor.getString(monitorFlagsIndex)))
        abo.setEndDate(AboConverters.myCalendarFromTimestamp(if (cursor.isNull(endDateIndex)) null else cursor.getLong(endDateIndex)))
        abo.setSubscribedChannelIds(PushAboConverters.stringListFromString(if (cursor.isNull(subscribedChannelIdsIndex)) null else cursor.getString(subscribedChannelIdsIndex)))
        abo.setNoSound(cursor.getInt(noSoundIndex) != 0)
        abo.setPauseLimit(AboConverters.myCalendarFromTimestamp(if (cursor.isNull(pauseLimitIndex)) null else cursor.getLong(pauseLimitIndex)))
        // The notify columns are read as plain ints, so NULL becomes 0.
        abo.setNotifyDepartureWithoutRTMin(cursor.getInt(notifyDepartureWithoutRTMinIndex))
        abo.setNotifyLeadTime(cursor.getInt(notifyLeadTimeIndex))
        abo.setNotifyInitialDelay(cursor.getInt(notifyInitialDelayIndex))
      } else {
        abo = null
      }
    } finally {
      cursor.close()
      query.release()
    }
    return abo
  }

  /**
   * Ids in table order; a NULL id is kept as a null entry rather than dropped.
   */
  fun getConnectionAboIds(): ArrayList<String?> {
    val query: RoomSQLiteQuery = RoomSQLiteQuery.acquire("SELECT id FROM connection_abo", 0)
    __db.assertNotSuspendingTransaction()
    val cursor: Cursor = DBUtil.query(__db, query, false, null)
    val list: ArrayList<String?>
    try {
      // Presizes the list to the row count to avoid regrowing while reading.
      list = ArrayList(cursor.count)
      while (cursor.moveToNext()) {
        list.add(if (cursor.isNull(0)) null else cursor.getString(0))
      }
    } finally {
      cursor.close()
      query.release()
    }
    return list
  }

  /**
   * All four id reads run in one transaction so they see one consistent state of the tables.
   */
  override fun getAllAboIds(): ArrayList<String?> {
    __db.beginTransaction()
    try {
      val connectionAboIds = getConnectionAboIds()
      // Each concat puts the newer list first, so the result is region ids, then journey, then
      // interval, then connection ids.
      val withIntervalAboIds = ListUtils.concat(intervalAboIds(), connectionAboIds)
      val withJourneyAboIds = ListUtils.concat(journeyAboIds(), withIntervalAboIds)
      val _result: ArrayList<String?> = ListUtils.concat(getRegionAboIds(), withJourneyAboIds)
      __db.setTransactionSuccessful()
      return _result
    } finally {
      __db.endTransaction()
    }
  }

  /**
   * The pattern is passed to LIKE as given, so callers supply any % wildcards. The query runs off
   * the caller's thread via Room's coroutine support and is cancelled through the signal if the
   * coroutine is cancelled.
   */
  suspend fun getConnectionAbosWithChannel(channelPattern: String?): List<ConnectionPushAbo> {
    val query: RoomSQLiteQuery = RoomSQLiteQuery.acquire("SELECT * FROM connection_abo WHERE subscribedChannelIds LIKE ?", 1)
    if (channelPattern == null) {
      query.bindNull(1)
    } else {
      query.bindString(1, channelPattern)
    }
    val signal: CancellationSignal? = DBUtil.createCancellationSignal()
    return CoroutinesRoom.execute(__db, false, signal, ConnectionAbosByChannelCallable(this, query))
  }
}
