package de.rendavia.mticket

import android.graphics.Rect
import android.view.MotionEvent
import app.talnolor.texts
import org.junit.Assert.assertTrue
import org.junit.Test

/**
 * Behind the licence (the test registers a backend pointing at stubs/shop/server.py): the manifest
 * sync stores the stand-in's catalogue, and the product list shows its categories, then a
 * category's products; back from a product, the category's products are on the screen again and a tap opens one.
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

    @Test
    fun categoryProductsShowAgainAfterBackFromAProduct() {
        stub.registerBackend()
        syncManifest()
        val activity = screen { showProductList() }
        val root = activity.window.decorView
        openDayTicket(root)

        // back on the category, its product is laid out on the screen (not in a 0 px tall area) and a tap on it opens it
        activity.onBackPressed()
        val shown = Rect()
        waitFor { find(root, "Day ticket")?.getGlobalVisibleRect(shown) }
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
            root.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, shown.exactCenterX(), shown.exactCenterY(), 0))
        }
        waitFor { "Class" in texts(root) }
    }
}
