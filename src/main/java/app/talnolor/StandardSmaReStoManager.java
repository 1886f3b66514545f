package app.talnolor;

import android.annotation.SuppressLint;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import de.talnolor.utils.AppUtils;

import java.util.Locale;

/**
 * Decides whether smart review events are to be stored, based on whether a feedback prompt
 * has already been logged for the current app version.
 */
public final class StandardSmaReStoManager extends DatabaseDelegate {

    @Override
    public void createTables(SQLiteDatabase db) {
        // clear all stored trigger events
        db.execSQL("DELETE FROM triggerevents");
    }

    @Override
    public void dropTables() {
    }

    @SuppressLint("NewApi")
    @Override
    public boolean validateSchema(SQLiteDatabase db) {
        // When this setting is on, the schema is reported valid without querying the prompt log.
        if (de.talnolor.app.MainConfig.instance.getBoolean("SMARTREVIEW_DISABLE_UPDATE_CHECK", false)) {
            return true;
        }

        boolean showFeedback = true;
        // The column and table names are fixed, so Locale.US only keeps the formatting independent
        // of the device locale.
        try (Cursor cursor = db.rawQuery(String.format(Locale.US, "SELECT max(%1$s) AS lastPromptVersion FROM %2$s", "appversion", "FeedbackPromptLog"), null)) {
            // If no prompt has been logged, max() yields NULL, which getInt reads as 0, so this
            // comparison only matches a real version.
            if (cursor.moveToFirst() && cursor.getInt(cursor.getColumnIndexOrThrow("lastPromptVersion")) == AppUtils.getVersionCode()) {
                showFeedback = false;
            }
        } catch (IllegalArgumentException e) {
            if (AppUtils.isDebug()) {
                Log.e("StandardSmaReStoManager", "Error checking shouldStoreEvent()!", e);
            }
        }
        return showFeedback;
    }
}
