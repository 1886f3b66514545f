/*
 * Deletes stored emergency contacts by primary key: the base adapter runs the query from
 * createQuery and calls bind once per entity to fill its placeholder.
 */
package app.talnolor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

import de.talnolor.emergencycontact.storage.room.EmergencyContact;
import de.talnolor.emergencycontact.storage.room.EmergencyContactDatabase;

public final class EmergencyContactDeleter extends EntityDeletionOrUpdateAdapter {
    public EmergencyContactDeleter(EmergencyContactDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM `emergency_contact` WHERE `uid` = ?";
    }

    @Override
    public final void bind(SupportSQLiteStatement supportSQLiteStatement, Object obj) {
        // Index 1 is the query's only placeholder, so each delete removes the rows whose uid
        // equals this contact's uid.
        supportSQLiteStatement.bindLong(1, ((EmergencyContact) obj).getUid());
    }
}
