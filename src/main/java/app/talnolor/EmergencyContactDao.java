/*
 * Room DAO for the emergency_contact table. Insert replaces rows on key conflict, and getAll
 * returns LiveData that Room refreshes when the table changes. Update and delete match rows by
 * primary key.
 */
package app.talnolor;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import de.talnolor.emergencycontact.storage.room.EmergencyContact;

import java.util.List;

@Dao
public interface EmergencyContactDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(EmergencyContact... emergencyContacts);

    @Query("SELECT * FROM emergency_contact")
    LiveData<List<EmergencyContact>> getAll();

    @Update
    void update(EmergencyContact... emergencyContacts);

    @Delete
    void delete(EmergencyContact... emergencyContacts);
}
