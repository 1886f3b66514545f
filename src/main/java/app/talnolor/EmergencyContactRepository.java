/*
 * Gives the app one shared repository for stored emergency contacts, made of a Room DAO, a bitmap
 * store and a single-thread executor. getInstance builds the Room database on first use,
 * registering a DrawableConverter, and wires the three parts into one repository. The contacts
 * list is fetched from the DAO once, at construction, as LiveData. The inner Runnable tasks reach
 * the DAO and bitmap store through the enclosing repository, and both deleting tasks remove each
 * contact's bitmap before its rows.
 */
package app.talnolor;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;
import androidx.lifecycle.LiveData;
import androidx.room.Room;

import de.talnolor.emergencycontact.storage.room.EmergencyContact;
import de.talnolor.emergencycontact.storage.room.EmergencyContactDatabase;

import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class EmergencyContactRepository {

    /**
     * Takes its collaborators directly so tests can pass fakes; getAll() is called here, so the
     * DAO must be usable before construction.
     */
    @VisibleForTesting
    public EmergencyContactRepository(
            ExecutorService executorService,
            EmergencyContactDao emergencyContactDao,
            BitmapFileCache bitmapStorage
    ) {
        this.executor = executorService;
        this.dao = emergencyContactDao;
        this.bitmapStorage = bitmapStorage;
        contacts = emergencyContactDao.getAll();
    }

    public static EmergencyContactRepository getInstance(Context context) {
        // Creates the repository lazily on the first call; later calls return the same object and
        // ignore their context. Using the application context keeps the long-lived database and
        // cache from holding the caller's Activity or Service.
        if (instance == null) {
            ExecutorService executor = Executors.newSingleThreadExecutor();
            Context applicationContext = context.getApplicationContext();

            // Only builds a database while the shared static field is still null, otherwise the
            // stored one is reused.
            if (EmergencyContactDatabase.instance == null) {
                EmergencyContactDatabase.instance = Room.databaseBuilder(applicationContext.getApplicationContext(),
                        EmergencyContactDatabase.class, "emergency_contact_db")
                        .addTypeConverter(new DrawableConverter(applicationContext)).build();
            }
            EmergencyContactDao dao = EmergencyContactDatabase.instance.getContactDao();

            BitmapFileCache bitmapStorage = new BitmapFileCache(
                    applicationContext);

            instance = new EmergencyContactRepository(executor, dao, bitmapStorage);
        }

        return instance;
    }

    public static EmergencyContactRepository instance;

    public final Executor executor;

    public final BitmapStorage bitmapStorage;

    public final EmergencyContactDao dao;

    public final LiveData<List<EmergencyContact>> contacts;

    public final class ReplaceContactsTask implements Runnable {

        @NonNull
        public final EmergencyContact[] contacts;

        public ReplaceContactsTask(@NonNull EmergencyContact[] contacts) {
            this.contacts = contacts;
        }

        @Override
        public void run() {
            // Bitmaps go first, keyed by each contact's storage id; the row delete follows, and
            // the body matches DeleteContactsTask.
            for (EmergencyContact contact : contacts) {
                bitmapStorage.remove(contact.getBitmapStorageId());
            }
            dao.delete(contacts);
        }
    }

    public final class InsertContactsTask implements Runnable {

        @NonNull
        public final EmergencyContact[] contacts;

        public InsertContactsTask(@NonNull EmergencyContact[] contacts) {
            this.contacts = contacts;
        }

        @Override
        public void run() {
            dao.insert(contacts);
        }
    }

    public final class DeleteContactsTask implements Runnable {

        @NonNull
        public final EmergencyContact[] contacts;

        public DeleteContactsTask(@NonNull EmergencyContact[] contacts) {
            this.contacts = contacts;
        }

        @Override
        public void run() {
            for (EmergencyContact contact : contacts) {
                bitmapStorage.remove(contact.getBitmapStorageId());
            }

            dao.delete(contacts);
        }
    }
}
