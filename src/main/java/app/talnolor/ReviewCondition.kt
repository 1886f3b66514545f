package app.talnolor

import android.database.sqlite.SQLiteDatabase

/**
 * When the smart review asks: the review policy lets it ask in this app version (no prompt logged
 * for it; never while smart review is off) and a trigger event (a start, a shown search result) was
 * logged since the last prompt.
 */
class ReviewCondition(private val policy: DatabaseDelegate) {
    fun isMet(database: SQLiteDatabase): Boolean {
        if (!policy.validateSchema(database)) {
            return false
        }
        database.rawQuery("SELECT count(*) FROM triggerevents", null).use { cursor ->
            return cursor.moveToFirst() && cursor.getInt(0) > 0
        }
    }
}
