/*
 * Updates one stored emergency contact. Room runs the statement from createQuery and calls bind to
 * fill its five placeholders from the contact, and the row is matched by its uid.
 */
package app.talnolor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import de.talnolor.emergencycontact.storage.room.EmergencyContact;

/**
 * Room adapter that writes an emergency contact over the stored row with its uid.
 */
public final class EmergencyContactUpdateAdapter extends EntityDeletionOrUpdateAdapter<EmergencyContact> {
    public final EmergencyContactDaoImpl dao;

    public EmergencyContactUpdateAdapter(EmergencyContactDaoImpl dao, RoomDatabase database) {
        super(database);
        this.dao = dao;
    }

    @Override
    public String createQuery() {
        // With UPDATE OR ABORT, SQLite aborts the statement on a constraint conflict instead of
        // replacing rows.
        return "UPDATE OR ABORT `emergency_contact` SET `uid` = ?,`phone_number` = ?,`name` = ?,`bitmap_storage_id` = ? WHERE `uid` = ?";
    }

    @Override
    public void bind(SupportSQLiteStatement statement, EmergencyContact contact) {
        // Placeholders are 1-based: 1 to 4 are the SET values in column order and 5 is the WHERE
        // uid, so the row keeps its uid.
        statement.bindLong(1, contact.getUid());
        // A null phone number or name is bound as SQL NULL.
        if (contact.getPhoneNumber() == null) {
            statement.bindNull(2);
        } else {
            statement.bindString(2, contact.getPhoneNumber());
        }
        if (contact.getName() == null) {
            statement.bindNull(3);
        } else {
            statement.bindString(3, contact.getName());
        }
        // The drawable is stored as a long that the dao's converter produces.
        statement.bindLong(4, EmergencyContactDaoImpl.getConverter(dao).fromDrawable(contact.getStorageDrawable()));
        statement.bindLong(5, contact.getUid());
    }
}
