/*
 * Copies legacy push subscription data from the "push" key-value store into Room tables when Room
 * creates the database. For each id taken from IDLIST, onCreate fills one reused ContentValues
 * with the shared fields. It then picks one of four abo tables by which type key is present and
 * copies that abo's messages into push_event. A catch around each abo keeps one bad entry from
 * stopping the rest. An outer catch logs anything else, and the store is closed at the end.
 */
package app.talnolor

import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase
import android.util.Log
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteDatabase
import de.talnolor.utils.ByteArrayTools

/**
 * Room calls onCreate only when it first creates the database, so this copy runs at creation and
 * not on later opens.
 */
class PushDataMigration : RoomDatabase.Callback() {
    override fun onCreate(db: SupportSQLiteDatabase) {
        super.onCreate(db)

        // Migrate the legacy push storage map to the Room database.
        val properties = AppConstants.getStore("push")

        // Catches whatever escapes the per-abo catch, such as a failure while reading or splitting
        // IDLIST, so the close below is still reached.
        try {
            // Both objects are created once and cleared before each use, so keys from one abo or
            // event never carry over into the next row.
            val abo = ContentValues()
            val event = ContentValues()
            // Event ids are numbered consecutively across all abos.
            var eventId = 0

            // Every field is read under the key "$i.<NAME>"; for an id of 7, the status comes from
            // "7.status" and the pause limit from "7.PAUSE".
            for (i in ByteArrayTools.toArray(properties["IDLIST"], ",")) {
                // A bad number makes toInt or toLong throw, which abandons the rest of this abo
                // and moves to the next id; rows already inserted for it stay.
                try {
                abo.clear()
                abo.put("id", i)
                abo.put(
                    "status",
                    properties["$i.status"]
                )
                abo.put(
                    "selectedWeekdays",
                    properties["$i.SELECTEDWEEKDAYS"]
                )
                abo.put(
                    "partDescription",
                    properties["$i.PARTDESC"]
                )

                // Add the monitor-flags.
                // They are converted from a comma separated list to a semicolon separated list.
                abo.put(
                    "monitorFlags",
                    properties["$i.MONITORFLAGS"]?.let { flags ->
                        flags.replace(
                            ",",
                            ";"
                        )
                    }
                )
                // A missing channel list is stored as an empty string, while the other missing
                // text fields are stored as null.
                abo.put(
                    "subscribedChannelIds",
                    properties["$i.SUBSCRIBEDCHANNELS"] ?: ""
                )

                // Add notification settings.
                abo.put(
                    "noSound",
                    "1" == properties["$i.NOSOUND"]
                )
                // A missing pause limit stays null, while the three notify fields below fall back
                // to -1.
                abo.put(
                    "pauseLimit",
                    properties["$i.PAUSE"]?.toInt()
                )
                // For example, NO_RT_INFO_MSG "5" is stored as 5, and an absent key is stored as
                // -1.
                abo.put(
                    "notifyDepartureWithoutRTMin",
                    properties["$i.NO_RT_INFO_MSG"]?.toInt() ?: -1
                )
                abo.put(
                    "notifyLeadTime",
                    properties["$i.LEADTIME"]?.toInt() ?: -1
                )
                abo.put(
                    "notifyInitialDelay",
                    properties["$i.INITIALDELAY"]?.toInt() ?: -1
                )

                // Add abo sub-type and corresponding type specific fields.
                if (properties["$i.CONNECTION"] != null) {
                    // CONNECTION is checked first, so an abo that has both CONNECTION and RP goes
                    // into connection_abo. RP alone means interval_abo, then JOURNEY, then REGION.
                    // With none of these keys no abo row is written, but its events are still
                    // copied.
                    abo.put(
                        "connection",
                        properties["$i.CONNECTION"]
                    )
                    abo.put(
                        "reqParams",
                        properties["$i.RP"]
                    )
                    abo.put(
                        "checksum",
                        properties["$i.CHECKSUM"]
                    )
                    abo.put(
                        "checksumAnyDay",
                        properties["$i.CHECKSUMANYDAY"]
                    )
                    // Only the exact string "1" gives true; any other value or a missing key gives
                    // false.
                    abo.put(
                        "isNavigationAbo",
                        "1" == properties["$i.NAVIGATIONABO"]
                    )
                    // CONFLICT_REPLACE overwrites an existing row with the same key instead of
                    // failing the insert.
                    db.insert(
                        "connection_abo",
                        SQLiteDatabase.CONFLICT_REPLACE,
                        abo
                    )
                } else if (properties["$i.RP"] != null) {
                    abo.put(
                        "reqParams",
                        properties["$i.RP"]
                    )
                    db.insert(
                        "interval_abo",
                        SQLiteDatabase.CONFLICT_REPLACE,
                        abo
                    )
                } else if (properties["$i.JOURNEY"] != null) {
                    abo.put(
                        "journey",
                        properties["$i.JOURNEY"]
                    )
                    abo.put(
                        "journeyDepartureLocation",
                        properties["$i.STARTSTATION"]
                    )
                    abo.put(
                        "journeyArrivalLocation",
                        properties["$i.DESTINATIONSTATION"]
                    )
                    // Times are parsed as Long; a missing key stores null.
                    abo.put(
                        "journeyDepartureTime",
                        properties["$i.JNYSTARTTIME"]?.toLong()
                    )
                    abo.put(
                        "journeyArrivalTime",
                        properties["$i.JNYDESTTIME"]?.toLong()
                    )
                    db.insert(
                        "journey_abo",
                        SQLiteDatabase.CONFLICT_REPLACE,
                        abo
                    )
                } else if (properties["$i.REGION"] != null) {
                    abo.put(
                        "regionId",
                        properties["$i.REGION"]
                    )
                    abo.put(
                        "regionName",
                        properties["$i.REGIONNAME"]
                    )
                    db.insert(
                        "region_abo",
                        SQLiteDatabase.CONFLICT_REPLACE,
                        abo
                    )
                }

                // Add events.
                val messageIndices = properties["$i.COUNT"]?.toInt() ?: 0
                // The timestamp is read once per abo and copied into each of that abo's events.
                val timestamp =
                    properties["$i.TIMESTAMP"]?.toLong()
                // A COUNT of "3" reads RECEIVED.0 to RECEIVED.2 and MESSAGE.0 to MESSAGE.2; a
                // missing COUNT copies no events.
                for (j in 0 until messageIndices) {
                    event.clear()
                    // If the first abo has two events they get ids 0 and 1, and the next abo's
                    // three events get 2, 3 and 4. An id is used up even when its event then fails
                    // to parse.
                    event.put("id", eventId++)
                    event.put(
                        "aboId",
                        i
                    )
                    event.put(
                        "received",
                        properties["$i.RECEIVED.$j"]?.toLong()
                    )
                    event.put(
                        "message",
                        properties["$i.MESSAGE.$j"]
                    )
                    event.put(
                        "timestamp",
                        timestamp
                    )
                    db.insert(
                        "push_event",
                        SQLiteDatabase.CONFLICT_REPLACE,
                        event
                    )
                }
                } catch (e: Exception) {
                    // The failing abo's id is logged.
                    Log.e("PushDataMigration", "Could not migrate abo $i", e)
                }
            }
        } catch (e: Throwable) {
            Log.e("PushDataMigration", "Could not migrate push data", e)
        }

        // Ensure that the map is closed.
        properties.close()
    }
}
