package app.talnolor

import android.app.Application
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import de.talnolor.emergencycontact.storage.room.EmergencyContact
import de.talnolor.emergencycontact.storage.room.EmergencyContactDatabase
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Emergency contacts: one is added to the Room storage, listed, and removed again. */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35], application = Application::class)
class EmergencyContactRepositoryTest {

    private val context: Application = ApplicationProvider.getApplicationContext()
    private val seen = ArrayList<List<EmergencyContact>>()

    @Before
    fun setUp() {
        EmergencyContactRepository.instance = null
        EmergencyContactDatabase.instance = null
    }

    @After
    fun tearDown() {
        EmergencyContactDatabase.instance?.close()
        EmergencyContactRepository.instance = null
        EmergencyContactDatabase.instance = null
    }

    private fun awaitList(test: (List<EmergencyContact>) -> Boolean): List<EmergencyContact> {
        val end = System.currentTimeMillis() + 5000
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            seen.lastOrNull()?.let { if (test(it)) return it }
            Thread.sleep(10)
        }
        throw AssertionError("contacts seen: ${seen.map { list -> list.map { it.name } }}")
    }

    @Test
    fun contactIsAddedListedAndRemoved() {
        val repository = EmergencyContactRepository.getInstance(context)
        repository.contacts.observeForever { seen.add(it) }
        awaitList { it.isEmpty() }

        repository.executor.execute(repository.InsertContactsTask(arrayOf(EmergencyContact("Anna", "+49 30 1234567", DrawableSpec(null, 0)))))
        val stored = awaitList { it.size == 1 }.single()
        assertEquals("Anna", stored.name)
        assertEquals("+49 30 1234567", stored.phoneNumber)
        assertTrue("the database gave it a key", stored.uid > 0)

        // ReplaceContactsTask drops the contacts' photos and deletes them from the table.
        repository.executor.execute(repository.ReplaceContactsTask(arrayOf(stored)))
        awaitList { it.isEmpty() }
    }
}
