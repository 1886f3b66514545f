package de.rendavia.mticket

import app.talnolor.EosBackendSelection
import app.talnolor.endBackgroundTasks
import app.talnolor.texts
import de.talnolor.ticketing.tickeos.MobileShopConnector
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import java.io.File

/**
 * Two backends, each at its own stand-in with its own catalogue: the shop is set up on the default one,
 * as the app's start does; the backend picked in the start's selection dialog (EosBackendDialogTask,
 * whose dismissal sets the connector up again) becomes the shop's, and the product list shows its
 * catalogue.
 */
class ShopBackendChoiceTest : ShopTest() {

    @Test
    fun chosenBackendsCatalogueShows() {
        val data = File.createTempFile("shop", ".json").apply {
            deleteOnExit()
            writeText("""{"currency": "EUR", "categories": [{"id": "zone", "name": "Zone tickets", "products": [301]}],
                "products": [{"id": 301, "name": "Zone ticket", "price": "3.10"}],
                "payment_methods": [], "vouchers": [], "customers": []}""")
        }
        val second = ShopBackendStub(data, "second")
        try {
            // the start sets the chosen backend up with the app's stop picker
            stub.registerBackend("mobileShop.ExternalStationInterface")
            second.registerBackend("mobileShop.ExternalStationInterface")
            val connector = MobileShopConnector()
            connector.initialize(context, null, null, null, false)
            endBackgroundTasks()

            val activity = screen { showProductList() }
            connector.showBackendSelectionDialog(activity, false) { EosBackendSelection.onDialogDismissed(activity, connector) }
            val dialog = shadowOf(ShadowAlertDialog.getLatestAlertDialog())
            dialog.clickOnItem(dialog.items.indexOf("second"))
            endBackgroundTasks()
            // the manifest sync that the setup enqueued, run as the job scheduler would
            syncManifest()

            val root = screen { showProductList() }.window.decorView
            waitFor { "Zone tickets" in texts(root) }
            assertTrue(texts(root).toString(), "Day tickets" !in texts(root))
        } finally {
            second.stop()
        }
    }
}
