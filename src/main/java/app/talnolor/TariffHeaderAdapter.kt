package app.talnolor

import android.view.ViewStub

/**
 * The head of the tariff list (TariffListScreen): inflates what the list shows above its tariffs into the screen's
 * header stub (the connection, a location, an info box, or nothing).
 */
abstract class TariffHeaderAdapter {
    abstract fun inflateHeader(headerStub: ViewStub)
}
