/*
 * Stores two region abos in one in-memory push database, each with one event, and opens
 * PushMessageListViewModel on the first abo through its screen's argument keys. After
 * markAllMessagesRead, the view model and the database show the first abo's event as read, while
 * the second abo's event stays new.
 */
package app.talnolor

import android.app.Application
import android.os.Bundle
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import de.talnolor.data.PushEvent
import de.talnolor.data.RegionPushAbo
import de.talnolor.data.push.PushDatabase
import de.talnolor.ui.notification.viewmodel.PushMessageListViewModel
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** A subscription's message list marks that subscription's messages read, and only those. */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35], application = Application::class)
class PushMessageListViewModelTest {

    @Test
    fun markingReadLeavesOtherSubscriptionsUnread() {
        val context: Application = ApplicationProvider.getApplicationContext()
        AppMainConfig.instance = AppMainConfig(context, ConfigProperties(context))
        val db = Room.inMemoryDatabaseBuilder(context, PushDatabase::class.java).allowMainThreadQueries().build()
        // PushStore gets this database's dao, so reads through PushStore and through db.dao()
        // below go to the same rows.
        PushStore.setInstance(PushStore(db.dao()))
        val shown = RegionPushAbo(7)
        val other = RegionPushAbo(8)
        runBlocking {
            listOf(shown, other).forEach { abo ->
                db.dao().storeAbo(abo)
                db.dao().insertPushEvents(listOf(PushEvent(abo.id, CalendarDate(), "Line ${abo.regionId} diverted")))
            }
        }
        val args = Bundle().apply {
            // The keys are the screen class's qualified name plus a field name, the arguments the
            // view model takes its abo id and type from.
            putString("de.talnolor.ui.notification.screen.PushMessageListScreen.aboId", shown.id)
            putString("de.talnolor.ui.notification.screen.PushMessageListScreen.aboType", PushAboType.nameOf(4))
        }
        val viewModel = PushMessageListViewModel(context, args)
        // Both LiveData values are observed so they stay active and update without a lifecycle
        // owner.
        viewModel.messages.observeForever {}
        viewModel.abo.observeForever {}
        waitFor { viewModel.messages.value?.size == 1 }
        assertEquals("Line 7 diverted", viewModel.messages.value!!.single().message)

        viewModel.markAllMessagesRead(context)
        // The change reaches the LiveData asynchronously, so the test waits until the single
        // message turns read before it checks the database.
        waitFor { viewModel.messages.value?.single()?.isNew == false }
        assertEquals(listOf(false), db.dao().getEventsByAboId(shown.id).map { it.isNew })
        assertEquals(listOf(true), db.dao().getEventsByAboId(other.id).map { it.isNew })
        db.close()
    }
}
