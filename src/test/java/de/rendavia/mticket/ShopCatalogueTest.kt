package de.rendavia.mticket

import android.app.Application
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import de.rendavia.mticket.services.sync.manifest.ManifestSyncService
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

/**
 * Behind the licence (the test registers a backend pointing at stubs/shop/server.py): the manifest
 * sync stores the stand-in's catalogue, and the product list shows its categories, then a
 * category's products.
 */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35], application = Application::class)
class ShopCatalogueTest {
    private val stub = ShopBackendStub()

    @After
    fun tearDown() = stub.stop()

    @Test
    fun productListShowsTheBackendsCatalogue() {
        stub.registerBackend()
        val context: Application = ApplicationProvider.getApplicationContext()
        // the job that the library's manifest sync enqueues, run as the job scheduler would
        Robolectric.setupService(ManifestSyncService::class.java).onHandleWork(Intent(context, ManifestSyncService::class.java))

        val activity = Robolectric.buildActivity(TickeosActivity::class.java,
            TickeosIntentBuilder().showProductList().create(context)
                .putExtra(TickeosActivity.EXTRA_NO_TAB_ENTER_ACTION, true)).setup().get()
        waitFor { "Day tickets" in texts(activity.window.decorView) }
        val shown = texts(activity.window.decorView)
        assertTrue(shown.toString(), "Single tickets" in shown && "Day tickets" in shown)

        // a category opens its products, with their starting prices
        click(activity.window.decorView, "Single tickets")
        waitFor { "Single ticket child" in texts(activity.window.decorView) }
        val products = texts(activity.window.decorView)
        assertTrue(products.toString(), "Single ticket adult" in products && "Day ticket" !in products)
    }

    private fun click(root: View, text: String) {
        var view: View = find(root, text) ?: throw AssertionError("no view shows $text")
        while (!view.isClickable) view = view.parent as View
        view.performClick()
    }

    private fun find(view: View, text: String): View? = when {
        view is TextView && view.isShown && view.text.toString() == text -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it), text) }
        else -> null
    }

    private fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10000
        while (!condition() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
        }
    }

    private fun texts(view: View): List<String> = when {
        view is TextView && view.isShown -> listOf(view.text.toString())
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
