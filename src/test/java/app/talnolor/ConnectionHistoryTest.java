/*
 * Exercises the History store, whose writes are queued on HistoryStorageThread. setUp gives a
 * fresh app context and config and resets the repositories, so each test starts from what storage
 * holds. resetRepositories is also called within a test to read back what was written.
 * waitForStorage queues a task behind the earlier writes and waits for it to run, which relies on
 * the thread running tasks in the order they were queued.
 */
package app.talnolor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import androidx.test.core.app.ApplicationProvider;

import de.talnolor.data.Location;
import de.talnolor.data.history.History;
import de.talnolor.data.history.HistoryStorageThread;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Saved connections (Favorites, saved_connections) are kept across starts until deleted; past ones move to the past list. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = Application.class)
public class ConnectionHistoryTest {

    @Before
    public void setUp() {
        Context context = ApplicationProvider.getApplicationContext();
        AppContextProvider.setAppContext(context);
        // The AppMainConfig is not kept; it only needs to exist before History is used.
        new AppMainConfig(context, new ConfigProperties(context));
        History.resetRepositories();
    }

    @Test
    public void savedConnectionSurvivesRestartUntilDeleted() throws InterruptedException {
        // The connection goes through serialize and parse so that what is stored and compared is
        // what GsonFactory reads back. walk(1) must end after now and walk(-7) before, which puts
        // each in the future or the past list.
        Connection tomorrow = GsonFactory.parseConnection(GsonFactory.serializeConnection(ConnectionStoreTest.walk(1)));
        History.add(tomorrow, new CalendarDate());
        waitForStorage();

        History.resetRepositories(); // a new start reads the stored connections
        assertTrue(History.isStored(tomorrow));
        assertEquals(1, History.getFutureConnectionHistory().getItems().size());
        assertEquals("Flughafen", History.getConnectionHistory().getItems().get(0).getData().getArrivalStop().getLocation().getName());
        assertTrue(History.getPastConnectionHistory().getItems().isEmpty());

        History.delete(tomorrow, true);
        waitForStorage();
        History.resetRepositories();
        assertFalse(History.isStored(tomorrow));
    }

    @Test
    public void connectionThatHasEndedIsInThePastList() throws InterruptedException {
        Connection lastWeek = GsonFactory.parseConnection(GsonFactory.serializeConnection(ConnectionStoreTest.walk(-7)));
        History.add(lastWeek, new CalendarDate());
        waitForStorage();

        assertEquals(1, History.getPastConnectionHistory().getItems().size());
        assertTrue(History.getFutureConnectionHistory().getItems().isEmpty());
    }

    @Test
    public void clearedRequestHistoryStaysEmpty() throws InterruptedException {
        History.add(new ConnectionRequestParams(new Location("Seepark", 1, null), new Location("Bergdorf", 1, null), new CalendarDate()));
        waitForStorage();
        // the next request is still queued for storage when the history is cleared
        CountDownLatch busy = new CountDownLatch(1);
        // This task blocks the storage thread until busy is counted down, so the second add is
        // queued behind it and is still unwritten when deleteAll runs.
        HistoryStorageThread.storeHistory(() -> {
            try {
                busy.await();
            } catch (InterruptedException e) {
                // Restores the interrupt flag instead of swallowing the interruption.
                Thread.currentThread().interrupt();
            }
        });
        History.add(new ConnectionRequestParams(new Location("Bergdorf", 1, null), new Location("Seepark", 1, null), new CalendarDate()));
        History.getRequestParamsHistoryRepository().deleteAll();
        assertTrue(History.getRequestParamsHistoryRepository().getItems().isEmpty());

        // Releasing the thread lets the queued add run; after the reload the list must still be
        // empty, so that late write must not bring back the cleared request.
        busy.countDown();
        waitForStorage();
        History.resetRepositories(); // a new start reads the stored requests
        assertTrue(History.getRequestParamsHistoryRepository().getItems().isEmpty());
    }

    /**
     * Queues a task that counts the latch down and waits up to 5 seconds. As the task runs only
     * after those queued before it, a true await means the earlier writes are done, and a timeout
     * fails the assert.
     */
    private static void waitForStorage() throws InterruptedException {
        CountDownLatch written = new CountDownLatch(1);
        HistoryStorageThread.storeHistory(written::countDown);
        assertTrue(written.await(5, TimeUnit.SECONDS));
    }
}
