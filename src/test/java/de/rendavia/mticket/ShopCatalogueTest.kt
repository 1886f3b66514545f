package de.rendavia.mticket

import app.talnolor.texts
import org.junit.Assert.assertTrue
import org.junit.Test

/**
 * Behind the licence (the test registers a backend pointing at stubs/shop/server.py): the manifest
 * sync stores the stand-in's catalogue, and the product list shows its categories, then a
 * category's products.
 */
class ShopCatalogueTest : ShopTest() {

    @Test
    fun productListShowsTheBackendsCatalogue() {
        stub.registerBackend()
        // the job that the library's manifest sync enqueues, run as the job scheduler would
        syncManifest()

        val activity = screen { showProductList() }
        waitFor { "Day tickets" in texts(activity.window.decorView) }
        val shown = texts(activity.window.decorView)
        assertTrue(shown.toString(), "Single tickets" in shown && "Day tickets" in shown)

        // a category opens its products, with their starting prices
        click(activity.window.decorView, "Single tickets")
        waitFor { "Single ticket child" in texts(activity.window.decorView) }
        val products = texts(activity.window.decorView)
        assertTrue(products.toString(), "Single ticket adult" in products && "Day ticket" !in products)
    }
}
