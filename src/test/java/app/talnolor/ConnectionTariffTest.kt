/*
 * Checks that a tariff set on a parsed walk connection survives another serialize and parse, by
 * comparing it for equality with the Tariff built here.
 */
package app.talnolor

import org.junit.Assert.assertEquals
import org.junit.Test

/** The tariff of a connection is stored and read back with it (history, ticket links). */
class ConnectionTariffTest {

    @Test
    fun tariffIsStoredWithTheConnection() {
        val connection = GsonFactory.parseConnection(GsonFactory.serializeConnection(ConnectionStoreTest.walk(0)))!!
        val tariff = Tariff(
            totalPrice = Price(290, "EUR"),
            fareSets = listOf(
                FareSet(
                    title = "Single",
                    options = listOf(TariffFare(caption = "Adult", price = Price(290, "EUR"), options = listOf(TariffTicket(name = "Single ticket"))))
                )
            )
        )
        // The tariff is set only after the first parse, so only the second round carries it.
        connection.setTariff(tariff)

        assertEquals(tariff, GsonFactory.parseConnection(GsonFactory.serializeConnection(connection))!!.tariff)
    }
}
