/*
 * Declares the Room database over the emergency_contact table, with DrawableConverter mapping the
 * photo column, and exposes its DAO through an abstract getter.
 */
package de.talnolor.emergencycontact.storage.room;

import androidx.room.Database;
import androidx.room.RoomDatabase;
import androidx.room.TypeConverters;

import app.talnolor.DrawableConverter;
import app.talnolor.EmergencyContactDao;

/**
 * Room database of the emergency contacts (file emergency_contact_db), opened once by
 * EmergencyContactRepository.getInstance.
 */
@Database(entities = {EmergencyContact.class}, version = 1, exportSchema = false)
@TypeConverters(DrawableConverter.class)
public abstract class EmergencyContactDatabase extends RoomDatabase {

    public static EmergencyContactDatabase instance;

    // EmergencyContactDatabase_Impl implements this and creates the DAO on first request.
    public abstract EmergencyContactDao getContactDao();
}
