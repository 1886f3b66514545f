/*
 * Room insertion adapter that writes one EmergencyContact row per call. createQuery supplies the
 * statement, and bind fills its four placeholders in column order from the entity. The drawable
 * goes through the DAO's converter to become the stored bitmap id.
 */
package app.talnolor;

import androidx.room.EntityInsertionAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

import de.talnolor.emergencycontact.storage.room.EmergencyContact;
import de.talnolor.emergencycontact.storage.room.EmergencyContactDatabase;

/**
 * Insert adapter for emergency_contact entities.
 */
public final class EmergencyContactInsertionAdapter extends EntityInsertionAdapter<EmergencyContact> {
    public final EmergencyContactDaoImpl dao;

    /**
     * Creates a new insertion adapter for entities of Type emergency_contact.
     *
     * @param emergencyContactDaoImpl the data access object
     * @param database                the relational database associated with this DAO
     */
    public EmergencyContactInsertionAdapter(EmergencyContactDaoImpl emergencyContactDaoImpl, EmergencyContactDatabase database) {
        super(database);
        this.dao = emergencyContactDaoImpl;
    }

    @Override
    public final String createQuery() {
        // A uid of 0 is bound as NULL through nullif. INSERT OR REPLACE overwrites any row that
        // conflicts on a unique column instead of failing.
        return "INSERT OR REPLACE INTO `emergency_contact` (`uid`,`phone_number`,`name`,`bitmap_storage_id`) VALUES (nullif(?, 0),?,?,?)";
    }

    @Override
    public final void bind(SupportSQLiteStatement supportSQLiteStatement, EmergencyContact emergencyContact) {
        supportSQLiteStatement.bindLong(1, emergencyContact.getUid());
        if (emergencyContact.getPhoneNumber() == null) {
            supportSQLiteStatement.bindNull(2);
        } else {
            supportSQLiteStatement.bindString(2, emergencyContact.getPhoneNumber());
        }
        if (emergencyContact.getName() == null) {
            supportSQLiteStatement.bindNull(3);
        } else {
            supportSQLiteStatement.bindString(3, emergencyContact.getName());
        }
        // The drawable is converted to a long storage id through the DAO's converter, so the DAO
        // must be set before bind runs.
        supportSQLiteStatement.bindLong(4, EmergencyContactDaoImpl.getConverter(this.dao).fromDrawable(emergencyContact.getStorageDrawable()));
    }
}
