/*
 * Checks the push history: RssHistoryViewModel lists, in one list, a push subscription that has an
 * event and a news channel that is push-subscribed. Both in-memory databases are filled directly
 * through their daos and installed as the shared repository and store before the view model is
 * created. After markAllAsRead, both entries and both databases must show nothing unread. Finally,
 * setShowOnlyMessage(true) narrows the list to the subscription.
 */
package app.talnolor

import android.app.Application
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import de.talnolor.data.PushEvent
import de.talnolor.data.RegionPushAbo
import de.talnolor.data.push.PushDatabase
import de.talnolor.data.rss.RssChannel
import de.talnolor.data.rss.RssDatabase
import de.talnolor.data.rss.RssItem
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Push history: a subscription's messages and a push-subscribed news channel listed unread, then all marked read. */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35], application = Application::class)
class RssHistoryViewModelTest {

    private val context: Application = ApplicationProvider.getApplicationContext()
    /**
     * Property initializers run for each test instance, so each test gets its own pair of
     * databases, and tearDown closes them.
     */
    private val rssDb = Room.inMemoryDatabaseBuilder(context, RssDatabase::class.java).allowMainThreadQueries().build()
    private val pushDb = Room.inMemoryDatabaseBuilder(context, PushDatabase::class.java).allowMainThreadQueries().build()

    @After
    fun tearDown() {
        rssDb.close()
        pushDb.close()
    }

    @Test
    fun historyListsUnreadEntriesAndMarksAllRead() = runBlocking {
        RssChannelRepository.setInstance(RssChannelRepository(rssDb.dao()))
        PushStore.setInstance(PushStore(pushDb.dao()))
        val abo = RegionPushAbo(7).apply { regionName = "Lindenau" }
        pushDb.dao().storeAbo(abo)
        // One pending event for the abo, so its history entry starts out unread.
        pushDb.dao().insertPushEvents(listOf(PushEvent(abo.id, CalendarDate().apply { timeInMillis = 1_000 }, "Line 7 diverted")))
        rssDb.dao().insertChannel(RssChannel("news", "Network news", null, null, true, false, null, 0, 0, null, "tag-news", false, true))
        // An item with no read date, so the channel starts with one unread item.
        rssDb.dao().insertItem(RssItem("n1", "news", "Timetable change", null, null, 5_000, null, null, null))

        val viewModel = RssHistoryViewModel(context)
        // The view model fills its list in the background, so the test polls until both entries
        // are there.
        waitFor { viewModel.messages.value?.size == 2 }
        assertEquals(listOf(true, true), viewModel.messages.value!!.map { it.isUnread })
        // The second entry is the news channel, which shows that the channel sits next to the
        // subscription in the same list.
        assertEquals("news", (viewModel.messages.value!![1].item as RssChannel).id)

        viewModel.markAllAsRead()
        // both sources answer again, one after the other
        waitFor { viewModel.messages.value!!.let { it.size == 2 && it.none { message -> message.isUnread } } }
        assertEquals(listOf(false, false), viewModel.messages.value!!.map { it.isUnread })
        // Marking all as read is written through to both databases: the push events are no longer
        // pending, and the news item is no longer unread.
        assertFalse(pushDb.dao().hasPendingEvents())
        assertFalse(rssDb.dao().getChannel("news")!!.items.single().isUnread)

        viewModel.setShowOnlyMessage(true)
        waitFor { viewModel.messages.value?.size == 1 }
        // With the filter set, only the subscription with its events remains, and the news channel
        // is left out.
        assertEquals(abo.id, ((viewModel.messages.value!!.single().item as RegionAboWithEvents).abo.id))
    }

}
