/*
 * Room data access for emergency contacts. insert, update and delete each hand their batch to an
 * adapter inside one transaction. getAll returns LiveData that reruns the query whenever the
 * emergency_contact table changes, turning each row into an EmergencyContact. A drawable type
 * converter is fetched lazily from the database, shared through getConverter, and maps each row's
 * stored bitmap id to a DrawableSpec.
 */
package app.talnolor;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import de.talnolor.emergencycontact.storage.room.EmergencyContact;
import de.talnolor.emergencycontact.storage.room.EmergencyContactDatabase;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public final class EmergencyContactDaoImpl implements EmergencyContactDao {
    /**
     * Null until getConverter first runs, then holds the converter the database supplied.
     */
    public DrawableConverter converter;
    public final RoomDatabase database;
    public final EmergencyContactInsertionAdapter insertAdapter;
    public final EmergencyContactDeleter deleteAdapter;
    public final EmergencyContactUpdateAdapter updateAdapter;

    public EmergencyContactDaoImpl(EmergencyContactDatabase database) {
        this.database = database;
        this.insertAdapter = new EmergencyContactInsertionAdapter(this, database);
        this.deleteAdapter = new EmergencyContactDeleter(database);
        this.updateAdapter = new EmergencyContactUpdateAdapter(this, database);
    }

    /**
     * Locks on the dao so query threads that run at once fetch the converter from the database
     * only once and all get the same instance.
     */
    public static DrawableConverter getConverter(EmergencyContactDaoImpl dao) {
        DrawableConverter converter;
        synchronized (dao) {
            if (dao.converter == null) {
                dao.converter = dao.database.getTypeConverter(DrawableConverter.class);
            }
            converter = dao.converter;
        }
        return converter;
    }

    @Override
    public void insert(final EmergencyContact... emergencyContacts) {
        // Room check that rejects this blocking call while a suspending transaction is in
        // progress.
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            // If the adapter throws, setTransactionSuccessful is skipped and endTransaction rolls
            // back, so a batch is never half written.
            insertAdapter.insert(emergencyContacts);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public LiveData<List<EmergencyContact>> getAll() {
        final String _sql = "SELECT * FROM emergency_contact";
        // Acquired once with no bind arguments and reused for every rerun of the callable below.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        // Watches only the emergency_contact table, and false keeps the query out of a
        // transaction. The callable runs again on each invalidation while the LiveData is
        // observed.
        return database.getInvalidationTracker().createLiveData(new String[] {"emergency_contact"}, false, new Callable<List<EmergencyContact>>() {
            @Override
            public List<EmergencyContact> call() throws Exception {
                final Cursor _cursor = DBUtil.query(database, _statement, false, null);
                try {
                    // Column positions are looked up on each run, and a missing column throws
                    // before any row is read.
                    final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
                    final int _cursorIndexOfPhoneNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "phone_number");
                    final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
                    final int _cursorIndexOfBitmapId = CursorUtil.getColumnIndexOrThrow(_cursor, "bitmap_storage_id");
                    // Sized to the row count so the list never grows while it is filled.
                    final List<EmergencyContact> _result = new ArrayList<EmergencyContact>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final String _tmpPhoneNumber;
                        if (_cursor.isNull(_cursorIndexOfPhoneNumber)) {
                            _tmpPhoneNumber = null;
                        } else {
                            _tmpPhoneNumber = _cursor.getString(_cursorIndexOfPhoneNumber);
                        }
                        final String _tmpName;
                        if (_cursor.isNull(_cursorIndexOfName)) {
                            _tmpName = null;
                        } else {
                            _tmpName = _cursor.getString(_cursorIndexOfName);
                        }
                        final int _tmpBitmapId;
                        _tmpBitmapId = _cursor.getInt(_cursorIndexOfBitmapId);
                        final DrawableSpec _tmpPhoto;
                        // The integer bitmap_storage_id is turned into a drawable by the shared
                        // converter.
                        _tmpPhoto = getConverter(EmergencyContactDaoImpl.this).toDrawable(_tmpBitmapId);
                        final EmergencyContact _item;
                        _item = new EmergencyContact(_tmpName,_tmpPhoneNumber,_tmpPhoto);
                        final int _tmpUid;
                        _tmpUid = _cursor.getInt(_cursorIndexOfUid);
                        // The uid is not a constructor argument, so it is set on the built contact
                        // afterwards.
                        _item.setUid(_tmpUid);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    // Closed even when a column lookup or the converter throws.
                    _cursor.close();
                }
            }

            @Override
            protected void finalize() {
                // The pooled statement is returned only when the callable is collected, so it
                // stays usable for the whole life of the LiveData.
                _statement.release();
            }
        });
    }

    @Override
    public void update(final EmergencyContact... emergencyContacts) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            // Same transaction pattern as insert: any failure rolls back every contact in the
            // call.
            updateAdapter.handleMultiple(emergencyContacts);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public void delete(final EmergencyContact... emergencyContacts) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            deleteAdapter.handleMultiple(emergencyContacts);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }
}
