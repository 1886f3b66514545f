package app.talnolor

import android.os.Bundle

/**
 * The arguments of a tariff list screen (TariffListScreen) as they are put together: the connection whose tariff it
 * lists (EXTRA_CONNECTION, the connection as JSON).
 */
class TariffListArguments {
    val arguments = Bundle()

    fun setConnection(connection: Connection) {
        arguments.putString("de.talnolor.tariff.TariffListScreen.EXTRA_CONNECTION", GsonFactory.serializeConnection(connection))
    }
}
