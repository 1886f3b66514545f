/*
 * Runs one tariff search against the HciStub server, checks the fare sets, the option prices and
 * the total, then searches again from the returned tokenForSet alone and expects the same fare
 * sets.
 */
package app.talnolor

import android.app.Activity
import android.app.Application
import androidx.test.core.app.ApplicationProvider
import de.talnolor.data.Location
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The tariff search (TariffSearchRepository over HCI TariffSearch): the fares that the stand-in prices by zones travelled. */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35], application = Application::class)
class TariffRepositoryTest {

    @Test
    fun faresArePricedByTheZonesTravelled() = runBlocking {
        HciStub.configure(ApplicationProvider.getApplicationContext())
        // The repository takes an Activity, and Robolectric's buildActivity(...).get() supplies
        // one without running its lifecycle.
        val repository = TariffSearchRepository(Robolectric.buildActivity(Activity::class.java).get())
        val params = TalnolorTariffRequestParams(Location("Lindenau Hbf", 1, null), Location("Bergdorf", 1, null), CalendarDate(), null)
        val tariff = repository.search(params).getOrThrow()

        assertEquals(listOf("Single tickets", "Day tickets"), tariff.fareSets.map { it.title })
        // The option prices are asserted as whole amounts, and the third option's 730 equals 470 +
        // 240.
        assertEquals(listOf(470, 240, 730), tariff.fareSets[0].options.map { it.price!!.amount })
        // The total is 240, which is the lowest of the first set's three options.
        assertEquals(Price(240, "EUR"), tariff.totalPrice)
        // the answer's tariff context asks for the same trip again
        val again = repository.search(TalnolorTariffRequestParams(null, null, null, tariff.tokenForSet)).getOrThrow()
        // assertEquals compares with equals, so this passes only if both answers build fare sets
        // that compare equal.
        assertEquals(tariff.fareSets, again.fareSets)
    }
}
